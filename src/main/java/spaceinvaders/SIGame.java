package spaceinvaders;

import java.awt.event.KeyEvent;

/**
 * Builds every object before startEngine, so the timer and paint never see a half-built game.
 */
public class SIGame extends GameEngine
{
	// vaisseau principal
	private Player _player = null;
	// les 110 envahisseurs de l'espace ...
	private Invader[] _invaders = null;
	// le missile du vaisseau
	private Missile _missile      = null;
	/**
	 * One missile per invader, paired by the same index.
	 */
	private MissileAlien[] _missilesAliens = null;

	public SIGame()
	{
		// Crée le vaisseau
		_player = new Player();
		// et le positionne sur l'écran
		_player.moveTo(160,544);
		// on ajoute le vaisseau dans le moteur du jeu
		// Il faut absolument enregistrer les objets crées dans le moteur
		// pour qu'ils soient mis a jour et dessines automatiquement.
		addGameObject(_player);
		// placement des ennemis, le tableau est decoupe en 2 dimensions (11 par 10)
		_invaders = new Invader[110];
		
		for (int i=0;i<11;i++)
		{
			for (int j=0;j<10;j++)
			{
				// Index i*10+j puts column i at x=160+32i and row j at y=64+32j. For example, i=2,
				// j=3 gives index 23 at (224,160).
				_invaders[i * 10 + j] = new Invader();
				_invaders[i * 10 + j].moveTo(160 + i * 32, 64 + j * 32);
				addGameObject(_invaders[i * 10 + j]);
			}
		}
		
		_missilesAliens = new MissileAlien[110];
		
		for (int i=0;i<110;i++)
		{
			_missilesAliens[i] = new MissileAlien();
			// This must happen before startEngine, because Invader.update uses the missile without
			// a null check.
			_invaders[i].setMissile(_missilesAliens[i]);
			addGameObject(_missilesAliens[i]);
		}
		
		_missile = new Missile();
		addGameObject(_missile);
		// Demarre le moteur. Indispensable une fois que les objets du jeu ont
		// ete crées.
		startEngine();
	}
	
	/****************************************************************************/

	public void updateGame (int time)
	{
		// Verifie si le missile est lance.
		if(_missile.isAlive())
		{
			// si oui, on regarde aussi si on a touché un objet.
			for (int i=0; i < _invaders.length; i++)
			{
				// Dead invaders never collide, and the break lets one missile destroy only one
				// invader.
				if (_invaders[i].collideWith(_missile.getBox()))
				{
					// si c'est le cas, on supprime le missile et l'ennemi.
					_missile.setAlive(false);
					_invaders[i].setAlive(false);
					break;
				}
			}
		}
		
		for(int i=0;i < _missilesAliens.length; i++)
		{
			if (_missilesAliens[i].isAlive() && _player.collideWith(_missilesAliens[i].getBox()))
			{
				setGameOver(true);				// Si un missile a touche le joueur, on arrete le jeu.
				break;
			}
		}
		
		for(int i=0; i < _invaders.length; i++)
		{
			// The player sits at y=544, so any live invader at y>=528 ends the game.
			if ((_invaders[i].getY() >= _player.getY() - 16) && _invaders[i].isAlive())
			{
				setGameOver(true);				// Si les aliens ont atteint le vaisseau, on arrete le jeu
			}
		}
	}
	
	/****************************************************************************/
        /**
         * methode appelee automatiquement par java quand on appuie sur une touche.
         */
	public void traiteTouche(int code)
	{
		// vaisseau va à droite
		if (code ==KeyEvent.VK_RIGHT)
		_player.moveRelative(16,0);
		
		//vaisseau va a gauche
		if (code ==KeyEvent.VK_LEFT)
		_player.moveRelative(-16,0);
		
		// vaisseau tire
		if (code == KeyEvent.VK_SPACE)
		{
			// verifie que le missile est libre
			if (!_missile.isAlive())
			{
				// place le missile en bas
				// sous le milieu du vaisseau
				_missile.moveTo(_player.getX()+8, _player.getY()-16);
				// The missile starts 8 px right of and 16 px above the ship's corner, that is at y=528.
				_missile.setAlive(true);
			}
		}
		
	}
} // fin classe SIGame

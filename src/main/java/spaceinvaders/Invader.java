package spaceinvaders;

/**
 * Classe representant un envahisseur du jeu invader.
 */
public class Invader extends GameObject
{
	// le nombre de millisecondes avant que l'envahisseur
	// ne se deplace a nouveau.
	private int _timeElapsedMove= 0;
	/**
	 * Counts up to _SHOOT_DELAY, separately from the move timer.
	 */
	private int _timeElapsedShoot= 0;
	// vrai si l'ennemi se deplace vers la droite de l'ecran, sinon faux
	private boolean _versLaDroite = true;
	// le nb de pas de l'ennemi vers la droite ou la gauche avant de descendre
	private int _nbSteps = 5;
	
	/**
	 * With 16 ms ticks the check is strictly greater than, so a move happens after 63 ticks (1008
	 * ms).
	 */
	private static final int _MOVE_DELAY 	= 1000;
	/**
	 * Passed after 7 ticks (112 ms). At 0.005 per check, that is roughly one shot every 22 s per
	 * invader.
	 */
	private static final int _SHOOT_DELAY	= 100;
	private MissileAlien _missile		= null;
	
	public void setMissile (MissileAlien missile)
	{
		_missile = missile;
	}
	
	/**
	 * Constructeur de la classe Invader
	 */
	public Invader ()
	{
		setImage("ennemi.gif");
		// setBbox(offsetx, offsety, w, h)
		setBbox(8,8,16,16);
	}
	
	public void update(int time)
	{
		// compte le temps ecoule, et si il est superieur a _MOVE_DELAY,
		// on deplace l'envahisseur sur un nouveau point (moveToNext).
		_timeElapsedMove += time;
		
		if(_timeElapsedMove > _MOVE_DELAY)
		{
			moveToNext();
			_timeElapsedMove = 0;
		}
		
		// compte le temps ecoule, et si il est superieur a _SHOOT_DELAY,
		// ca donne une chance sur 200 d'envoyer un missile.
		_timeElapsedShoot += time;
		
		if (_timeElapsedShoot > _SHOOT_DELAY)
		{
			// _missile must be set before the first tick. Reusing one missile means at most one
			// shot in flight per invader.
			if(Math.random() < 0.005 && !_missile.isAlive())
			{
				_missile.setAlive(true);
				_missile.moveTo(getX(),getY());
			}
			
			_timeElapsedShoot = 0;
		}
	}
	
	/**
	 * Cette methode permet de deplacer l'ennemi sur un
	 * nouveau point. L'ennemi commence a se deplacer sur la droite
	 * de l'ecran. Il effectue donc quelques pas dans cette direction
	 * puis se déplace d'un pas vers le bas. Il se deplace donc
	 * sur la gauche avant de se deplacer a nouveau vers le bas.
	 * etc ...
	 */
	public void moveToNext ()
	{
		// Starting from 5, calls give 4 sideways steps of 16 px (64 px), then one 16 px drop with
		// a direction flip.
		_nbSteps --;
		
		if (_nbSteps <= 0)
		{
			// descend sur une nouvelle ligne
			moveRelative(0,16);
			// inverse la direction de l'envahisseur
			_versLaDroite = !_versLaDroite;
			_nbSteps = 5;
		}
		
		else if (_versLaDroite)
		moveRelative(16,0);
		
		else
		moveRelative(-16,0);
	}
}

package spaceinvaders;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Timer;

/**
 * Base window for the game. Subclasses override traiteTouche and updateGame, register their
 * objects with addGameObject, then call startEngine. Every pass over the object list holds the
 * lock on the list itself.
 */
public class GameEngine extends Frame
{
	// variables membres
	final ArrayList _game_objects 		= new ArrayList();
	private Graphics _backBuffer 		= null;
	private BufferedImage _backBufferImage= null;
	private GameKeyAdapter _gameKeyAdapter	= null;
	private Timer _timerUpdate		= null;
	
	/**
	 * Set only as the last step of startEngine. Until then, paint, the timer and the key handler
	 * all return at once.
	 */
	private boolean _init_done		= false;
	
	// constantes
	public static final int _HEIGHT_SCREEN	= 600;
	public static final int _WIDTH_SCREEN 	= 800;
	public static final int _FPS 		= 60;
	/**
	 * While true, the timer skips both updating and redrawing, so the last frame stays on screen.
	 */
	private boolean _gameOver		= false;
	
	/****************************************************************************/
	/**
	 * Cette methode est appelee quand on appuie sur une touche du clavier.
	 * Cette methode doit etre redefinie.
	 */
	public void traiteTouche(int code)
	{
	}

	/****************************************************************************/
	/**
	 * Cette methode est appelee periodiquement afin de mettre a jour l'etat du jeu.
	 * Par exemple detecter les collisions, supprimer des objets, etc ...
	 * Cette methode doit etre redefinie.
	 */
	public void updateGame(int time)
	{
	}
	
	/****************************************************************************/
	/**
	 * Cette methode ajoute un objet au moteur.
	 * Les objets sont geres automatiquement par le moteur du jeu.
	 */
	public void addGameObject(GameObject object)
	{
		// paint and updateObjects iterate under the same lock, so adding here cannot interleave
		// with a pass over the list.
		synchronized(_game_objects)
		{
			_game_objects.add(object);
		}
	}
	
	/****************************************************************************/
	
	public void removeGameObject (GameObject object)
	{
		synchronized(_game_objects)
		{
			_game_objects.remove(object);
		}
	}
	
	/****************************************************************************/
	
	public void setGameOver(boolean gameover)
	{
		_gameOver = gameover;
	}
	
	public boolean getGameOver()
	{
		return _gameOver;
	}
	
	/****************************************************************************/
	/**
	 * Demarre le moteur.
	 * Cette methode doit etre appelee a la fin du constructeur, une fois que les objets ont ete ajoutes.
	 */
	public void startEngine()
	{
		// Order matters here. The back buffer exists before setVisible can trigger paint, and
		// _init_done is set only after the timer starts.
		setSize(_WIDTH_SCREEN, _HEIGHT_SCREEN);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				System.exit(0);
			}
		});
		
		// le backbuffer est juste une "image" que l'on dessine tranquillement en memoire, et qui
		// est transferee a l'ecran seulement quand tous les elements ont ete correctement dessines a l'interieur.
		// Cela evite les effets de scintillements d'images
		_backBufferImage	= new BufferedImage(_WIDTH_SCREEN, _HEIGHT_SCREEN, BufferedImage.TYPE_INT_RGB);
		_backBuffer		= _backBufferImage.getGraphics();
		
		// on definit le comportement par defaut quand une touche du clavier est appuyee
		_gameKeyAdapter		= new GameKeyAdapter();
		addKeyListener(_gameKeyAdapter);
		setVisible(true);
		
		// on va utiliser un timer. A chaque fois que ce timer decompte 1000/_FPS millisecondes, il envoie 
		// un message au programme, et le programme appelle une methode predefinie
		_timerUpdate	= new Timer(1000/_FPS, new UpdateTimerTask());
		// 1000/_FPS is integer division and gives 16 ms. That is about 62 ticks per second, and
		// each tick reports 16 ms of game time whatever time really passed.
		_timerUpdate.start();
		
		_init_done	= true;
	}
	
	/****************************************************************************/
	/**
	 * Transfere le contenu du buffer vers l'ecran, et redessine a l'ecran.
	 * Cette methode est appelee automatiquement, et doit donc rester privee.
	 */
	private void render()
	{
		// repaint only schedules a redraw, and AWT then calls update(Graphics) below.
		repaint();
	}
	
	/****************************************************************************/
	/**
	 * Cette methode se charge de dessiner le backbuffer. Elle est appelee a l'interne par java,
	 * et il ne faut pas l'appeler explicitement.
	 */
	public void paint(Graphics g)
	{
		// A paint request can arrive as soon as the frame is visible, which is before startEngine
		// finishes.
		if (_init_done == false)
			return;
		
		// efface tout l'écran
		_backBuffer.clearRect(0,0,_WIDTH_SCREEN, _HEIGHT_SCREEN);
		
		// par securité, on bloque les autres threads pour dessiner le jeu
		synchronized(_game_objects)
		{
			// dessine tous les objets du jeux.
			Iterator it = _game_objects.iterator();
			
			while(it.hasNext())
			{
				GameObject go = (GameObject) it.next();
				// Objects are drawn in the order they were added, so later ones cover earlier
				// ones.
				go.draw(_backBuffer);
			}
		}
		
		// met à jour l'image sur l'écran
		g.drawImage(_backBufferImage,0,0, null);
	}
	
	/****************************************************************************/
	/**
	 * Methode appelee automatiquement
	 */
	public void update(Graphics g)
	{
		// Overridden so that Frame's default update does not clear the window before painting,
		// which would flicker. Clearing happens in the back buffer instead.
		paint(g);
	}
	
	/****************************************************************************/
	/**
	 * Classe interne utilisee automatiquement par le moteur pour mettre a jour le jeu a intervalle regulier.
	 */
	class UpdateTimerTask implements ActionListener
	{
		/**
		 * Methode appelee automatiquement a chaque fois que le timer a decompte 
		 * les 1/_FPS secondes
		 */
		public void actionPerformed(ActionEvent ae)
		{
			if (_init_done == false)
				return;
			
			if (getGameOver())
				return;
			
			// Objects update before the game rules run, so collisions are checked on positions
			// already moved this tick.
			updateObjects(1000/_FPS);
			updateGame(1000/_FPS);
			
			render(); // affiche l'image dans le frame
		}
	}
	
	/****************************************************************************/
	
	private void updateObjects(int time)
	{
		// par securité, on bloque les autres threads pour mettre a jour le jeu
		synchronized(_game_objects)
		{
			// met a jour tous les objets du jeu.
			Iterator it=_game_objects.iterator();
			
			while(it.hasNext())
			{
				GameObject go=(GameObject) it.next();
				// Dead objects are still updated; only drawing and collisions look at the alive
				// flag.
				go.update(time);
			}
		}
	}

	/****************************************************************************/
	/**
	 * Classe interne utilisee automatiquement par le moteur pour gerer les touches du clavier.
	 */
	class GameKeyAdapter extends KeyAdapter
	{
		public void keyPressed(KeyEvent e)
		{
			if (_init_done == false)
				return;
			
			int code=e.getKeyCode();
			// Runs on the event thread without holding the list lock.
			traiteTouche(code);
		}
	}

	/****************************************************************************/
	/***
	 * Cette methode charge une image et la retourne
	 */
	public static Image loadImage(String name)
	{
		Image image	=null;
		
		// name est le nom de l'image
		URL url_image 	= GameEngine.class.getResource(name);
		
		try
		{
			// Toolkit.getImage returns at once and loads pixels lazily, so the first draws may
			// show nothing.
			image	= Toolkit.getDefaultToolkit().getImage(url_image);
		}
		
		catch(Exception e)
		{
			System.out.println("Erreur image invader : " + e.getMessage());
		}
		
		// Null on failure, and draw then skips the object.
		return image;
	}
} // fin classe GameEngine

/*
 * Drives the space invaders game as Main builds it, in a real Swing window, and checks its objects
 * by their index in _game_objects. Each test gets a fresh SIGame. Most tests first set game over
 * on the event thread so that only explicit updateGame or update calls move anything. Keys are
 * sent as KEY_PRESSED events dispatched synchronously, and private fields are read by reflection.
 */
package spaceinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the game as Main builds it, in a real window (under xvfb-run on a machine without a display).
 */
public class SIGameTest
{
	// order of registration in SIGame: the ship, 110 invaders, 110 alien missiles, the ship's missile
	private static final int SHIP		= 0;
	/**
	 * Invader i, j (column, row) sits at INVADERS + i * 10 + j, and its missile at the same offset
	 * from ALIEN_MISSILES.
	 */
	private static final int INVADERS	= 1;
	private static final int ALIEN_MISSILES	= 111;
	private static final int MISSILE	= 221;
	/**
	 * Passed as the elapsed time of one step to updateGame and update.
	 */
	private static final int TICK		= 1000 / GameEngine._FPS;
	
	private SIGame _game = null;
	
	@Before
	public void startGame()
	{
		// The constructor alone is expected to show the 800 by 600 window, as the first test
		// checks.
		_game = new SIGame();
	}
	
	@After
	public void closeGame() throws Exception
	{
		// Game over is set on the event thread before dispose, so no update runs on a window being
		// torn down.
		freeze();
		_game.dispose();
	}
	
	@Test
	public void startShowsTheShipTheGridAndTheImages() throws Exception
	{
		freeze();
		assertTrue(_game.isVisible());
		assertEquals(800, _game.getWidth());
		assertEquals(600, _game.getHeight());
		// The count is 1 ship, 110 invaders, 110 alien missiles and 1 ship missile.
		assertEquals(222, _game._game_objects.size());
		assertPosition(160, 544, object(SHIP));
		
		for (int i=0;i<11;i++)
		{
			for (int j=0;j<10;j++)
			{
				Invader invader = (Invader) object(INVADERS + i * 10 + j);
				// Example: INVADERS + 23 is column 2, row 2, so it starts at (224, 128).
				assertPosition(160 + i * 32, 64 + j * 32, invader);
				assertSame(object(ALIEN_MISSILES + i * 10 + j), field(invader, Invader.class, "_missile"));
			}
		}
		
		assertImage(32, 16, object(SHIP));
		assertImage(32, 32, object(INVADERS));
		assertImage(16, 16, object(ALIEN_MISSILES));
		assertImage(16, 16, object(MISSILE));
	}
	
	@Test
	public void arrowsMoveTheShipBetweenItsLimits() throws Exception
	{
		GameObject ship = object(SHIP);
		press(KeyEvent.VK_RIGHT);
		// Each press moves the ship 16 px. The two left presses from 176 would reach 144, which is
		// clamped to 160. Thirty right presses would reach 640, which is clamped to 544.
		assertPosition(176, 544, ship);
		press(KeyEvent.VK_LEFT);
		press(KeyEvent.VK_LEFT);
		assertPosition(160, 544, ship);
		
		for (int n=0;n<30;n++)
		{
			press(KeyEvent.VK_RIGHT);
		}
		
		assertPosition(544, 544, ship);
	}
	
	@Test
	public void aMoveThatOvershootsIsClampedAndTheBoxFollows() throws Exception
	{
		freeze();
		GameObject ship = object(SHIP);
		ship.moveRelative(1000, 0);
		// The box is not the full 32 by 16 image: it starts 4 px below the ship's y and is 12 px
		// high.
		assertEquals(new Rectangle(544, 548, 32, 12), ship.getBox());
		ship.moveTo(-1000, 544);
		assertEquals(new Rectangle(160, 548, 32, 12), ship.getBox());
	}
	
	@Test
	public void spaceFiresOneMissileThatKillsOneInvader() throws Exception
	{
		freeze();
		GameObject missile = object(MISSILE);
		press(KeyEvent.VK_SPACE);
		assertTrue(missile.isAlive());
		// The missile starts 8 px right of the ship and 16 px above it: (160 + 8, 544 - 16).
		assertPosition(168, 528, missile);
		// a second shot while the first one flies leaves it where it is
		missile.moveRelative(0, -16);
		press(KeyEvent.VK_SPACE);
		assertPosition(168, 512, missile);
		
		// two invaders on the same spot: the missile kills the first one only
		GameObject first = object(INVADERS);
		GameObject second = object(INVADERS + 1);
		second.moveTo(first.getX(), first.getY());
		missile.moveTo(first.getX(), first.getY());
		_game.updateGame(TICK);
		assertFalse(missile.isAlive());
		assertFalse(first.isAlive());
		assertTrue(second.isAlive());
		// a dead invader no longer stops a missile
		missile.setAlive(true);
		_game.updateGame(TICK);
		assertFalse(second.isAlive());
		
		// a missile that leaves the top of the screen dies and can be fired again
		press(KeyEvent.VK_SPACE);
		
		// The bound stops the loop if the missile never dies. Once it does die, its y must be
		// above the top edge.
		for (int n=0;n<100 && missile.isAlive();n++)
		{
			missile.update(TICK);
		}
		
		assertFalse(missile.isAlive());
		assertTrue(missile.getY() < 0);
		press(KeyEvent.VK_SPACE);
		assertTrue(missile.isAlive());
		assertPosition(168, 528, missile);
	}
	
	@Test
	public void invadersStepFourTimesRightThenDropThenStepLeft() throws Exception
	{
		freeze();
		GameObject invader = object(INVADERS);
		int[][] steps = {{176, 64}, {192, 64}, {208, 64}, {224, 64}, {224, 80}, {208, 80}};
		
		for (int[] step : steps)
		{
			int x = invader.getX();
			int y = invader.getY();
			
			// Updates until the invader's position changes, which shows each step is 16 px. The
			// 100-update bound keeps a stalled invader from hanging the test.
			for (int n=0;n<100 && invader.getX() == x && invader.getY() == y;n++)
			{
				invader.update(TICK);
			}
			
			assertPosition(step[0], step[1], invader);
		}
	}
	
	@Test
	public void anInvaderShootsItsOwnMissileThatFallsOffTheScreen() throws Exception
	{
		freeze();
		GameObject invader = object(INVADERS + 23);
		GameObject missile = object(ALIEN_MISSILES + 23);
		
		// one chance in 200 every 7 ticks: 50000 ticks leave no real chance of silence
		for (int n=0;n<50000 && !missile.isAlive();n++)
		{
			invader.update(TICK);
		}
		
		assertTrue(missile.isAlive());
		// A fired alien missile starts at its invader's position.
		assertPosition(invader.getX(), invader.getY(), missile);
		
		for (int n=0;n<1000 && missile.isAlive();n++)
		{
			missile.update(TICK);
		}
		
		assertFalse(missile.isAlive());
		assertTrue(missile.getY() > 600);
	}
	
	@Test
	public void aMissileOnTheShipOrAnInvaderDownThereEndsTheGameAndStopsTheTimer() throws Exception
	{
		GameObject ship = object(SHIP);
		GameObject invader = object(INVADERS);
		GameObject alienMissile = object(ALIEN_MISSILES);
		// while the game runs, the timer makes a live missile fall
		onEdt(() -> { alienMissile.moveTo(ship.getX(), 0); alienMissile.setAlive(true); });
		
		// This polls for up to about two seconds (100 times 20 ms) for the running timer to move
		// the missile.
		for (int n=0;n<100 && alienMissile.getY() == 0;n++)
		{
			Thread.sleep(20);
		}
		
		assertTrue(alienMissile.getY() > 0);
		
		onEdt(() ->
		{
			alienMissile.setAlive(false);
			// Game over starts once an invader reaches y 528, which is the ship's y minus 16. At
			// 512 the game goes on, and a dead invader at 528 does not end it.
			invader.moveTo(160, 512);
			_game.updateGame(TICK);
			assertFalse(_game.getGameOver());
			invader.moveTo(160, 528);
			_game.updateGame(TICK);
			assertTrue(_game.getGameOver());
			
			_game.setGameOver(false);
			invader.setAlive(false);
			_game.updateGame(TICK);
			assertFalse(_game.getGameOver());
			
			// A missile on the ship ends the game only while it is alive.
			alienMissile.moveTo(ship.getX(), ship.getY());
			_game.updateGame(TICK);
			assertFalse(_game.getGameOver());
			alienMissile.setAlive(true);
			_game.updateGame(TICK);
			assertTrue(_game.getGameOver());
		});
		
		// Game over is set at this point, so the missile must not have moved after 300 ms: the
		// timer no longer updates the game.
		Thread.sleep(300);
		assertPosition(ship.getX(), ship.getY(), alienMissile);
	}
	
	/****************************************************************************/
	
	private GameObject object(int index)
	{
		return (GameObject) _game._game_objects.get(index);
	}
	
	private void freeze() throws Exception
	{
		onEdt(() -> _game.setGameOver(true));
	}
	
	private void press(int code) throws Exception
	{
		onEdt(() -> _game.dispatchEvent(new KeyEvent(_game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}
	
	private static void onEdt(Runnable step) throws Exception
	{
		// invokeAndWait blocks until the step has run. An assertion error thrown inside the step
		// comes back as an InvocationTargetException, which fails the test.
		SwingUtilities.invokeAndWait(step);
	}
	
	private static void assertPosition(int x, int y, GameObject object)
	{
		assertEquals(x, object.getX());
		assertEquals(y, object.getY());
	}
	
	private static void assertImage(int width, int height, GameObject object) throws Exception
	{
		Image image = (Image) field(object, GameObject.class, "_image");
		assertNotNull(image);
		// ImageIcon waits until the image is loaded
		ImageIcon icon = new ImageIcon(image);
		assertEquals(width, icon.getIconWidth());
		assertEquals(height, icon.getIconHeight());
	}
	
	private static Object field(Object owner, Class type, String name) throws Exception
	{
		// getDeclaredField does not search superclasses, so callers pass the class that declares
		// the field, such as GameObject for _image.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

/*
 * Invader shot: falls 4 pixels per step using its own timer, hiding once below the screen bottom.
 */
package spaceinvaders;

public class MissileAlien extends Missile
{
	private int _timeElapsed = 0;
	
	public void update (int time)
	{
		_timeElapsed += time;
                if (_timeElapsed > 30)
                {
                        moveRelative(0,4);
                        _timeElapsed = 0;
                }
		if (getY() > GameEngine._HEIGHT_SCREEN)
		setAlive(false);
	}
}

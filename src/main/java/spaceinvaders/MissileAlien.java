package spaceinvaders;

public class MissileAlien extends Missile
{
	/**
	 * Its own counter, because Missile's counter is private.
	 */
	private int _timeElapsed = 0;
	
	public void update (int time)
	{
		_timeElapsed += time;
                if (_timeElapsed > 30)
                {
                        // Falls 4 px every second tick.
                        moveRelative(0,4);
                        _timeElapsed = 0;
                }
		// 600 matches _HEIGHT_SCREEN.
		if (getY() > 600)
		setAlive(false);
	}
}

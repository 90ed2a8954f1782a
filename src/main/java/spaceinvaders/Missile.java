/*
 * Player's shot: starts hidden, climbs 16 pixels per step, and hides once above the screen top.
 */
package spaceinvaders;

public class Missile extends GameObject
{
       
        private int _timeElapsed	= 0;

        public Missile()
        {
                setImage("missile.gif");
                setBbox(7,3,2,10);
                setAlive(false);
        }
        
        public void update(int time)
        {
                _timeElapsed += time;
                // With 16 ms ticks, 32 exceeds 30, so it steps every second tick.
                if (_timeElapsed > 30)
                {
                        moveRelative(0,-16);
                        _timeElapsed = 0;
                }
		if (getY() < 0)
		setAlive(false);
        }
        
}

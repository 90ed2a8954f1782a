/*
 * Builds an SIGame, whose constructor sets up objects and starts the engine.
 */
package spaceinvaders;

public class Main
{
        private static SIGame _screen=null;
        
        public static void main (String args[])
        {
                _screen=new SIGame();
        }
}

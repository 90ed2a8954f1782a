package spaceinvaders;

public class Player extends GameObject
{
	public Player()
	{
		setImage("vaisseau.gif");
		setBbox(0,4,32,12);
		// le vaisseau ne peut pas depasser les extremites gauche et droites
		// de l'ecran min_x = 160 et max_x = 544
		// par contre, il ne peut pas se deplacer sur les axes Y
		setCoordsLimits(true, 160, 544, false, 0,0);
	}	
}

package spaceinvaders;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Position with optional clamping, an optional image, and a collision box that follows the
 * position at a fixed offset.
 */
public class GameObject
{
        // l'image optionnelle pour dessiner l'objet
        // dans beaucoup de jeux (au mois en 2D)
        // les objets sont dessines par des images
        private Image _image = null;
        // position de l'objet
        private int _x=0;
        private int _y=0;
        // bornes min/max du mouvement des objets
        protected int _min_x=0;
        protected int _min_y=0;
        protected int _max_x=0;
        /**
         * The limits only apply when the matching _secure flag is set, so the zero defaults clamp
         * nothing.
         */
        protected int _max_y=0;
        // si cet attribut est vrai, l'objet ne peut pas
        // depasser les bornes min/max
        protected boolean _secure_x=false;
        protected boolean _secure_y=false;
        // si l'objet n'est pas alive, il ne sera pas dessine
        protected boolean _alive = true;
        // Boundingbox (bbox) 
        // de detection de collisions
        // Java fournit la classe Rectangle qui contient
        // deja une methode pour detecter la collision
        // entre un rectangle et un autre, nous allons
        // utiliser cette methode pour detecter rapidement
        // les collisions entre deux objets du jeu.
        private Rectangle _bbox;
        // offset de la BBOX
        private int _offsetBbox_x = 0;
        private int _offsetBbox_y = 0;
        
        public int getY()
        {
                return _y;
        }
        
        public int getX()
        {
                return _x;
        }
        
        public boolean isAlive()
        {
                return _alive;
        }
        
        public void setAlive (boolean alive)
        {
                _alive = alive;
        }
        
        public Rectangle getBox()
        {
                // Returns the live rectangle and not a copy, so changes made by a caller stay
                // until the next move.
                return _bbox;
        }
        
        /**
         * The box is 1x1 at the origin until a subclass calls setBbox.
         */
        public GameObject()
        {
                // x,y,w,h de la boundingbox
                _bbox	= new Rectangle(_x,_y,1,1);
        }
        
        public void setImage(String filename)
        {
                _image = GameEngine.loadImage(filename);
        }
        
        public void draw(Graphics graphic)
        {
                if(_image !=null && _alive == true)
                {
                        graphic.drawImage(_image, _x, _y, null);
                }
        }
        
        public boolean collideWith(Rectangle rect)
        {
                // Only this object's liveness is checked. The caller must check whether the owner
                // of rect is alive.
                return (rect.intersects(_bbox) && _alive);
        }
        
        public void update(int time)
        {
        }
        
        public void moveRelative(int x, int y)
        {
                // Clamp first, then move the box, so the box follows the clamped position.
                _x +=x;
                _y +=y;
                // on verifie que l'objet ne depasse pas ses coordonnees
                // definies par le niveau.
                securePosition();
                // il faut toujours mettre a jour la bbox quand on modifie
                // la position
                updateBox();
        }
        
        public void moveTo(int x, int y)
        {
                _x = x;
                _y = y;
                // on verifie que l'objet ne depasse pas ses coordonnees
                // definies par le niveau.
                securePosition();
                // il faut toujours mettre a jour la bbox quand on modifie
                // la position
                updateBox();
        }
        
        protected void setBbox(int offsetX, int offsetY, int width, int height)
        {
                _offsetBbox_x = offsetX;
                _offsetBbox_y = offsetY;
                // The box is recomputed from the current position, and the offsets are kept for
                // later moves.
                _bbox.x = _x + _offsetBbox_x;
                _bbox.y = _y + _offsetBbox_y;
                _bbox.width = width;
                _bbox.height = height;

        }
        
        /**
         * methode privee
         * methode toujours appelee quand un objet est deplace.
         */
        private void updateBox()
        {
                _bbox.x = _x + _offsetBbox_x;
                _bbox.y = _y + _offsetBbox_y;
        }
        
        protected void setCoordsLimits(boolean securex, int minx, int maxx, boolean securey, int miny, int maxy)
        {
                _secure_x = securex;
                _secure_y = securey;
                _min_x = minx;
                _max_x = maxx;
                _min_y = miny;
                _max_y = maxy;
        }
        
        /**
         * methode privee utilisee pour eviter qu'un objet depasse ses bornes.
         * utilisee automatiquement.
         */
        private void securePosition()
        {
                // Runs only on moves; setCoordsLimits does not re-clamp the current position.
                if(_x < _min_x && _secure_x)
                _x = _min_x;
                
                if(_x > _max_x && _secure_x)
                _x = _max_x;
                
                if(_y < _min_y && _secure_y)
                _y = _min_y;
                
                if(_y > _max_y && _secure_y)
                _y = _max_y;
        }
}

/*
 * Base for on-screen controls placed by a pivot: posx and posy are the pivot, sprite_x and
 * sprite_y the top-left derived from size and ref, and posxbig and posybig a finer copy scaled by
 * SC.largo_espacio.
 */
package TalriTia.Olimpiadas;

abstract class Gadget {

    boolean enabled = true;
    int posx, posy,posxbig,posybig,font = 0;
    int sprite_x, sprite_y, sprite_w, sprite_h;
    int ref;
    abstract void init();
    abstract void paint(Graphics g);
    void setFont(int f) {
        font = f;
    }
    void setEnabled(boolean e) {
        enabled = e;
    }
    /**
     * sprite_x and sprite_y are only recomputed here, so setSize must precede setPosition or
     * setRef for the pivot to use the new size.
     */
    void setPosition(int x, int y) {
        posx = x;
        posy = y;
        posxbig = posx * SC.largo_espacio;
        posybig = posy * SC.largo_espacio;
        sprite_x = posx - SC.pivotW(sprite_w, ref);
        sprite_y = posy - SC.pivotH(sprite_h, ref);
    }
    /**
     * Stores the unrounded fine position after setPosition so remainders carry between moves.
     */
    void moveBig(int mx, int my) {
        int bx = posxbig + mx;
        int by = posybig + my;
        setPosition(bx / SC.largo_espacio,by / SC.largo_espacio);
        posxbig = bx;
        posybig = by;
    }
    void setRef(int nref) {
        ref = nref;
        setPosition(posx, posy);
    }
    void setSize(int w, int h) {
        sprite_w = w;
        sprite_h = h;
    }
    int getMX() {
        return sprite_x + (sprite_w >> 1);
    }
    int getMY() {
        return sprite_y + (sprite_h >> 1);
    }
    void elapseTime(int elapsed) {
        
    }
    int evento(int evento) {
        return 0;
    }
}

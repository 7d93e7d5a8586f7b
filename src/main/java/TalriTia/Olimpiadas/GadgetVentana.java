/*
 * Draws a resizable framed window from pieces of one image, then draws either centered text with
 * an optional title or a row of stat columns inside it. rects holds eight source rectangles:
 * corners 0, 2, 5 and 7, top and bottom edges 1 and 6, and left and right sides 3 and 4. Callers
 * either set texto and texto_titulo, or fill stat through setStatList or buildStatList, before
 * calling paint. The size and position come from the Gadget base.
 */
package TalriTia.Olimpiadas;

class GadgetVentana extends Gadget {

	char[] texto_titulo, texto;

	char[][] stat;
	short fonts[];
	short[] offsets;
	short[] dirs;
	short[] fixed;
	short[] separacion;

	int  alto_titulo;

	boolean showventana = true;

	Image ventana;

	short[][] rects;
	/**
	 * The frame thickness, taken from the width of the top-left corner piece.
	 */
	int border;

	GadgetVentana(Image v, short[][] r) {
		ventana= v;
		rects= r;
		setRef(3);

		border= rects[0][2];
	}

	void init() {

	}

	void setStatList(char[][] nstat, short[] nfonts, short[] noffsets, short[] pdirs) {
		stat= nstat;
		fonts= nfonts;
		offsets= noffsets;

		dirs= pdirs;
	}

	/**
	 * Normalizes pais by one step of six, and writes 10 and 11 as "a" and "b". For example, -2
	 * becomes 4 and 16 becomes "a". Only stat is replaced here, so fonts, offsets and dirs from an
	 * earlier setStatList call must already cover five columns.
	 */
	void buildStatList(int pos, char[] nombre, int pais, char[] score, int rec) {
		stat= new char[5][];

		if (pais < 0)  pais+= 6;

		if (pais > 11) pais-= 6;

		stat[0]= (new String(pos+"@")).toCharArray();
		stat[1]= nombre;
		stat[2]= (new String(pais==10 ? "a" : pais==11 ? "b" : ""+pais)).toCharArray();
		stat[3]= score;
		stat[4]= (String.valueOf(rec)).toCharArray();
	}

	void setText(char[] t) {
		texto= t;
	}

	void fixSizeTexto() {
		int w= SC.getTextLargo(texto, 0, 0, texto.length, 0, 0);

		setSize(w+30, 30);
		// Sets the current position again after resizing.
		setPosition(posx, posy);
	}

	/**
	 * The content area is inset by the height of the top-left corner on each side, and starts
	 * below the title. For example, a height of 100, an inset of 8 and a title of 20 give a
	 * heightArea of 64.
	 */
	int posyArea()  { return sprite_y+alto_titulo+rects[0][3]; }
	int heightArea(){ return sprite_h-(rects[0][3]<<1)-alto_titulo; }
	int posxArea()  { return sprite_x+rects[0][3]; }
	int widthArea() { return sprite_w-(rects[0][3]<<1); }


	void paint(Graphics g, int pivot, int px, int py, char[] texto, int fchar) {

		setRef(pivot);
		setPosition(px, py);

		paint(g);

		int mpy= sprite_y+(sprite_h>>1);

		SC.drawText(font, g, texto, fchar, 0, 100, SC.MDCW, mpy, 3, 0, 0);
	}

	void paint(Graphics g) {
		int x, y;

		if (!enabled)
			return;

		int barw = sprite_w-(border<<1);
		int barh = sprite_h-(border<<1);

		int innx = sprite_x + border;
		int inny = sprite_y + border;
		int innb = inny+barh;
		int innr = innx+barw;

		short[] r1, r2;
		int cinnx, conty;

		r1 = rects[1];
		r2 = rects[6];

		int hw  = r1[2];

		SC.noClip(g);

		if (showventana) {
			g.setColor(0);

			if (alto_titulo > 0) {
				g.fillRect(innx, inny, barw, alto_titulo);   // title
			}

			g.fillRect(innx, inny, barw, barh);

			// Tiles the top and bottom edges in steps of hw and shortens the last tile. For
			// example, barw 50 and hw 16 give tiles of 16, 16, 16 and 2.
			for(x= 0, cinnx= innx; x < barw; x+= hw, cinnx+= hw) {
				int len = x+hw;

				if (len > barw) len = barw;

				len-= x;

				SpriteAnimado.paintArea(ventana, g, r1[0], r1[1], len, r1[3], 0, cinnx, sprite_y,	20);
				SpriteAnimado.paintArea(ventana, g, r2[0], r2[1], len, r2[3], 0, cinnx, innb,	20);
			}

			r1 = rects[3];
			r2 = rects[4];

			int vh = r1[3];

			for(y= 0, conty= inny; y < barh; y+= vh, conty+= vh) {
				int len = y+vh;

				if (len > barh) len = barh;

				len-= y;

				SpriteAnimado.paintArea(ventana, g, r1[0], r1[1], r1[2], len, 0, sprite_x, conty, 20);
				SpriteAnimado.paintArea(ventana, g, r2[0], r2[1], r2[2], len, 0, innr, conty, 20);
			}


			// Corners are drawn last so they cover the ends of the edge tiles.
			r1= rects[0];
			SpriteAnimado.paintArea(ventana, g, r1[0], r1[1], r1[2], r1[3], 0, sprite_x, sprite_y, 20);
			r1= rects[5];
			SpriteAnimado.paintArea(ventana, g, r1[0], r1[1], r1[2], r1[3], 0, sprite_x, innb, 20);
			r1= rects[2];
			SpriteAnimado.paintArea(ventana, g, r1[0], r1[1], r1[2], r1[3], 0, innr, sprite_y, 20);
			r1= rects[7];
			SpriteAnimado.paintArea(ventana, g, r1[0], r1[1], r1[2], r1[3], 0, innr, innb, 20);


		}

		int midy= posyArea()+(heightArea()>>1);

		if (stat == null) {
			int midx= sprite_x+(sprite_w>>1);

			if (texto != null) {
				SC.paintTextBlock(g, texto, 0, sprite_y, sprite_h, midx, midy, 3, font, CS.GUI_LINE_SPACE, 0);
			}

			if (texto_titulo != null) {
				SC.drawText(font, g, texto_titulo, midx, (alto_titulo>>1)+inny-1, 3, 0, 0);
			}
		}
		else {
			// Each column's x is a percentage of the inner width. fixed and separacion are
			// optional and fall back to 0 when they are null.
			for(int c= 0; c < stat.length; ++c) {
				if (stat[c] != null ) {
					SC.drawText(fonts[c], g, stat[c], innx+SC.porcentaje(barw, offsets[c]),	midy, dirs[c],
						fixed == null ? 0 : fixed[c] , separacion == null ? 0 : separacion[c]);
				}
			}
		}

	}
}

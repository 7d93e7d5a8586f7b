/*
 * Static helpers shared by the game: sound switching, per-language text tables, saved progress and
 * records in a record store, random numbers, integer math with a sine table, key polling, and a
 * bitmap-font text engine. initStatic must run first, because it creates the loader, random source
 * and sound manager and stores the screen size. initStaticOlimpiadas then loads texts, window art,
 * borders and palettes through that loader. Text draws lowercase glyphs, while uppercase letters
 * act as markers: 'N' ends a line and 'R' ends a block, and getTextLen, formatTxt, paintTextBlock
 * and drawText stop or break on them.
 */
package TalriTia.Olimpiadas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

class SC {
	
	static SoundManager 	smanager;
	/**
	 * When false, playFX does nothing; setSonido is the only shown place that changes it.
	 */
	static boolean 			hay_sonido = true;
	/**
	 * Negative effect ids are ignored. The second argument is 1 for effect 0 and 0 for every other
	 * effect.
	 */
	static void playFX(int fx) {
		if (hay_sonido && fx >=0) smanager.playFX(fx, fx==0?1:0);
	}
	static boolean stopFX() {
		return smanager.stop();
	}
	static int language = -1;
	static void setSonido(boolean sonido) {
		// Playback is stopped before the flag is cleared; any error from stopping is swallowed so
		// the flag is still set.
		if (!sonido) try { smanager.stop(); } catch (Throwable e) {}
		hay_sonido = sonido;  
	}
	static char[][] txt;
	/**
	 * One text table per language, filled by initStaticOlimpiadas; setLanguage copies one of them
	 * into txt.
	 */
	static char[][][] txt_backup = new char[CS.NUM_LANGS][][];
	static int setLanguage(int lang) {
		// Any out-of-range language falls back to language 0.
		if (lang < 0 || lang >= txt_backup.length) 
			lang = 0;
		txt = null;
		System.gc();
		// Builds a fresh char-by-char copy, so changes made to txt (for example through append)
		// never reach the backup table.
		txt = new char[txt_backup[lang].length][];
		for (int i=0; i<txt_backup[lang].length; i++) {
			txt[i] = new char[txt_backup[lang][i].length];
			for (int j=0; j<txt_backup[lang][i].length; j++) {
				txt[i][j] = txt_backup[lang][i][j];
			}
		}
		language = lang;
		// The chosen language is written to storage at once, along with records and any saved
		// game.
		saveState();
		return language;
	}
	/**
	 * Finds the first '\0' in dst and copies src after it, stopping at src's first '\0' or at the
	 * end of either array. Example: dst "ab\0\0\0" plus src "xyz" gives "abxyz", with no
	 * terminator left.
	 */
	static void append(char[] dst, char[] src) {
		int inicial=0; for (; inicial< dst.length && dst[inicial]!='\0'; inicial++); int r=0; for (; inicial< dst.length && r< src.length && src[r]!='\0'; inicial++, r++) dst[inicial]=src[r];
	}
	static boolean juego_grabado;
	
	static ResourceLoader loader;
	static CommonCanvas gamecanvas;
	static void setDirectGraphics(Graphics g) {}
	
	/**
	 * Scales by a factor in 1/1024 units, not true percent: porcentaje(200, 512) = 102400 >> 10 =
	 * 100.
	 */
	static int porcentaje(int num, int porcentaje) {
		return (num * porcentaje) >> 10;
	} 
	/**
	 * Returns def for a null array or any position outside it.
	 */
	static short safeReadArray(short[] arr, int pos, int def) {
		return (arr == null || pos >= arr.length || pos < 0) ? ((short) def) : arr[pos];
	}
	/**
	 * Exchange sort that steps back after each swap: c -= 2 plus the loop's c++ revisits the
	 * previous pair, and the clamp to -1 restarts at index 0. Runs in place; ascending unless
	 * mayor_a_menor.
	 */
	static void orderArray(int[] arr, boolean mayor_a_menor) {
		for (int c=0; c<arr.length-1; c++)	
			if (mayor_a_menor ? arr[c]<arr[c+1] : arr[c]>arr[c+1]) {
				int temp = arr[c]; arr[c] = arr[c+1]; arr[c+1] = temp;
				c-=2; if (c<-1) c = -1;
			} //if
	}	
	/**
	 * Same step-back sort over the first len sprites, ordered by descending posy, so the sprite
	 * with the largest posy comes first.
	 */
	static void orderSprites(SpriteAnimado[] sprites, int len) {
		for (int c=0; c<len-1; c++)	
			if (sprites[c].posy < sprites[c+1].posy) {
				SpriteAnimado temp = sprites[c]; sprites[c] = sprites[c+1]; sprites[c+1] = temp;
				c-=2; if (c<-1) c = -1;
			} //if
	}
	/**
	 * Picks the vertical offset of the current frame, or the other offset for transforms 4 to 7,
	 * and mirrors it for transforms 1, 3, 6 and 7, then returns the gap left below the sprite.
	 */
	static int getRestoSprite(SpriteAnimado s) {
		short[] offs = s.offsets[s.frame];
		int offy = offs[1];
		int t = s.transf;
		if (t==5 || t==4) offy=offs[0];
		if (t==3 || t==1) offy = -(s.sprite_h + offy);
		if (t==6 || t==7) {offy=offs[0]; offy = -(s.sprite_h + offy);}
		return -offy-s.sprite_h;
	}
	static void printSquareBoolean(boolean[][] matrix) {
		for (int y=0; y<matrix.length; y++) {
			for (int x=0; x<matrix[y].length; x++) 
				if (x==0) System.out.print(matrix[y][x]?1:0); else System.out.print(" "+(matrix[y][x]?1:0));
			System.out.println("");
		}
		System.out.println("");
	}
	static void printSquareShort(short[][] matrix) {
		for (int y=0; y<matrix.length; y++) {
			for (int x=0; x<matrix[y].length; x++) 
			if (x==0) System.out.print(matrix[y][x]); else System.out.print(" "+matrix[y][x]);
			System.out.println("");
		}
		System.out.println("");
	}
	static char toHexChar(int c) {
		// Only the low four bits matter; callers pass values from 0 to 255 split into high and low
		// nibbles.
		return new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}[c%16];
	}
	static String toHexByte(int c) {
		return ""+toHexChar(c/16)+toHexChar(c%16);
	}
	/**
	 * Prints bytes in hex, ten per row; each row's printable text, with control bytes shown as
	 * '?', is printed at the start of the next row.
	 */
	static void printLineHex(byte[] data) {
		String decoded="";
		for (int c=0; c<data.length; c++) {
			if (c%10==0) {
				System.out.println(" ... "+decoded);
				decoded="";
			}
			// Masking with 0xFF turns signed bytes into 0..255 before splitting into nibbles.
			System.out.print(toHexByte(data[c]&0xFF)+" ");
			decoded+=data[c]<32?'?':(char)data[c];
		}
	}
	static void output(String s) {}
	static void printMem(String param) {}
	static long timer=0;
	static long last_elapsed;
	/**
	 * Resets both clocks, so totalTimer and partialTimer count from now.
	 */
	static void startTimer() {
		timer = System.currentTimeMillis();
		last_elapsed = timer;
	}
	static int totalTimer() {
		return (int)(System.currentTimeMillis()-timer);
	}
	/**
	 * Milliseconds since the previous partialTimer or startTimer call; each call moves the
	 * reference point.
	 */
	static int partialTimer() {
		long actual = System.currentTimeMillis();
		long out = actual-last_elapsed;
		last_elapsed = actual;
		return (int)out;
	}
	/**
	 * Key mask tested by keyPressed, set by initKeyState.
	 */
	static int kstate;
	static int last;
	/**
	 * Records the full key state at this moment, so keys already held now do not count until the
	 * masked keys are released.
	 */
	static void initKeyState(int state) {
		kstate = state;
		last = gamecanvas.getKeyStatesPub();
	}
	static boolean keyPressed() {
		// True only while a masked key is down and last is zero; last is cleared as soon as none
		// of the masked keys is down.
		if ((gamecanvas.getKeyStatesPub()&kstate) != 0) {
			return  (last==0);
		} else last=0;
		return false;
	}
	static void clearKeyStates() {
		gamecanvas.keypressed = 0;
	}
	static int vidas;
	static int puntos;
	/**
	 * One entry per event; newGame sets each to -1 and loadState restores saved values.
	 */
	static short status[];
	/**
	 * Order in which the events are played: a shuffled permutation of 0..TOTAL_EVENTOS-1.
	 */
	static short eventos[];
	static int medals;
	static int p1_pais;
	static char[] p1result;
	
	/**
	 * Allocates fresh per-event arrays, so it must run before status or eventos are read. Easiest
	 * difficulty (0) gets 3 lives, all others 2.
	 */
	static void newGame(int pdificultad) {
		status = new short[TOTAL_EVENTOS];
		eventos = new short[TOTAL_EVENTOS];
		vidas = 2;
		for (int c=0; c<TOTAL_EVENTOS; c++) {
			status[c]=-1;	
			eventos[c]=(short)c;
		}
		puntos = 0;
		medals=0;
		dificultad = pdificultad; 
		if (dificultad==0) vidas=3;
		// 10 events times 10 gives 100 random swaps of the event order.
		shuffle(eventos, TOTAL_EVENTOS*10);
	}
	static int dificultad; //salvado
	static final String save_name="cs";
	/**
	 * Record layout, which loadState must read in the same order: for each of 3 high scores an int
	 * and a short, every world record int row by row, the saved-game flag, then only if set
	 * medals, country, lives, difficulty, points and a status/event short pair per event, and
	 * finally the language int.
	 */
	static void saveState() {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			for (int c=0; c<3;c++) { 
				out.writeInt(highscores[c]);
				out.writeShort(highscoresmedals[c]);
			}
			for (int c=0; c<world_records.length; c++)
				for (int c2=0; c2<world_records[c].length; c2++)
				out.writeInt(world_records[c][c2]);

			out.writeBoolean(juego_grabado); 
			if (juego_grabado) {
				out.writeInt(medals);
				out.writeInt(p1_pais);
				out.writeInt(vidas);
				out.writeInt(dificultad);
				out.writeInt(puntos);
				for (int c=0; c<TOTAL_EVENTOS; c++) {
					out.writeShort(status[c]);
					out.writeShort(eventos[c]);
				}
			}			
			out.writeInt(language);
			
			byte[] tostore = bout.toByteArray();
			out.close();
			// The store is deleted first so it holds a single record, which is record 1 when
			// loadState reads it; a failed delete, such as on first run, is passed to
			// handleException and saving goes on.
			try {
				RecordStore.deleteRecordStore(save_name);
			} catch (Exception ex) {                              
				handleException(ex);
			}
			RecordStore r = RecordStore.openRecordStore(save_name, true);
			try {
				// The store is closed even when adding the record fails.
				r.addRecord(tostore,0, tostore.length);
			} finally {
				r.closeRecordStore();
			}
		} catch (Exception ex) {
			handleException(ex);
		}
	}
	/**
	 * Reads the layout written by saveState. Any exception, including a missing store, goes to
	 * handleException, leaving the fields read so far already changed.
	 */
	static void loadState() {
		RecordStore r = null;
		try {
			r = RecordStore.openRecordStore(save_name, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(r.getRecord(1)));
			for (int c=0; c<3;c++) { 
				highscores[c] = in.readInt();
				highscoresmedals[c] = in.readShort();
			}
			for (int c=0; c<world_records.length; c++)
				for (int c2=0; c2<world_records[c].length; c2++)
				world_records[c][c2] = in.readInt();
			juego_grabado = in.readBoolean();
			// Once stored data has been read this far the tutorial is marked as seen.
			show_tutorial=false;
			if (juego_grabado) {
				// newGame only allocates the per-event arrays here; the lives, difficulty and
				// other values it sets are overwritten by the reads below.
				newGame(0);
				medals = in.readInt();
				p1_pais = in.readInt();
				vidas = in.readInt();
				dificultad = in.readInt();
				puntos = in.readInt();
				for (int c=0; c<TOTAL_EVENTOS; c++) {
					status[c] = in.readShort();
					eventos[c] = in.readShort();
				}
			}
			
			language = in.readInt();
		} catch (Exception ex) {
			handleException(ex);
		} finally {
			if (r != null) r.closeRecordStore();
		}
	}
		
	static Random random;
	/**
	 * Returns a value in [base, base+len) when positivos is set: nextInt() % len lies in (-len,
	 * len) and a negative remainder is negated. Example rand(0, 5, true) with remainder -3 gives
	 * 3. With len <= 0 the result is base.
	 */
	static int rand(int base, int len, boolean positivos) {
		int res;
		if (len>0) res = random.nextInt()%len; else res=base;
		if (res<0) {
			if (positivos) res = -res + base;
			else res -= base;
		}
		else res+=base; 
		return res;
	}
	/**
	 * Clamps num to [min, max]: inRange(7, 0, 3) = 3, inRange(-2, 0, 3) = 0. When min > max the
	 * range is read from max up to min: below max gives max, above min gives min.
	 */
	static int inRange(int num, int min, int max) {
		if (min<=max) { 
			if (num >= min) {
				if (num > max) min=max; else min=num;
			}
		}
		else {
			if (num < max) min=max;
			else if (num <= min) min=num; 
		}
		return min; 
	}
	static int getOne(int[] array) {
		return array[rand(0, array.length, true)]; 
	}
	/**
	 * Draws pos in 0..99 and returns the first index whose running total of weights reaches it.
	 * With weights {50, 30, 20} and pos 60, 50 < 60 and 80 >= 60 give index 1; if the weights
	 * never reach pos, 0 is returned.
	 */
	static int getChance(int[] array) {
		int pos = rand(0, 100, true);
		int cont=0;
		for (int c=0; c<array.length; c++) {
			cont+=array[c];
			if (cont >= pos) return c;
		}
		return 0;
	}
	/**
	 * Swaps two random positions slen times; a pair may be the same slot.
	 */
	static void shuffle(short[] array, int slen) {
		for (int c=0; c<slen; c++) {
			short p1=(short)rand(0, array.length, true);
			short p2=(short)rand(0, array.length, true);
			short temp = array[p1]; array[p1] = array[p2]; array[p2] = temp;
		}
	}
	static void shuffle(Object[] array, int arraylen, int slen) {
		for (int c=0; c<slen; c++) {
			int p1=rand(0, arraylen, true);
			int p2=rand(0, arraylen, true);
			Object temp = array[p1]; array[p1] = array[p2]; array[p2] = temp;
		}		
	}
	/**
	 * Compares by identity (==), not equals, over the first len slots.
	 */
	static int findPos(Object[] array, int len, Object obj) {
		for (int c=0; c<len; c++) {
			if (array[c] == obj) return c;
		}
		return -1;	
	}
	static void setArrayValue(char[] arr, int value) {
		char cval = (char)value;
		for (int c=0; c<arr.length; c++) arr[c]=cval;
	}
	static void setArrayValue(int[] arr, int value) {
		for (int c=0; c<arr.length; c++) arr[c]=value;
	}
	static void setArrayValue(short[] arr, int value) {
		short v = (short)value;
		for (int c=0; c<arr.length; c++) arr[c]=v;
	}
	static char[] charArray(int value) {
		return (""+value).toCharArray();
	}
	/**
	 * Screen width and height and their halves, set in initStatic.
	 */
	static int DCW, DCH, MDCW, MDCH;
	/**
	 * setClip followed by clipRect on the same rectangle leaves the clip equal to the full screen.
	 */
	static void noClip(Graphics g) {
		g.setClip(0, 0, DCW, DCH);
		g.clipRect(0, 0, DCW, DCH);
	}
	static void setClip(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
		g.clipRect(x, y, w, h);
	}
	/**
	 * Non-positive times skip the call.
	 */
	static void sleep(long time) {
		if (time>0) try { GameThread.sleep(time); } catch (Exception ex) { handleException(ex); }
	}
	static void doGC() {
		System.gc();
		sleep(100);
	}
	static void handleException(Exception ex) {}
	/**
	 * Rounds to the nearest multiple of 1024, rounding up from a remainder of 511: closer(1535) =
	 * 2048, closer(1534) = 1024.
	 */
	static final int closer(int num) {
		int resto = num & (1024 - 1); 
		return (resto >= (1024>>1)-1) ? num+((1024-resto))  : num-resto;
	}
	/**
	 * Finds the first "PLTE" tag in the image bytes and overwrites the bytes after it with the
	 * palette, changing the caller's array, then builds the image from the result; with no tag the
	 * bytes are used unchanged.
	 */
	static Image applyPalette(byte[] img, byte[] pal) throws Exception {
		for (int c=0; c<img.length-4; c++)
			if (img[c+0]=='P' && 
				img[c+1]=='L' &&
				img[c+2]=='T' &&
				img[c+3]=='E' ) {
				c+=4;
				int dstcount=0; 
				for (int cp=0; cp<pal.length; ) {
					img[c+dstcount++] = pal[cp++]; 
				}
				break;
			}
		return Image.createImage(img, 0, img.length);
	}
	/**
	 * Maps the remainder of numero within escala onto 0..rango-1: getDecimal(1750, 1000, 10) = 750
	 * * 10 / 1000 = 7.
	 */
	static int getDecimal(int numero, int escala, int rango) {
		int res = ((numero%escala)*rango)/escala;
		if (res >= rango) res = rango-1;
		return res;
	}
	/**
	 * Offset that centres an object in an area: mediumCoord(240, 40) = 100.
	 */
	static int mediumCoord(int area_len, int obj_len) {
		return (area_len - obj_len) >> 1;  
	}
	//FUNCIONES ESPECIALES DEL TEXTO
	static char[] replace(char[] src, String substr, String val) {
		return replace(new String(src), substr, val).toCharArray();
	}
	/**
	 * Replaces only the first occurrence of substr.
	 */
	static String replace(String str, String substr, String newval) {
		String out = str;
		int pos = str.indexOf(substr);
		if (pos>=0) {
			out = str.substring(0, pos) + newval + str.substring(pos+substr.length());
		}
		return out;
	}
	/**
	 * Skips parrafo 'R' markers and then line 'N' markers and returns the index after the last one
	 * skipped, or -1 if the end of the text is reached.
	 */
	static int getLine(char[] str, int parrafo, int line) {
		int pos=0; int ppos=0;
		while (pos<str.length && ppos < parrafo) if (str[pos++]=='R') ppos++;
		int lpos=0;
		while (pos<str.length && lpos < line) if (str[pos++]=='N') lpos++;
		if (pos>=str.length) pos=-1;
		return pos;
	}
	static int indexOf(short[] arr, int val) {
		for (int c=0; c<arr.length; c++) {
			if (arr[c]==val) return c;
		}
		return -1;
	}
	static int indexOf(int[] intarr, int val) {
		for (int c=0; c<intarr.length; c++) {
			if (intarr[c]==val) return c;
		}
		return -1;
	}
	static int indexOf(char[] str, char c, int inicial) {
		while (inicial<str.length && str[inicial]!=c) inicial++;
		return inicial>=str.length?-1:inicial;
	}
	/**
	 * Masks, then shifts right by a positive shift or left by the negated negative one.
	 */
	static int getBits(int num, int mask, int shift) {
		int outval=num&mask;
		if (shift>0) outval = outval >> shift; else outval = outval << -shift;
		return outval;
	}
	

	/**
	 * Allocates the per-font tables; loadFont fills one slot at a time.
	 */
	static void setFonts(int fonts) {
		fonts_i = new Image[fonts];
		fonts_len = new short[fonts][];
		fonts_desplazamiento = new short[fonts][];
		espacios = new short[fonts];  
	}
	/**
	 * For a positive font id, loads the glyph image and then reads space width, glyph start
	 * positions and vertical offsets in that order; otherwise the slot's image is null.
	 */
	static void loadFont(int font, int font_pos) throws Exception {
		if (font > 0) {
			fonts_i[font_pos] = loader.loadImage(font);
			espacios[font_pos] = loader.readLine(1)[0];	
			// Start x of each glyph in the image; a glyph's width is the next entry minus its own.
			fonts_len[font_pos] = loader.readLine(2);	
			fonts_desplazamiento[font_pos] = loader.readLine(1);
		} else fonts_i[font_pos] = null;
	}	
	static Image[] fonts_i;//Fonts
	static short[] espacios;
	static short[][] fonts_len;
	static short[][] fonts_desplazamiento;
	
	static final int SB_NONE = 0x0;
	static final int SB_BACK = 0x2;
	static final int SB_BOTH = 0x5;
	static int sb=SB_NONE;
	
	//Alineaciones
	static final int TOP = 	16;
	/**
	 * Alignment flags combined by addition. In this code HCENTER and BOTTOM act on the vertical
	 * position, WCENTER and RIGHT on the horizontal.
	 */
	static final int HCENTER = 2;
	static final int LEFT = 4;
	static final int WCENTER = 1;
	static final int RIGHT =  8;
	static final int BOTTOM = 32;
	static final int M_CC = (WCENTER + HCENTER);
	static final int M_CR = (HCENTER + RIGHT);
	static final int M_CL = (HCENTER + LEFT);
	static final int M_CB = (WCENTER + BOTTOM);
	static final int M_CT = (WCENTER + TOP);
	static final int M_TL = (TOP + LEFT);
	static final int M_TR = (TOP + RIGHT);
	static final int M_BL = (BOTTOM + LEFT);
	static final int M_BR = (BOTTOM + RIGHT);

	static int largo_espacio;
	/**
	 * Sine table for 0..179 degrees, read by readMath; getSin(long, int) shifts products right by
	 * 10, so values are scaled by 1024.
	 */
	static short[] sin;
	static void readMath(ResourceLoader l) throws Exception {
		l.setResource(2);
		sin = l.readLine(2);		
	}

	/**
	 * Works in whole degrees: the angle is normalised to 0..359, and the second half-turn reuses
	 * the first half's entries negated. Example getSin(-90): g = 270, p = 90, result -sin[90].
	 */
	static int getSin(int ang) {
		int g = ang%360;
		if (g<0) g+=360;
		int p = g%180;
		return (g >= 180 ? -1 : 1) * sin[p];
	}
	
	/**
	 * Cosine is the sine 90 degrees further on.
	 */
	static int getCos(int ang) {
		return getSin(ang + 90);
	}

	/**
	 * Projects a magnitude on an axis; the >> 10 removes the table's 1024 scale.
	 */
	static long getCos(long fuerza, int angle) {
		return (getCos(angle) * fuerza) >> 10;
	}
	
	static long getSin(long fuerza, int angle) {
		return (getSin(angle) * fuerza) >> 10;
	}
	/**
	 * Bitwise integer square root, rounding down: sqrt(10) returns 3.
	 */
	static long sqrt(long num) {
		long res=0;
		long op=num; //Operando
		// Start from a power of four and step down until it does not exceed the operand.
		long one = 1L <<40;
		//Bajar hasta la mayor potencia de 4 que no supera el operando
		while (one > op) one >>= 2;
		//Compute the integer square root 
		while (one != 0) {
			if (op >= res + one) {
				op -= res + one;
				res += one << 1;        
			} 
			res >>= 1;
			one >>= 2;
		}
		return res;			
	}
	/**
	 * x*x + y*y is computed in int before being passed on.
	 */
	static int vlength(int x, int y) {
		return (int)sqrt(x*x + y*y);
		
	}
	static boolean show_tutorial=true;
	//letra base sin acento
	static int getPrimaryChar(int c) {
		// Only the low byte of the char is used. Accented Latin-1 letters map to the plain
		// lowercase letter, 'Ç' to 'ç' and the double quote to an apostrophe; everything else is
		// returned unchanged.
		int i=c&255;
		switch (i) {
			case 'À': case 'Á':case 'Â':case 'Ã':case 'Ä':case 'Å': return 'a';
			case 'à': case 'á':case 'â':case 'ã':case 'ä':case 'å': return 'a';
			case 'È': case 'É':case 'Ê':case 'Ë': return 'e'; 
			case 'è': case 'é':case 'ê':case 'ë':return 'e';
			case 'Ì': case 'Í':case 'Î':case 'Ï': return 'i';
			case 'ì': case 'í':case 'î':case 'ï': return 'i';
			case 'Ò': case 'Ó':case 'Ô':case 'Õ':case 'Ö': case 'Ø':return 'o';
			case 'ò': case 'ó':case 'ô':case 'õ':case 'ö': case 'ø':return 'o';
			case 'Ù': case 'Ú':case 'Û':case 'Ü': return 'u';
			case 'ù': case 'ú':case 'û':case 'ü': return 'u';
			case 'Ý': return 'y';
			case 'ý': case 'ÿ': return 'y';
			case 'Ç': return 'ç';
			case 'Ð': return 'd';
			case 'Ñ': return 'n';
			case 'ñ': return 'n';
			case 'æ': return 'e';
			case '"': return '\'';
			default: return i;
		}
	}
	//signo que se pinta encima de la letra base
	static int getSecondaryChar(int c) {
		// Returns the mark glyph drawn above the base letter from getPrimaryChar, or -1 when the
		// char has none.
		switch (c&255) {
			case 'À': case 'È':case 'Ì':case 'Ò':case 'Ù': return '`';
			case 'à': case 'è':case 'ì':case 'ò':case 'ù': return '`';
			case 'Á': case 'É':case 'Í':case 'Ó':case 'Ú':case 'Ý':return '\'';
			case 'á': case 'é':case 'í':case 'ó':case 'ú':case 'ý':return '\'';
			case 'Â': case 'Ê':case 'Î':case 'Ô':case 'Û': return '^';
			case 'â': case 'ê':case 'î':case 'ô':case 'û': return '^';
			case 'Ã': case 'Ñ':case 'Õ': return '|';
			case 'ã': case 'ñ':case 'õ': return '|';
			case 'Ä': case 'Ë':case 'Ï':case 'Ö':case 'Ü': return '¨';
			case 'ä': case 'ë':case 'ï':case 'ö':case 'ü':case 'ÿ':return '¨';
			case 'Ð': return '-';
			default: return -1;
		}
	}
	/**
	 * Maps a char to its glyph index in the given font, or -1 when the font has no glyph for it.
	 * For fonts 0 and 1, 'a'..'z' give 0..25, digits give 30..39, and other chars take their place
	 * in the symbol string.
	 */
	static int getCharPos(int font, int a) {
		int i=0;int pos=-1; //Si no hay ninguno
		if (font == 0 || font == 1) { //minusculas - grandes
			if (a>='a' && a<='z') i=(char)(a-'a'); else
			if (a>='0' && a<='9') i=(char)(a-'0'+30); else
				i=("abcdefghijklmnopqrstuvwxyz¨`^|0123456789!?@'.,{}-():><ßç;¿¡*#%").indexOf(a);
			// Uppercase letters are not in the symbol string, so they yield -1 and are measured as
			// spaces.
			pos=i;	
		} else if (font == 2) { //numeros
			if (a>='0' && a<='9') i=a-'0'; else
			i = "0123456789:\"./-".indexOf(a);
			pos=i;
		} else if (font == 3) {
			i = "0123456789ab".indexOf(a);
			pos=i;
		} else if (font == 4) { //Bit
			i = "01".indexOf(a);
			pos=i;
		} else if (font == 5) {
			// Font 5 has two glyphs: 'w' gives 0 and any other char gives 1.
			if (a=='w') pos=0; else pos=1;
		} else if (font == 6) {
			i = 0;
			pos=i;
		} //o else si no existe esa tipografía
		return pos;
	}
	/**
	 * Must run before any other setup, since later loading uses loader, random and the screen
	 * size.
	 */
	static void initStatic(CommonCanvas canvas) {
		smanager = new SoundManager();
		random = new Random();
		loader = new ResourceLoader();
		// Turns each positive entry into a running total of the entries before it; zero or
		// negative entries stay as they are.
		for (int c=1; c<CS.offsets.length; c++) if (CS.offsets[c]>0) CS.offsets[c]+=CS.offsets[c-1];
		
		gamecanvas = canvas;
		DCW = canvas.getWidth();
		DCH = canvas.getHeight();
		MDCW = DCW / 2;
		MDCH = DCH / 2;
		
		largo_espacio = 1 << 16;
		// Column width in pixels at which formatTxt wraps lines.
		TXT_CW = 199;		
	}
	/**
	 * Horizontal anchor offset: half the length for WCENTER, length-1 for RIGHT, else 0; pivotH
	 * does the same vertically with HCENTER and BOTTOM.
	 */
	static int pivotW(int largo, int pivot) {
		return (pivot & WCENTER)!=0 ? largo / 2 : 
					(pivot & RIGHT)!=0 ? largo-1 : 0; 
	}
	static int pivotH(int alto, int pivot) {
		return (pivot & HCENTER)!=0 ? alto / 2 : 
			(pivot & BOTTOM)!=0 ? alto-1 : 0; 
	}
	static int TXT_CW;

	/**
	 * Word-wraps txt into lastTxtFormatted and returns its length. Chars before start are copied
	 * unchanged. Each following line, ended by an uppercase marker or '\0', is copied as is when
	 * narrower than TXT_CW in font 0; otherwise its glyph widths are summed and the last space,
	 * newline or tab before the overflow becomes an 'N' break.
	 */
	static int formatTxt(char[] txt, int start, int txtlen) {
		// Twice the input length leaves room for the inserted breaks; the buffer is zeroed first.
		char[] wrapped = new char[txtlen*2];
		int pos = 0;
		int j;
		for (j=0; j<wrapped.length; j++) wrapped[j] = '\0';
		for (j=0; j<start; j++) wrapped[pos++] = txt[j];
		int strlen;
		for (int avail=txtlen-start; avail>0; avail-=strlen+1) { //por cada línea
			strlen = getTextLen(txt, start, txtlen-start); //Tamaño de una línea
			// Line width measured in font 0 without spacing, the same way the loop below sums it.
			if ( SC.getTextLargo(txt, 0, start, strlen, 0, 0) >= TXT_CW ) { //TXT_CW es el ancho de la columna
				//partir
				int len = 0;
				while (j<start+strlen) { //por cada letra
					char ch=txt[j];
					int cc = getCharPos(0, getPrimaryChar(ch));
					if (cc>=0) len+=fonts_len[0][cc+1]-fonts_len[0][cc]; 
					else
					if (ch!=0) len+=espacios[0];
					int pos1 = pos+1;
					wrapped[pos]=ch;
					// On overflow, both the output position and the source index move back to just
					// after the last break char, so the rest of the line is measured again from
					// zero on a new line.
					if (len > TXT_CW) { //se pasa de la raya
						//retroceder hasta el último espacio
						int pos2 = pos1; 				
						while (pos2>=0) {
							ch=wrapped[pos2]; if (ch==' '||ch=='\n'||ch=='\t') break;
							pos2--; j--;
						}
						if (pos2<0) pos1 = pos2;
						else {
							j++;
							pos1 = pos2+1;
							wrapped[pos2] = 'N';
						}
						len=0;
					}
					j++;
					pos = pos1;
				} //while recorrer línea
			} else 
				for (int p2=Math.min(txtlen, start+strlen+1); j<p2; j++) wrapped[pos++] = txt[j];
			// Skips the line and the marker that ended it.
			start+=strlen+1; 
		}

		// Shared buffer, replaced on every call; getFormattedTxt and paintTextBlock read it
		// straight after formatting.
		lastTxtFormatted = new char[pos];
		for (int k=0; k<pos; k++) lastTxtFormatted[k]=wrapped[k];
		
		return pos;
	}
	static char[] lastTxtFormatted;
	/**
	 * Returns the shared buffer, so a later formatTxt call replaces the result.
	 */
	static char[] getFormattedTxt(int id) {
		formatTxt(txt[id], 0, txt[id].length);
		return lastTxtFormatted;
	}
	/**
	 * Moves the first line up so a block of lines is centred (HCENTER) or ends (BOTTOM) at posy.
	 * Example: 3 lines, spacey 10, HCENTER gives posy - 10.
	 */
	static int getBlockOffsetY(char[] text, int pos_text, int posy, int spacey, int align) {
		int lines = getTextLines(text, pos_text);
		if ((align & HCENTER)!=0) posy-=(spacey*lines-spacey)/2;
		if ((align & BOTTOM)!=0) posy-=(lines-1)*spacey;  			
		return posy;
	}
	/**
	 * Writes minutes, seconds and hundredths into timer from ipos and returns the position after
	 * the last char. Example: 83450 ms with all three flags gives 1:23"45.
	 */
	static int fillTimer(char[] timer, int time, int ipos, boolean bmins, boolean bsecs, boolean bmilis) {
		int pos = ipos;
		if (bmins) { //mins
			int mins = time/60000; 
			int pos1 = fillNumber(timer, mins, pos, (mins>9?2:1), false);
			timer[pos=pos1]=':'; pos++;
		}
		int pos1 = pos;
		if (bsecs)  {
			// Without minutes, seconds run up to 99 before wrapping.
			time = time % (bmins?60000:100000);
			int secs = time / 1000;
			pos=fillNumber(timer, secs, pos, 2, false);
			pos1 = pos;
		}
		int pos2 = pos1;  
		if (bmilis) {	
			time = (time%1000)/10;
			timer[pos=pos1]='"'; pos++;
			pos2 = fillNumber(timer, time, pos, 2, false);
		}  
		return pos2;		
	}
	/**
	 * Writes value as len digits with leading zeros, dropping higher digits that do not fit, and
	 * returns the next position. With dec, value is read as hundredths: 1234 and len 0 give
	 * "12.34" and return pos+5.
	 */
	static int fillNumber(char[] dst, int value, int pos, int len, boolean dec) {
		int fvalue=value;
		if (dec) fvalue/=100; 
		if (len == 0) {
			int j = fvalue;
			// len 0 means use the digit count of the value.
			do { len++; j/=10; } while (j > 0);
			len = len % dst.length;
		}
		for (int c=len-1; c>=0; c--) { dst[pos+c] = (char)((fvalue % 10) + '0'); fvalue/=10; }
		int fillnumber_pos;
		if (dec) {
			dst[pos+len]='.';
			fillnumber_pos= fillNumber(dst, value%100, pos+len+1, 2, false);
		} else fillnumber_pos=pos+len;
		return fillnumber_pos; 
	}
	/**
	 * Counts 'N' markers until the first other uppercase marker, plus one for a final line that
	 * does not end in 'N'.
	 */
	static int getTextLines(char[] txt, int start) {
		int lines = 0;
		int c; for (c=start; c<txt.length; c++) {
			char a = txt[c];
			if (a>='A' && a<='Z') {
				if (a=='N') lines++; else break;
			}
		}
		if (c>0) {
			if (c<txt.length && txt[c]!='N') lines++;
			if (c==txt.length && txt[c-1]!='N') lines++;
		}
		return lines;
	}
	/**
	 * Pixel width of txtlen chars: glyph widths plus separacion each, the space width for unknown
	 * non-zero chars, or fixed*txtlen for a fixed cell width. It does not stop at markers.
	 */
	static int getTextLargo(char[] txt, int font, int start, int txtlen, int separacion, int fixed) {
		int largo = 0;
		if (font == 1) font = 0; //esta funcion ignora grande y pequeño
		if (fixed == 0) {
			short[] chrw = fonts_len[font];
			for (int c=start; c<start+txtlen; c++) {
				int pos = getCharPos(font, getPrimaryChar(txt[c]));
				if (pos >= 0) largo+=chrw[pos+1] - chrw[pos] + separacion;
				else
				if (txt[c]!=0) largo += espacios[font];
			}
		} else largo = fixed*txtlen;
		return largo;
	}
	/**
	 * Counts chars up to the first uppercase marker, '\0', maxlen or the array end.
	 */
	static int getTextLen(char[] txt, int start, int maxlen) {
		int strlen=0;
		for (int c=start; c<start+maxlen && c<txt.length; c++) {
			char a = txt[c]; 
			if ((a<'A' || a>'Z') && a!=0) strlen++; //las mayúsculas y el fin de texto cortan la línea
			else break;
		}
		return strlen;
	}
	/**
	 * Formats from pos and draws line by line with spacey between lines. Only lines that overlap
	 * the band srcy..srcy+srcheight are drawn. Stops at an 'R' marker or below the band and
	 * returns the index reached, so a caller can resume from it.
	 */
	static int paintTextBlock(Graphics g, char[] text, int pos, int srcy, int srcheight, int posx, int posy, int align, int font, int spacey, int separacion) {
		int line_start=pos;
	    int fontlen = fonts_i[font].getHeight(); 
		int txtlen = formatTxt(text, pos, text.length);
		
		int i = pos;
		int blockOffsetY = getBlockOffsetY(lastTxtFormatted, i, posy, spacey, align);
		while (i<txtlen) {
			if (blockOffsetY > srcy+srcheight) break; //ya no se puede rellenar más
			if (lastTxtFormatted[i]=='N') {
				// Lines wholly above the band are skipped but still advance the y position.
				if (blockOffsetY+fontlen>srcy) drawText(font, g, lastTxtFormatted, line_start, line_start, i-line_start, posx, blockOffsetY, align, 0, separacion);
				line_start = i+1; //salta el carácter
				blockOffsetY+=spacey;
			}
			// 'R' ends the block; the final partial line is drawn after the loop.
			if (lastTxtFormatted[i]=='R') break; //esto es un parámetro, no texto
			i++;
		}
		if (blockOffsetY > srcy+srcheight) {}//paso a la siguiente rectangulo
		else {
			drawText(font, g, lastTxtFormatted, line_start, line_start, i-line_start, posx, blockOffsetY, align, 0, separacion);
		}
		return i;
	}
	/**
	 * Draws the whole array from index 0.
	 */
	static int drawText(int font, Graphics g, char[] txt, int posx, int posy, int pivot, int fixed, int separacion) {
		return drawText(font, g, txt, 0, 0, txt.length, posx, posy, pivot, fixed, separacion);
	}
	
	static char[] flecha_der=new char[]{ '{' }; 
	static char[] flecha_izq=new char[]{ '}' }; 
	static char[] flecha_up=new char[]{ '<' }; 
	static char[] flecha_down=new char[]{ '>' }; 
	/**
	 * Draws one line until a marker, anchored by pivot. Chars before start_char advance x but are
	 * not drawn. Returns the index of the char that used up print_len, or the index where the line
	 * ended.
	 */
	static int drawText(int font, Graphics g, char[] txt, int start, int start_char, int print_len, int posx, int posy, int pivot, int fixed, int separacion) {
		if (font == 1) font = 0; //esta funcion ignora grande y pequeño		
		Image ifont = fonts_i[font]; short[] chrw = fonts_len[font];
		// The font 0 image holds two rows of glyphs, so each glyph is half the image height.
		int chrh = (font == 0 ? (ifont.getHeight() >> 1) : ifont.getHeight()); 
		//calcular posiciones
		int strlen = getTextLen(txt, start, txt.length-start);
		int largo = getTextLargo(txt, font, start, strlen, separacion, fixed);
		if ((pivot & WCENTER)!=0) posx -= largo >> 1; 
		if ((pivot & RIGHT)!=0) posx -= largo;
		if ((pivot & BOTTOM)!=0) posy -= chrh;
		if ((pivot & HCENTER)!=0) posy -= chrh >> 1;
		// The clip is reset to the full screen before drawing.
		noClip(g);
		int c; for (c=start; c<start+strlen; c++) {
			char a = (char)(txt[c]&255);
			int pos = getCharPos(font, getPrimaryChar(a));
			int espacio;
			if (pos>=0) {
				int offset=0;
				espacio = chrw[pos+1] - chrw[pos];
				// A negative width falls back to 5 pixels.
				if (espacio<0) espacio=5;
				// In fixed-width mode the glyph is centred in its cell, and the shift is undone
				// after drawing.
				if (fixed>0) {
					offset = (fixed - espacio) / 2; //Centrar
					posx+=offset;
				}
				if (c>=start_char) {
					int plusy=posy;
					int desp=0;
					int fila_y=0;
					
					if (fonts_desplazamiento[font] != null) desp=fonts_desplazamiento[font][pos];
					// Glyph indexes from 30 on (digits and later symbols) sit in the second row.
					if (pos>=30) fila_y=chrh;
					plusy+=desp;		
										
					g.drawRegion(ifont, chrw[pos], desp+fila_y, espacio, chrh-desp, 0, posx, plusy, TOP | LEFT);
					int acento = getSecondaryChar(a);
					// Accents are centred over the base glyph and drawn 2 pixels higher.
					if (acento>=0) {
						int pos2 = getCharPos(font, acento);
						int espacio2 = chrw[pos2+1] - chrw[pos2];
						if (espacio2<0) espacio2=5;
						desp=0;
						fila_y=0;
						
						plusy=posy;
						if (fonts_desplazamiento[font] != null) desp=fonts_desplazamiento[font][pos2];
						if (pos2>=30) fila_y=chrh;
						plusy+=desp;		
																	
						g.drawRegion(ifont, chrw[pos2], desp+fila_y, espacio2, chrh-desp, 0, posx + ((espacio-espacio2)>>1), plusy-2, TOP | LEFT);
					}
					// Stops after print_len drawn chars.
					if ((--print_len) <= 0) return c;
				}
				if (fixed>0) {
					posx-=offset;
				}
			} //si hay posicion 
			else espacio = espacios[font] - separacion;
			// A '\0' char does not move the pen.
			if (a!=0) {
				if (fixed>0) posx+=fixed;
				else 
					posx+= espacio + separacion; //Siguiente char
			} 
		} //for c
		return c; //por si se ha salido, para saber donde se quedo
	}
	/**
	 * Number of events; the per-event arrays, world_records and tipo_score each have this many
	 * rows.
	 */
	static final int TOTAL_EVENTOS = 10;  
	//paletas
	static byte[][] paletas_char;
	static byte[][] paletas_char_cabezas;
	static byte[][] paletas_char_ornam;
	static byte[][] paletas_char_esgrima;
	static byte[][] paletas_char_paloma;
	static byte[][] paletas_char_medalla_gym;
	static byte[][] paletas_char_gimnasia;
	static byte[][] paletas_char_medalla_ornam;
	
	static GadgetVentana gventana;
	/**
	 * Six result windows, each sharing the same font, offset and direction lists.
	 */
	static GadgetVentana[] resultados;
	static GadgetVentana getGadgetVentana() {
		return new GadgetVentana(iventana, rventana);
	}
	
	/**
	 * Needs initStatic first for the loader and screen height. Resource reads happen in this
	 * order, so reordering them would assign data to the wrong fields.
	 */
	static void initStaticOlimpiadas() throws Exception {
		for (int i=0; i<txt_backup.length; i++) txt_backup[i] = loader.loadCharBlock(CS.TXTOLIMPIADAS_LANG0+i);
		
		loader.setResource(CS.SVENTANA);
		rventana = loader.readSquare(2);
		iventana = loader.loadImage(CS.IVENTANA);
		gventana = new GadgetVentana(iventana, rventana);
		
		// These three lines are read from the same resource right after the window table.
		short[] fonts_para_resultados = loader.readLine(1);
		short[] offsets_para_resultados = loader.readLine(2);
		short[] dirs_para_resultados = loader.readLine(1);
		resultados = new GadgetVentana[6]; 
		for (int c=0; c<resultados.length; c++) {
			resultados[c] = getGadgetVentana();
			resultados[c].setStatList(null, fonts_para_resultados, offsets_para_resultados, dirs_para_resultados);
		}
		iguitop = loader.loadImage(CS.IGUITOP); 
		trans = loader.loadImage(CS.ITRANS);
		vida = loader.loadImage(CS.IVIDA);
		border_top = iguitop.getHeight();
		// Shrinks both borders when they would leave less than the minimum middle area;
		// border_bottom and border_len follow from border_top.
		if ( DCH - (border_top<<1) < CS.GUI_MIN_HELP_AREA ) border_top = (DCH - CS.GUI_MIN_HELP_AREA)/2;
		border_bottom = DCH - border_top;
		border_len = border_bottom - border_top; 
		
		// The palette tables are read in this order, which differs from the order the fields are
		// declared in.
		loader.setResource(CS.PALCHAR);
		paletas_char =  loader.readSquareB(1);
		paletas_char_cabezas =  loader.readSquareB(1);
		paletas_char_esgrima =  loader.readSquareB(1);
		paletas_char_medalla_gym =  loader.readSquareB(1);
		paletas_char_gimnasia =  loader.readSquareB(1);
		paletas_char_medalla_ornam =  loader.readSquareB(1);
		paletas_char_ornam =  loader.readSquareB(1);
		paletas_char_paloma =  loader.readSquareB(1);
	}
	/**
	 * Loads the image and value table, then anchors the gadget top-centre, 16 pixels above the
	 * bottom of the screen.
	 */
	static GadgetCorrer getGadgetCorrer() throws Exception {
		Image back = loader.loadImage(CS.IGADGET_CORRER);
		short[][] valores = loader.readSquare(2);
		GadgetCorrer gcorrer = new GadgetCorrer(back, valores);
		gcorrer.setRef(SC.M_CT);
		gcorrer.setPosition(MDCW, DCH-16);
		return gcorrer;
	}

	/**
	 * Stores newrecord when it ties or beats the current record: lower wins where tipo_score is 0,
	 * higher where it is 1. The level is clamped to the row, and a negative game id returns false.
	 */
	static boolean setWR(int juego, int nivel, int newrecord) {
		boolean iswr=false;
		if (juego>=0) {
			int wr = getWR(juego, nivel);
			if ((tipo_score[juego]==0 && newrecord<=wr) || (tipo_score[juego]==1 && newrecord>=wr)) {
				world_records[juego][inRange(nivel, 0, world_records[juego].length-1)] = newrecord;
				iswr=true;
			}
		} 
		return iswr;
	}
	static int getWR(int juego, int nivel) {
		return juego>=0?world_records[juego][inRange(nivel, 0, world_records[juego].length-1)]:0;
	}
	/**
	 * One row per event, with one entry per level for some events. saveState and loadState walk
	 * every entry, so row lengths fix the stored layout.
	 */
	static int world_records[][] = new int[][] {
			new int[] {9400},
			new int[] {910},
			new int[] {23, 33, 38, 45},
			new int[] {20},
			new int[] {9400},
			new int[] {910},
 			new int[] {2200},
			new int[] {160, 160, 160, 160},
			new int[] {75000, 75000, 75000, 75000},
			new int[] {850, 890, 900, 910},
		};
	//0: gana el valor menor, 1: gana el valor mayor
	static short tipo_score[] = new short[] { 0, 1, 1, 1, 0, 1, 1, 1, 0, 1 };

	/**
	 * The left half of the border image is tiled along the bottom border and the right half just
	 * above the top border; tp 0 also fills the middle area.
	 */
	static void paintBackdrop(Graphics g, int tp) {
		Image i = iguitop;
		int w = i.getWidth()>>1;
		int h = i.getHeight();
		fillImage(g, i, 0, border_bottom, DCW, h, 0, 0, w, h);
		
		fillImage(g, i, 0, border_top-h, DCW, h, w, 0, w, h);
		if (tp == 0) SC.fillImage(g, trans, 0, border_top, DCW, border_len);
	}
	static void fillImage(Graphics g, Image i, int posx, int posy, int w, int h) {
		fillImage(g, i, posx, posy, w, h, 0, 0, i.getWidth(), i.getHeight());
	}
	/**
	 * Tiles the source region over the target rectangle and leaves the clip set to that rectangle.
	 */
	static void fillImage(Graphics g, Image i, int posx, int posy, int w, int h, int srcx, int srcy, int srcw, int srch) {
		g.setClip(posx, posy, w, h);
		for (int y=posy; y<h+posy; y+=srch) {
			for (int x=posx; x<w+posx; x+=srcw) {
				g.drawRegion(i, srcx, srcy, srcw, srch, 0, x, y, TOP | LEFT);
			}
		}
	}
	static void fillImageDesp(Graphics g, Image i, int timediv, int posx, int posy, int w, int h) {
		// Offset grows with elapsed time and wraps at the image width, making the tiling scroll.
		int minx = (SC.totalTimer() / timediv)%i.getWidth();
		fillImage(g, i, posx-minx, posy-minx, w+minx, h+minx);
	}
	static Image iguitop;
	static int border_top;
	static int border_bottom;
	static int border_len;
	static Image iventana;
	static Image trans; 
	static Image vida;
	static short[][] rventana;
	
	/**
	 * Replaces the first "#0", "#1", ... placeholder with the matching value.
	 */
	static String replaceValues(String src, String[] values) {
		for (int c=0; c<values.length; c++)
			src = replace(src, "#"+c, values[c]);
		return src;
	}
	/**
	 * Writes decimal digits right-aligned at the end of dst, each as '0' plus the digit. With
	 * clear, the slots before the digits are filled with clearchar; for example 42 in 4 chars with
	 * 'N' gives "NN42".
	 */
	static char[] loadNumber(char[] dst, int number, boolean clear, char clearchar) {
		int pos=dst.length-1;
		if (number==0) { dst[pos--]='0'; }
		else
		while (pos>=0 && number!=0) { dst[pos--]='0'; dst[pos+1]+=number%10; number/=10; }
		while (clear && (pos>=0)) dst[pos--]=clearchar;
		return dst;
	}
	/**
	 * Right-aligns with 'N' padding, then moves the digits to the front: 42 in 4 chars becomes
	 * "42NN", and text drawing stops at the first 'N'.
	 */
	static char[] loadNumber(char[] dst, int number) {
		loadNumber(dst, number, true, 'N');
		int start_pos;
		for (start_pos=0; dst[start_pos]=='N' && (start_pos<dst.length); start_pos++);
		int pos=0;
		if (start_pos>0) {
			while (start_pos<dst.length) 
			{dst[pos]=dst[start_pos]; dst[start_pos++]='N'; pos++; }
		} 		
		return dst;
	}
	/**
	 * Three high scores with their medal counts, stored by saveState.
	 */
	static short highscoresmedals[] = new short[3];
	static int highscores[] = new int[3];
}

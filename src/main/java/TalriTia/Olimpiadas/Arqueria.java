/*
 * Runs the archery event as a state machine driven by elapseTime. There are three rounds of six
 * arrows each. Each round, nextRound clears the arrows, draws a new wind and resets to state 0.
 * The state then moves through 1, where the round banner shows, and 8, where the whistle sounds,
 * to 2 for aiming. In state 2 the fire key from handleInput sets state 3 to shoot. After a shot
 * the state returns to 2 through 10 while arrows remain, or goes to 4 to end the round or the
 * event. While the zoom window is open, the sight drifts randomly and the camera follows it.
 * initResources has to run before initJuego, because initJuego adds the sprites it builds to the
 * scene and starts the first round.
 */
package TalriTia.Olimpiadas;

class Arqueria extends Juego {
	final int rounds = 3;
	final int nflechas = 6;
	SpriteAnimado[] flechas;
	SpriteAnimado[] sombras;
	Fondo fondoflecha;
	/**
	 * Ring widths from the scene data, read from the centre outwards by getScorePos.
	 */
	short mapscore[];
	SpriteAnimado archer;
	
	/**
	 * Target centre and radius in scene coordinates, taken from where the target detail image
	 * sits.
	 */
	int blanco_x,blanco_y,radio;	
	
	
	/**
	 * Wind: deviation size, direction in multiples of 45 degrees, and displayed strength.
	 */
	int desvio,angulo_wind,fuerza_wind;
	SpriteAnimado mira, viento;	
	int max_desvio = 50;	
	int flecha_pos;
	/**
	 * Wind offset added to every landing point this round.
	 */
	int desviox,desvioy;
	int elapsed_time=0;		
	/**
	 * max_rand caps the drift velocity; mili_rand scales its random change per elapsed time unit.
	 */
	int max_rand,mili_rand;
	GadgetVentana gventana;
	int round;
	/**
	 * Current drift velocity of the sight, carried from frame to frame.
	 */
	int rand_x,rand_y;
	Image buffondo;
	/**
	 * Arrow sprite state, cycled through 1 to 8 so consecutive arrows differ.
	 */
	int variante_flecha;
	
	Image target;
	
	int getAbsScore() {
		return puntaje_player * 17;
	}
	/**
	 * Adds ring widths until the running total reaches the distance, scoring 10 for the first
	 * ring, then 9, and so on. With widths {10,10,...}, distance 15 passes 10 but not 20, so it
	 * scores 9; beyond every ring it scores 0.
	 */
	int getScorePos(int distancia) {
		
		int acc = 0;
		int count = 10;
		for (int c=0;c<mapscore.length;c++,--count) {
			acc += mapscore[c];
			if (distancia <= acc) {
				return count;
			}
		}
		return 0;		
		
	}
	
	void randWind(int min_fuerza, int max_fuerza) {
		// Upper bound clamped to 0..100 before drawing the strength above min_fuerza.
		fuerza_wind = SC.rand(min_fuerza, SC.inRange(max_fuerza,  0, 100) - min_fuerza, true);
		
		int ang_wind =  SC.rand(0, 7, true);
		// Direction index times 45; the wind sprite uses states 2 onward for the eight directions.
		angulo_wind = ang_wind * 45;
		viento.setEstado(ang_wind + 2);
		viento.setPosition(gventana.sprite_x + CS.ARCHER_OFFSET_VIENTO_X, gventana.sprite_y + CS.ARCHER_OFFSET_VIENTO_Y);
		
		// Writes tens and units digits into title slots 0 and 2 (48 is '0'); a strength of 37
		// shows '3' and '7'.
		gventana.texto_titulo[0] = (char) (fuerza_wind / 10 + 48);
		gventana.texto_titulo[2] = (char) (fuerza_wind % 10 + 48);
		
				
		// Deviation grows linearly with strength and is split into x and y parts by splitFuerza.
		desvio =  max_desvio * fuerza_wind / CS.ARCHER_DIV_FUERZA_VIENTO;
		splitFuerza(desvio, angulo_wind);
		desviox = fuerzax;
		desvioy = fuerzay;
		
	}
	

	/**
	 * The state checks run in order within one call, so a state set early is handled in the same
	 * tick: a shot in state 3 passes through 10 to 2 at once, and 10's timer replaces 3's.
	 */
	public void elapseTime(int time) {
		elapsed_time = time;

		if (estado_juego == 0) { 
			setTimer(700);
			mira.enabled = false;
			estado_juego  = 1;
		}		
		
		if (estado_juego == 1) {
			if (timerElapsed()) {
			
				ventanaFlotante(SC.replace(SC.txt[CS.TXT_WAVES], "#1", "" + round), 1500, false);
				setTimer(1500);
				estado_juego  = 8;
				
			}
		}
		
		
		// ronda
		if (estado_juego == 8) {
			if (timerElapsed()) {
				setTimer(500);
				SC.playFX(CS.POS_EFECTO_WHISTLE);				
				estado_juego  = 2;
			}
				
		}
		
		
		
		if (estado_juego == 2) {
			if (timerElapsed()) {				
				mira.enabled = true;
				
				// The zoom window opens only once the archer sprite is in state 12; until then it
				// is put in state 11.
				if (archer.estado == 12) {						
						gventana.enabled = true;						
				} else {
					if (archer.estado != 11)
						archer.setEstado(11);
				}
				
									
			}
		}
		
		if (estado_juego == 3) {								
			setTimer(1500);
			archer.setEstado(13);
			mira.enabled = false;
			disparaFlecha();
			
			// flecha_pos counts arrows shot this round; after the sixth the round ends through
			// state 4.
			if (flecha_pos < flechas.length)
				estado_juego = 10;
			else
				estado_juego = 4;
			
		}
		
		// ronda
		if (estado_juego == 10) {
			setTimer(1500);
			mira.enabled = false;
			estado_juego  = 2;					
				
		}
		
		
		// Each frame the sight moves by its velocity times elapsed time, the velocity gets a
		// random time-scaled nudge clamped to ±max_rand, the position is kept inside the scene,
		// and the camera centres on the sight within the window area.
		if (gventana.enabled) {
			mira.moveBig(rand_x * time,rand_y * time);
			rand_x += SC.rand(0, mili_rand * time, false);
			rand_y += SC.rand(0, mili_rand * time, false);
			rand_x = SC.inRange(rand_x, -max_rand, max_rand);
			rand_y = SC.inRange(rand_y, -max_rand, max_rand);
			
			int px = SC.inRange(mira.posx, 0,  fondo.scenew);
			int py = SC.inRange(mira.posy, 0,  fondo.sceneh);
			if (px != mira.posx || py != mira.posy) {
				mira.setPosition(px, py);
				
			}
			
			fondo.setCamara(mira.posx - (gventana.widthArea() >> 1), mira.posy - (gventana.heightArea() >> 1));
						
		}
		
		
		if (estado_juego == 4) {
			if (timerElapsed()) {
				if (round < rounds)
					nextRound();
				else {
					gventana.enabled = false;
					// Final results: opponents are drawn around the cut minus 10, and the player
					// qualifies when the total reaches qualify_player.
					fillRandomResultList(puntaje_player, qualify_player - 10,  20, true, 2, actual_world_record, qualify_player);
					
					juegoCompleto(puntaje_player >= qualify_player);										
				}
			}
				
		}
	
		// The archer animation advances every tick whatever the state.
		archer.elapseTime(time);
		
	}
	

	/**
	 * Picks a random point within the target radius, at a random angle around the centre.
	 */
	void randMira() {
		int largo = SC.rand(0, radio, true);
		int angulo = SC.rand(0, 360, true);
		splitFuerza(largo, angulo);
		mira.setPosition(blanco_x + fuerzax, blanco_y + fuerzay);
		
	}
	
	/**
	 * Uses the first idle arrow; the landing point is the sight plus the wind offset, with y
	 * subtracted, and it scores by distance to the target centre.
	 */
	void disparaFlecha() {
		for (int c=0;c<flechas.length;c++)
			if (!flechas[c].enabled) {	
				SC.playFX(CS.POS_EFECTO_THUD);
					
				flechas[c].enabled = true;				
				sombras[c].enabled = true;
									
				
				int fx = mira.posx + desviox;
				int fy = mira.posy - desvioy;
				
				
				int difx = fx - blanco_x ;
				int dify = fy - blanco_y ;
				int length = SC.vlength(difx, dify);
						
				
				variante_flecha = (variante_flecha % 8) + 1;
				flechas[c].setEstado(variante_flecha); // next arrow variant
				sombras[c].setEstado(0);
					
				
				flechas[c].setPosition(fx, fy);
				sombras[c].setPosition(fx, fy);
				
				
				flecha_pos++;
				// balas is the count of arrows left, shown by the GUI.
				balas = nflechas -  flecha_pos;						
				repaint_gui = true;
				
				
				puntaje_player += getScorePos(length);
				SC.fillNumber(medio_muestra, puntaje_player, 0, 0, false);
				
				
				// Both arrays are sorted by position; the slots are then packed with shadows
				// first, then arrows, then the sight in the slot after them.
				SC.orderSprites(flechas, flechas.length);
				SC.orderSprites(sombras, sombras.length);	// ordena por posicion, ambos copiados al mismo orden, por esto funciona				
				int s;
				
				for (s=0;s<sombras.length;s++)
					fondo.fixed_sprites[s] = sombras[s];
				
				for (s=0;s<flechas.length;s++)
					fondo.fixed_sprites[sombras.length + s] = flechas[s];	
				
				fondo.fixed_sprites[flechas.length + sombras.length] = mira; // esto supuestamente va sobre las sombras
				
				return;
			} 
	}
	
	void nextRound() {
		for (int c=0;c<flechas.length;c++) {							
			flechas[c].enabled = false;
			sombras[c].enabled = false;
			
		}
		
		
		flecha_pos=0;
		balas = nflechas -  flecha_pos;	
		repaint_gui = true;
		archer.setEstado(10);
		
		
		archer.setPosition(SC.MDCW, SC.DCH-CS.GUI_H-5);
		
		// On screens under 128 pixels high the archer is shifted 14 pixels lower.
		if (SC.DCH < 128) {
			archer.move(0, 14);
		}
		
		// Indexed by nivel and nivel+1, so level 0 draws strength between 5 and 20 and level 3
		// between 90 and 92; the five entries cover levels 0 to 3.
		int rnd_wind[] = {5,20,60,90,92};
		randWind(rnd_wind[nivel],rnd_wind[nivel+1] );
		
		
		variante_flecha = SC.rand(1, 8, true);
		
		gventana.enabled = false;
		
		// Incremented after setup, so with round starting at 0 the first banner reads 1.
		round++;

	
		estado_juego = 0;
	}

	/**
	 * Per-level tables for levels 0 to 3 set the qualifying cut (140 to 150) and the drift limits;
	 * a higher level means a higher cut and faster drift.
	 */
	public void initJuego() {
		formato_wrql = 2;
		muestra_gui = true;
		
		int cut[] = {140,144,148,150};		
		qualify_player = cut[nivel];		
		
		int maxr[] = {1800,2400,3000,3500};
		max_rand = maxr[nivel];		
		
		int mrand[] = {80,100,120,140};
		mili_rand = mrand[nivel];
		
		puntaje_player = 0;
		round = 0;
		
		for (int c=0;c<flechas.length;c++) {
			fondo.addSprite(flechas[c]);
			fondo.addSprite(sombras[c]);
		}	
		fondo.addSprite(mira);
		
		nextRound();
		
	}

	/**
	 * The background is composited once into buffondo, no wider than the scene or screen and no
	 * taller than the grass image or the play area above the GUI.
	 */
	public void initResources() throws Exception {
		archerSwitch = true;
		
		SC.output("GAME: Archery");		
		
		if (canvas != null) {
			canvas.loading_active = true;
			canvas.help_check = 1;
		}
	
		juego_offset = 7;
		medio_muestra = new char [4];
		

		Image img = SC.loader.loadImage(CS.ISCENEARQUERIAPASTO);
		buffondo = Image.createImage(Math.min(CS.ARCHER_SCENE_W,SC.DCW),Math.min(img.getHeight(),SC.DCH - CS.GUI_H) );
		
		
		Graphics g = buffondo.getGraphics();
		// dif is zero or negative, so the grass is drawn shifted up and only its bottom part
		// shows; a 200-pixel image over a 150-pixel area gives dif -50.
		int dif = buffondo.getHeight() - img.getHeight();
		SC.fillImage(g, img, 0,dif, buffondo.getWidth(),buffondo.getHeight() - dif);
		SC.doGC();	
		
		img = SC.loader.loadImage(CS.ISCENEARQUERIA);
		g.drawImage(img, buffondo.getWidth()/2, buffondo.getHeight()-CS.ARCHER_OFFSET_DECORADO,Graphics.HCENTER|Graphics.BOTTOM);	
		SC.doGC();	
		
		
		fondo = Fondo.createFondo(CS.ISCENEARQUERIAPARED);		
		
		target = SC.loader.loadImage(CS.ITARGET);		
		fondo.setImageDetalle(target,new short[][]{{0,0,(short)target.getWidth(),(short)target.getHeight()}},0);
		
		
		
		gventana = SC.getGadgetVentana();		
		gventana.setSize(CS.ARCHER_LARGO_VISTA,CS.ARCHER_ALTO_VISTA);
		gventana.setRef(Graphics.TOP|Graphics.HCENTER);
		
		gventana.setPosition(SC.MDCW,CS.ARCHER_OFFSET_VENTANA_Y);		
		
		gventana.alto_titulo = CS.ARCHER_ALTO_TITULO_VENTANA;
		gventana.texto_titulo = SC.txt[CS.TXT_KMPH];
		
		fondo.setViewport(gventana.sprite_x,gventana.sprite_y,gventana.sprite_w,gventana.sprite_h);
		
		
		mira = SpriteAnimado.loadSpriteAnimado(CS.SARCHER, CS.IARCHER);
		mira.setEstado(0);
		mira.setPosition(SC.MDCW,SC.MDCH);
		
				
		SpriteAnimado flecha = SpriteAnimado.loadSpriteAnimado(CS.SFLECHAS, CS.IFLECHAS);
		flecha.offset_mirror = 0;
		
		flechas = new SpriteAnimado[nflechas];
		sombras = new SpriteAnimado[nflechas];
		for (int c=0;c<flechas.length;c++) {
			flechas[c] = new SpriteAnimado();	
			sombras[c] = new SpriteAnimado();	
			
			flechas[c].loadSprite(flecha);
			sombras[c].loadSprite(flecha);
		}
		
		// Centre is detail fields 2 and 3 plus half the target size; the radius is half its width.
		blanco_x = fondo.detalle[0][2] + (target.getWidth()>>1);
		blanco_y = fondo.detalle[0][3] + (target.getHeight()>>1);
		radio = target.getWidth()>>1;
		
		mapscore = fondo.scene_data[0];
		
		// The archer and wind sprites copy the sight's sprite data, so all three share one sprite
		// sheet.
		archer = new SpriteAnimado();
		archer.loadSprite(mira);
		
		
		viento = new SpriteAnimado();
		viento.loadSprite(mira);
		viento.offset_mirror = 0;
		
		// The arrow counter draws from the archer's tiles and first rectangle.
		imgbalas = archer.tiles;
		balasarea = archer.rects[0];		
		
		positionVentanaFlotante(SC.MDCW, (SC.DCH-CS.GUI_H)/2, 170, 74, Graphics.HCENTER | Graphics.VCENTER);
		
	}
	

	/**
	 * Draws the background bottom-aligned above the GUI and resets the scene viewport to the
	 * window area each frame. The window, wind icon and scene appear only while the window is
	 * open, and the archer is clipped to the play area.
	 */
	@Override
	public void handleRepaint(Graphics g) {
		
		g.drawImage(buffondo, SC.MDCW, SC.DCH-CS.GUI_H-buffondo.getHeight(), Graphics.TOP|Graphics.HCENTER);
		
		int vx = gventana.posxArea(); 
		int vy = gventana.posyArea();			
		int vw = gventana.widthArea();
		int vh = gventana.heightArea();
		
		fondo.setViewport(vx,vy,vw,vh);
				
		if (gventana.enabled) {
			gventana.paint(g);
			SC.noClip(g);			
			
			viento.paint(g);
			
			
			fondo.paintAll(g);
			
		
		}
		
	
		
		archer.paint(g,0,0,SC.DCW, SC.DCH-CS.GUI_H, 0,0,false);
		
		pintaIndicadorMedio(g);
		
	}
	/**
	 * In state 2, bits 8, 0x10, 2 and 4 move the sight by 5000 times the last elapsed time, and
	 * 0x20 shoots only if the sight is enabled. Only the fire bit is consumed there; outside state
	 * 2 every key is consumed.
	 */
	public int handleInput(int keys) {
		int consumed = 0;
		
			
			int move_speed = 5000;
			int mv = move_speed * elapsed_time;

			
			if (estado_juego == 2) {				
				
				// left
				if ((keys & 8) != 0) 
					mira.moveBig(-mv, 0);
				// right
				if ((keys & 0x10) != 0) 
					mira.moveBig(mv, 0);
				
				// up
				if ((keys & 2) != 0) 
					mira.moveBig(0,-mv);
				// down
				if ((keys & 4) != 0) 
					mira.moveBig(0,mv);
					
				// fire
				if ((keys & 0x20) != 0) {
					if (mira.enabled)
						estado_juego = 3;
					
					consumed = keys & 0x20;
				}
			} else
				consumed = keys;
			
		
		
		
		return consumed;
		
	}


}

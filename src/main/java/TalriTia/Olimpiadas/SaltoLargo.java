/*
 * Runs a long-jump event as a state machine on estado_juego, advanced by elapseTime. Each round
 * waits, whistles and lets the runner speed up through gcorrer until SL_X_FIN_CORRER. The angle
 * gadget then turns on, and handleInput swaps the runner for the jumper. When the angle is set,
 * speed is split into fuerzax and fuerzay for flight (states 4 and 5), with an optional sand slide
 * (40), then scoring (6, 7) or a foul (10, 11). After three rounds the results list is filled and
 * the game ends. The camera follows whichever of runner or jumper is visible.
 */
package TalriTia.Olimpiadas;

class SaltoLargo extends Juego{
    int suelo;
    SpriteAnimado bandera,corredor,
	saltador,festejo,arena;                 
    GadgetCorrer gangulo;
    /**
     * start_salto is the jumper's x at takeoff, checked against the jump line; caidapos is the
     * landing x.
     */
    int start_salto,caidapos;
    /**
     * In hundredths of CS.SL_METRO units, clamped to 0..5000.
     */
    int distancia;
    char[] num = new char[2];


    void setBandera(int estado){


	bandera.setEstado(estado);
    }

    /**
     * fuerzavars
     */

    void moveSaltador(int time){
	// fuerzay grows by gravity each step, so the negative (upward) speed shrinks until it reaches
	// 0 or more, which state 4 watches for.
	saltador.moveBig(fuerzax*time, 
			 getNewPosition(fuerzay,gravedad,time));
	fuerzay += (gravedad * time);
    }

    /**
     * low scores contribution
     */
    int getAbsScore(){
	return puntaje_player*3;
    }
    
    /**
     * input
     */

    public int handleInput(int keys){
	// Returns a mask of the keys it consumed. While the runner is running, key bit 2 sends gadget
	// event 2, and the first press (gadget state 0) also swaps runner for jumper at the same spot.
	// Any key in 0x38 feeds event 1 to gcorrer.
	int consumed = 0;

	if (gangulo.enabled){
	    // Screen coordinates: camera position is subtracted, 50 px right of the runner.
	    gangulo.setPosition(corredor.posx-fondo.camx + 50,corredor.posy-fondo.camy);
	    if (corredor.estado == 0 && ((keys & 2) != 0)){
		if (gangulo.estado == 0) {
		    corredor.enabled = false;
		    saltador.setEstado(0);
		    saltador.setPosition(corredor.posx,corredor.posy);
		    saltador.enabled = true;
		}
		// transito!!!!
		gangulo.evento(2);
	    } else {
		gangulo.evento(0);
	    }
	}

	if ((keys & 0x38) != 0){
	    gcorrer.evento(1);
	    consumed |= (0x38);
	}
	return consumed;
    }


    void nextRound(){
	corredor.enabled = true;
	corredor.setEstado(1);
	fondo.posSpriteDetalle(corredor, 0);
	saltador.enabled = false;
	festejo.enabled = false;
	medio_muestra[0] = 0;
	gangulo.init();
	gangulo.velocidad = 10;
	gangulo.enabled = false;
	gcorrer.init();
	gcorrer.enabled = false;
	
	repaint_gui = true;
	setBandera(0);
	medio_muestra = new char[5];

	// Ground y is read after posSpriteDetalle has placed the runner, so landing compares against
	// that placed y.
	suelo = corredor.posy;
	estado_juego = 0;
	// initJuego sets round to 0, so rounds run 1..3; state 20 ends the game once round reaches 3.
	round ++;
    }

    int round;
    public void elapseTime(int time){
	super.elapseTime(time);
	gcorrer.elapseTime(time);


	// Runs once per round, arming the 1500 ms pre-start wait.
	if (estado_juego == 0){
	    setTimer(1500);
	    estado_juego++;
	}

	if (estado_juego == 1 && timerElapsed()){
	    // empezar el bardo, y setear al corredor a correr
	    SC.playFX(CS.POS_EFECTO_WHISTLE);
	    gcorrer.enabled = true;
	    corredor.setEstado(0);




	    estado_juego++;
	}

	// The run-up ends when the runner passes CS.SL_X_FIN_CORRER; the angle gadget then takes over.
	if (estado_juego == 2 && corredor.posx > CS.SL_X_FIN_CORRER){
	    gcorrer.enabled= false;
	    gangulo.enabled = true;
	    estado_juego++;
	}

	if (estado_juego == 3){
	    if (saltador.enabled) {
		saltador.setEstado(0);
		
		if (gangulo.anguloListo()){
		    // Speed scaled by 1400/1024 is split by angle. fuerzay is negated so the jump
		    // starts upward.
		    splitFuerza(SC.porcentaje(gcorrer.getVelocidad(),1400),
				gangulo.getAngulo());
		    fuerzay *= -1;
		    start_salto = saltador.posx;
		    estado_juego++;
		}
	    } else {
		// p$#$ mal parado
		if (corredor.posx> CS.SL_X_ARENA){
		    corredor.setEstado(1);
		    estado_juego = 10;
		}
	    }
	}






	// Sand slide: speed drops by 100 per ms of elapsed time while the sand effect follows the
	// jumper.
	if (estado_juego == 40){

	    if (fuerzax > 0){
		saltador.moveBig(fuerzax*time,0);
		fuerzax -= ((time * 100));
		arena.setPosition(saltador.posx,saltador.posy);
	    } else {
		arena.enabled = false;
		estado_juego = 6;
		setTimer(500);
	    }
	}
	// State 5 is tested before state 4, so a switch from 4 to 5 takes effect on the next call.
	if (estado_juego == 5){ // vuelo
	    repaint_gui = true;

	    moveSaltador(time);
	    if (saltador.posy >= suelo) {
		// llegó al suelo, arena!
		SC.playFX(CS.POS_EFECTO_THUD);
		saltador.setPosition(saltador.posx,suelo);
		saltador.setEstado(3);
		caidapos = saltador.posx;

		// Only landings with horizontal speed above 18000 go through the sand slide.
		if (fuerzax>18000){
		    arena.setEstado(0);
		    arena.enabled = true;
		    arena.setPosition(saltador.posx,saltador.posy);
		    estado_juego = 40;
		} else {
		    estado_juego = 6;
		    setTimer(500);
		}
	    }
	}
	if (estado_juego == 4){ // vuelo
	    repaint_gui = true;
	    moveSaltador(time);

	    if (fuerzay >= 0){
		saltador.setEstado(2);
		estado_juego++;
	    }

	}
	// A jump counts only if takeoff x is at or before the line and distance exceeds 300. For
	// example, landing 3 * SL_METRO past the line gives 300, which is a foul.
	if (estado_juego == 6 && timerElapsed()){
	    //move flaga
	    saltador.enabled = false;
	    corredor.enabled = true;
	    corredor.setPosition(saltador.posx, suelo);
	    corredor.setEstado(1);
	    setTimer(1500);
	    gangulo.enabled = false;

	    // nro flagita
	    distancia = ((caidapos-CS.SL_X_LINEA_SALTO)*100 )/ CS.SL_METRO;

	    distancia = SC.inRange(distancia,0,5000);


	    if (start_salto <= CS.SL_X_LINEA_SALTO && distancia > 300){
		estado_juego++;
		setBandera(1);
	    } else  estado_juego = 10;
	}
	// Shows the distance, keeps the best score, and celebrates if it reaches the qualifying mark.
	if (estado_juego == 7 && timerElapsed()){
	    SC.fillNumber(medio_muestra,distancia,0,0,true);
	    setTimer(1500);
	    estado_juego = 20;


	    if (distancia > puntaje_player) puntaje_player = distancia;
	    if (distancia >= qualify_player){
		corredor.enabled = false;
		festejo.enabled = true;
		festejo.setEstado(0);
		festejo.setPosition(corredor.posx, corredor.posy);
	    } else corredor.setEstado(2);
	}
	if (estado_juego == 10){
	    setTimer(1500);

	    gangulo.enabled = false;
	    gcorrer.enabled = false;
	    estado_juego++;
	}
	if (estado_juego == 11 && timerElapsed()){
	    corredor.setEstado(2);
	    setBandera(2);
	    ventanaFlotante(SC.txt[CS.TXT_FAULT],1500,false);

	    gangulo.enabled = false;
	    setTimer(1500);
	    estado_juego = 20;
	}
	
	// After the third round, fills the results table around the player's best and ends the game,
	// passing whether the player qualified.
	if (estado_juego == 20 && timerElapsed()){
	    if (round < 3){
		nextRound();
	    } else {
	// poner tabla llena necesaria!
		fillRandomResultList(puntaje_player,
				     qualify_player-50,150,true,1,
				     actual_world_record,
				     qualify_player);
		juegoCompleto(puntaje_player>=qualify_player);
	    }
	}
	

	// The camera follows the runner while he is shown, otherwise the jumper. While running, the
	// target sits 20 px from the left edge. The camera does not move while the angle gadget's
	// state is 1.
	SpriteAnimado sprcam=null;
	if (corredor.enabled){
	    corredor.setVelocidadFrame(gcorrer.getVelocidadPorcentual());
	    if (corredor.estado==0){
		corredor.moveBig(gcorrer.getVelocidad()*time,0);
	    }
	    sprcam = corredor;
	} else {
	    sprcam = saltador;
	}


	int dstx=SC.MDCW;
	if (corredor.enabled && corredor.estado==0){
	    dstx = 20;
	}
	if (gangulo.estado !=1) fondo.chasePos(sprcam.posx,
					       sprcam.posy,dstx,SC.DCH-45,
					       time*3000);
    }


    public void initJuego(){
	formato_wrql = 1;
	muestra_gui = true;
	medio_muestra= new char[10];
	// Qualifying distance by nivel 0..3 is 600, 700, 800 or 900; any other nivel throws.
	int qual[] = new int[]{600,700,800,900};
	qualify_player = qual[nivel];
	// init stuff
	fondo.addSpriteDetalle(bandera,1);
	fondo.addSprite(corredor);
	fondo.addSprite(saltador);
	fondo.addSprite(festejo);
	fondo.addSprite(arena);
	fondo.addGadget(gangulo);
	positionVentanaFlotante(SC.MDCW,SC.MDCH,0,0,3);
	ventana_flotante.font = 0;
	ventana_flotante.setRef(3);
	ventana_flotante.setSize(SC.MDCW,42);
	ventana_flotante.setPosition(SC.MDCW,SC.MDCH);
	ventana_flotante.showventana = true;

	// Resetting round before nextRound makes the first round number 1.
	round=0;
	nextRound();
    }


    

    //////////////////////////////////////
    public void initResources() throws Exception{
	// Loads the gadgets, track and sprites; nothing here starts play.
	SC.output("GAME: Long Jump");
	juego_offset = 5;

	if (canvas != null) {
	    canvas.loading_active = true;
	    canvas.help_check = 1;
	}

	// aquí va con detalle!!
	gcorrer = SC.getGadgetCorrer();
	gcorrer.velocidad_porcentual = 3000;

	gangulo = new GadgetCorrer(SC.loader.loadImage(CS.IGADGET_ANGULO),
				   SC.loader.loadImage(CS.IGADGET_ANGULO_PUNTO));

	fondo = Fondo.createFondo(CS.ITRACKSALTOLARGO);

	// cargar pasto y mallamuerte
	fondo.setImageDetalle(CS.IDETTRACKSALTOLARGO,0);
	
	// bandera
	bandera = SpriteAnimado.loadSpriteAnimado(CS.SBANDERA,CS.IBANDERA);
	arena = SpriteAnimado.loadSpriteAnimado(CS.SARENA,CS.IARENA);

	// The kit palette comes from p1_pais mod 6 and the head variant from that mod 3, e.g. p1_pais
	// 7 gives palette 1 and head 1.
	int tpais = SC.p1_pais%6;
	int tcabeza = tpais%3;
	byte[] pal1 = SC.paletas_char[tpais];
	byte[] palc = SC.paletas_char_cabezas[tpais];

	corredor = SpriteAnimado.loadSpriteAnimado(CS.SCORRER,CS.ICORRER,pal1);
	SpriteAnimado cabeza = SpriteAnimado.loadSpriteAnimado(CS.SCABEZAPARARSE,tcabeza+CS.ICABEZAPARARSE1,
							       palc);

	corredor.setSpriteRef(cabeza,0);

	saltador = SpriteAnimado.loadSpriteAnimado(CS.SSALTOLARGO,CS.ISALTOLARGO,pal1);
	cabeza = SpriteAnimado.loadSpriteAnimado(CS.SSALTOLARGOCABEZA,tcabeza+CS.ISALTOLARGOCABEZA1,
						 palc);
	saltador.setSpriteRef(cabeza, 0);

	fondo.initPublicidades(1,3);

	festejo = SpriteAnimado.loadSpriteAnimado(CS.SFESTEJO,CS.IFESTEJO,pal1);
	cabeza = SpriteAnimado.loadSpriteAnimado(CS.SFESTEJOCABEZA,tcabeza+CS.IFESTEJOCABEZA1,
						 palc);
	festejo.setSpriteRef(cabeza, 0);

    }
}

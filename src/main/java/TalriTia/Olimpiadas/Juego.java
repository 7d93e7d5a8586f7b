/*
 * Runs one event of the game. jugar sets up three frame windows and calls init, which loads
 * resources once through the subclass's initResources and then runs its initJuego. It then shows
 * an intro screen and loops: it reads keys, clamps the frame time, passes the keys to handleInput
 * and advances elapseTime, until juegoCompleto sets completed or the pause menu returns a positive
 * exit. juegoRepaint draws according to estado_jugar, and also draws the pause overlay and the
 * current runMenu entry using menu fields it shares with runMenu. Helper methods build the
 * randomized six-row results table from the player's score, and format scores and times into char
 * buffers.
 */
package TalriTia.Olimpiadas;


public abstract class Juego {
    final int PACING1 = 1500;
    int gravedad = 50;
    CommonCanvas canvas;
    /**
     * A static flag shared by all games; jugar clears it on the frame in which the game completes.
     */
    public static boolean archerSwitch = false;
    Fondo fondo;
    boolean completed;
    boolean gano;
    /**
     * setTimer sets both timer fields. jugar subtracts each clamped frame time from current_timer
     * while the game is not completed, and getFraccionRestante compares the two.
     */
    int initial_timer;
    int current_timer;
    int etime;
    int nivel;
    int actual_world_record;
    int qualify_player;
    int puntaje_player;
    char[] wr;
    char[] ql;
    char[] pj;
    char[] leyenda_menu;
    /**
     * Added to event text ids and passed to SC.getWR. A negative value skips the intro and result
     * screens and selects the TXT_PAUSA menu instead of TXT_PAUSA_INGAME.
     */
    int juego_offset;
    /**
     * Format code that fillResult uses for the world record and qualify texts shown in the GUI
     * bar.
     */
    int formato_wrql;
    int total_game_time;
    boolean repaint_gui = true;
    boolean muestra_gui;
    GadgetVentana vtop,vbottom,vmedia;
    boolean pinta_vidas = true;
    char[] medio_muestra;
    int posindicadormedio;
    int pivotindicadormedio;
    boolean tiene_pause = true;
    /**
     * Value returned by jugar: -1 until set, 0 after juegoCompleto, or the positive pause-menu
     * choice that ended the game.
     */
    int salida_jugar;
    int estado_juego;
    /**
     * Selects what juegoRepaint draws: 0 is the intro text, 1 is play with the GUI bar, 2 is the
     * results table.
     */
    int estado_jugar;
    char[] charwr,charql;
    int fuerzax,fuerzay;
    GadgetVentana ventana_flotante,ventanamenu;
    /**
     * Remaining display time of the floating window. jugar lowers it by each frame time and
     * enables the window only while it is above zero.
     */
    int tiempo_ventana_flotante;
    int balas = 0;
    Image imgbalas;
    short balasarea[];
    /**
     * When set, the next juegoRepaint blanks the whole screen once and clears the flag. jugar sets
     * it at the start of play and after each pause.
     */
    boolean clearbackground = true;
    
    /**
     * Current runMenu state, read by juegoRepaint to draw the selected entry; menu_display above
     * zero means a menu is showing.
     */
    int menu_x,menu_y,largo_menu,posmenu;
    char menu_actual[];
    int menu_display = 0;
    int backmenuw,backmenuh;
    /**
     * Replacement texts for menu entries written as '#' followed by a digit. pause puts the sound
     * label in slot 0.
     */
    char[][] opciones_menu;
    
    boolean ispaused = false;
    
    GadgetCorrer gcorrer;
    
    public Juego(){
    	wr = new char[]{'w'};
    	ql = new char[]{'q'};
    	pj = SC.charArray(SC.puntos);
    	posindicadormedio = SC.MDCW;
    	pivotindicadormedio = 33;
    }
    
    /**
     * Shows txt in the floating window for tiempo time units; jugar counts this down. fixtotxt
     * resizes the window to the text.
     */
    void ventanaFlotante(char txt[],int tiempo, boolean fixtotxt)
    {
    	tiempo_ventana_flotante = tiempo;
    	ventana_flotante.setText(txt);
    	if(fixtotxt)
    		ventana_flotante.fixSizeTexto();
    }
    
    void positionVentanaFlotante(int px, int py, int w, int h, int pivot)
    {
    	ventana_flotante.setSize(w, h);
    	ventana_flotante.setRef(pivot);
    	ventana_flotante.setPosition(px, py);
    }
    
    /**
     * Draws a row of bullet images centred on px, with their bottoms at py. For example, width 8,
     * three bullets and separation 4 give a row 3*8+2*4=32 wide, starting at px-16.
     */
    void paintBullets(Graphics g,Image imgbullets,short sarea[],int bullets,int px,int py,int separacion)
    {
    	int largo = sarea[2]*bullets + (bullets-1)*separacion;
    	int inicio_x = px - largo/2;
    	SC.noClip(g);
    	for(int c=1;c<=bullets;c++)
    	{
    		SpriteAnimado.paintArea(imgbullets,g,sarea,0,inicio_x,py - sarea[3],20);
    		inicio_x += sarea[2] + separacion;
    	}
    }
    
    void setDificultad(int dif)
    {
    	nivel = dif;
    }
    
    void juegoCompleto(boolean lgano)
    {
    	gano = lgano;
    	completed = true;
    	salida_jugar = 0;
    }
    
    /**
     * Splits a force at an angle into fuerzax and fuerzay through SC.getCos and SC.getSin,
     * truncating each to int.
     */
    void splitFuerza(int fuerza,int angulo)
    {
        fuerzay = (int)SC.getSin(fuerza,angulo);
        fuerzax = (int)SC.getCos(fuerza,angulo);
    }
    
    int getNewPosition(int vel,int acc,int time)
    {
        // Returns half of vel*time + acc*time² by a right shift. For example, vel 10, acc 4 and
        // time 3 give (30+36)>>1 = 33.
        return (vel*time + acc*time*time)>>1;
    }
    
    void setTimer(int timer)
    {
    	initial_timer = timer;
    	current_timer = timer;    	
    }
    
    int getFraccionRestante()
    {
    	// Remaining time in fixed point, where 1024 means full. For example, 500 left of 2000
    	// gives (500<<10)/2000 = 256, a quarter. A zero or negative initial timer returns 0 and
    	// avoids dividing by zero.
    	return initial_timer>0?(current_timer<<10)/(initial_timer):0;
    }
    
    boolean timerElapsed()
    {
    	return current_timer<=0;
    }
    
    /**
     * Builds six country ids, one per results row, with the player's country pais at row pos.
     */
    short[] buildPaisList(int pos,int pais)//asigna paises de forma random para los juegos olimpicos
    {
        short[] paises = new short[6];
        paises[1] = 1;
        paises[2] = 2;
        paises[3] = 3;
        paises[4] = 4;
        paises[5] = 5;
        // The array holds 0..5 before shuffling, so each residue mod 6 appears exactly once.
        SC.shuffle(paises,paises.length);
        int c;
        // Swaps the entry equal to pais%6 into row pos and writes pais there.
        for(c=0;c<paises.length;c++)
        {
            if(paises[c] == ((pais%6)))
            {
                short tmp = paises[pos];
                paises[pos] = (short)pais;
                paises[c] = tmp;
            }
        }
        // Entries other than pais%6 get a random multiple of 6 added, so their residues mod 6 stay
        // distinct. An entry equal to pais%6 is replaced with pais.
        for(c=0;c<paises.length;c++)
        {
            if(paises[c] != ((pais%6)))
                paises[c] += SC.rand(0, 2,true)*6;//darle un valor random
            else
                paises[c] = (short)pais;
        }
        return paises;
    }
    /**
     * Fills results with the player's score plus five random rival scores, sorts them, and returns
     * the player's row after sorting.
     */
    int buildResultList(int score,int media_score,int rango_random,int[] results,int maxvalue,boolean mayor_a_menor)//pone los resultados de forma random en 6 indices, para q luego sean volcados a la tabla de posiciones
    {
        results[0] = score;//el primer invlve el resultado real del jugador :p (pos indica donde qedo el jugador)
        for(int c=1;c<results.length;c++)
        {
                results[c] = SC.rand(0, rango_random,false) + media_score;//saca un valor random y lo suma con la media_score
                if(maxvalue > 0)
                    results[c] = SC.inRange(results[c], 0, maxvalue);//limita el resultado entre 0 y maxvalue
        }
        SC.orderArray(results,mayor_a_menor);//ordena segun el tipo de mejor puntuacion > o <
        // The sorted index of score is the player's standing, and fillRandomResultList uses it as
        // pos.
        return SC.indexOf(results,score);    
    }
    
    /**
     * Writes score into res in the given format and returns res. Format 0 returns null.
     */
    char[] fillResult(int score,char[] res,int format)//formato = 0: no se usa, 1:puntaje rapido, 2:puntaje mejor, 3:tiempo centesima, 4:tiempo segundo, 5:tiempo minutos, 6:puntaje prct
    {
        if(format == 0)
        {
            res = null;
        }
        if(format == 1)
        {
            SC.fillNumber(res,score,0,0,true);
        }
        if(format == 2)
        {
            SC.fillNumber(res,score,0,0,false);
        }
        if(format == 3)
        {
            SC.fillTimer(res,score,0,false,true,true);
        }
        if(format == 4)
        {
            SC.fillTimer(res,score,0,true,true,true);
        }
        if(format == 5)
        {
            SC.fillTimer(res,score,0,true,true,false);
        }
        if(format == 6)
        {
            SC.fillNumber(res,score,0,0,true);
            // Cuts the text two characters after the decimal point with a zero char, so "12.34"
            // becomes "12.3".
            for(int c=0;c<res.length;c++)//deja un solo decimal
            {
                if(res[c] == '.')
                {
                    res[c+2] = 0;
                    break;
                }
            }
        }
        return res;
    }
    
    /**
     * Fills the six SC.resultados windows with rank, player or computer name, country, formatted
     * result and a victory flag. It also stores the player's formatted result in SC.p1result.
     */
    void fillRandomResultList(int score,int media_score,int rango_random,boolean mayor_a_menor,int format,int maxvalue,int victoria)
    {
        int[] results = new int[6];
        int pos = buildResultList(score,media_score,rango_random,results,maxvalue,mayor_a_menor);
        short[] pais = buildPaisList(pos, SC.p1_pais);        
        boolean esvictoria;        
        for(int c=0;c<6;c++)
        {
            // Each row gets a fresh 10-char buffer, because the player's buffer is kept in
            // SC.p1result.
            char[] res = new char[10];
            res = fillResult(results[c],res,format);
            // victoria is a threshold whose direction follows the sort order. With mayor_a_menor
            // and victoria 100, a result of 120 counts as a victory. In the other order, only
            // results of 100 or less do.
            if(mayor_a_menor)
            {
            	if(results[c] >= victoria)
            		esvictoria = true;
            	else
            		esvictoria = false;
            }
            else
            {
            	if(results[c] <= victoria)
            		esvictoria = true;
            	else
            		esvictoria = false;
            }
            
            SC.resultados[c].buildStatList(c+1,SC.txt[(pos==c)?CS.TXT_P1:CS.TXT_COM],pais[c],res,esvictoria?1:0);
            if(c==pos)
            {
                SC.p1result = res;//indica el puntaje/tiempo q logro el jugador en esa competicion
            }
        }
    }
    public int jugar() throws Exception
    {
        // Stays -1 unless juegoCompleto or the pause menu sets it before jugar returns.
        salida_jugar = -1;
        vtop = SC.getGadgetVentana();
        vbottom = SC.getGadgetVentana();
        vmedia = SC.getGadgetVentana();
        ventana_flotante = SC.getGadgetVentana();
        
        vtop.setSize(211, 42);
        vtop.setPosition(SC.MDCW, SC.border_top);
        
        vbottom.setSize(211, 42);
        vbottom.setPosition(SC.MDCW, SC.border_bottom);
        
        vmedia.setSize(211, 168);
        vmedia.setPosition(SC.MDCW, SC.MDCH);
        
        charwr = new char[10];
        charql = new char[10];
        
        opciones_menu = new char[5][];
        try
        {
        	// init must run before SC.getWR, because initResources sets juego_offset and nivel is
        	// used with it.
        	init();
	        actual_world_record = SC.getWR(juego_offset, nivel);
	        fillResult(actual_world_record,charwr,formato_wrql);
	        fillResult(qualify_player,charql,formato_wrql);
	        SC.startTimer();
	        SC.clearKeyStates();
	        // The intro screen shows the event name, its instructions and a start prompt, then
	        // blocks until fire is pressed.
	        if(juego_offset >= 0)
	        {
		        SC.sb=SC.SB_NONE;
		        estado_jugar = 0;		        
		        vtop.setText(SC.txt[CS.TXT_EVENTOS+juego_offset]);
		        vmedia.setText(SC.txt[CS.TXT_EXP_TOUCH+juego_offset]);
		        vbottom.setText(SC.txt[CS.TXT_INICIO_EVENTO_TOUCH]);
		        elapseTime(0);
		        canvas.handleRepaint();
		        canvas.waitFirePress(0,32);
	        }
	        estado_jugar = 1;
	        SC.clearKeyStates();
	        total_game_time = 0;
	        clearbackground = true;
	        // Main loop. It ends when completed is set, or breaks out when the pause menu returns
	        // a positive choice.
	        while(!completed)
	        {
	        	int keys = canvas.getKeyStatesPub();
	        	if(tiene_pause)
	        	{
		        	SC.sb = SC.SB_BOTH;
		            // Bits 0x40 and 0x80 open the pause menu. Afterwards SC.partialTimer is called
		            // once so the paused time is not counted as a frame.
		            if( (keys & 0xc0) != 0 )
		            {
		                salida_jugar = pause();
		                SC.sb=SC.SB_NONE;
		                SC.partialTimer();
		                SC.clearKeyStates();
		                if(salida_jugar>0)
		                    break;
		                clearbackground = true;
		            }
	        	}
	        	etime = SC.partialTimer();
	        	// Clamping stops a long stall from moving the game by more than one CS.FRAME_TIME
	        	// step.
	        	if(etime > CS.FRAME_TIME)//limita el tiempo transcurrido por frame
	        		etime = CS.FRAME_TIME;
	        	total_game_time += etime;
	        	tiempo_ventana_flotante -= etime;
	        	if(tiempo_ventana_flotante>0)
	        	{
		        	ventana_flotante.enabled = true;
	        	}
	        	else
	        	{
	        		ventana_flotante.enabled = false;
	        	}
	        	// handleInput returns the key bits it used, and canvas.consumeKey is given them.
	        	canvas.consumeKey(handleInput(keys));	        	
	        	// Once handleInput completes the game, the timer and animation do not advance for
	        	// that frame.
	        	if(!completed)
	        	{
				    current_timer-=etime;
				    elapseTime(etime);	        	  
	        	}	        
	        	canvas.handleRepaint();
	        	SC.sleep(2);
	        	if(archerSwitch && completed)
	        		archerSwitch = false;
	        	if(CommonCanvas.touch_on && completed)
	        		CommonCanvas.touch_on = false;
	        }
	        // The results screen appears only when the game ended through juegoCompleto and the
	        // event has a non-negative offset. elapseTime(0) refreshes the sprites before the
	        // table is drawn.
	        if(salida_jugar == 0 && juego_offset >= 0)
	        {
	            SC.sb=SC.SB_NONE;
	            estado_jugar = 2;
	            SC.clearKeyStates();
	            elapseTime(0);
	            vtop.setText(SC.txt[gano?CS.TXT_EVENT_CLEARED:CS.TXT_EVENT_FAILED]);
	            vbottom.setText(SC.txt[CS.TXT_PRESS_TO_TOUCH]);
	            vmedia.setText(null);
	            canvas.handleRepaint();
	            canvas.waitFirePress(0,32);
	        }
        }
        catch(Exception ex)
        {
        	// On an exception jugar still returns the current salida_jugar.
        	SC.handleException(ex);
        }
        return salida_jugar;
    }

    /**
     * Runs a blocking menu whose entries are separated by 'N' in menu. It returns the chosen
     * index, or -1 when back is enabled and bit 0x80 is pressed. Only one entry is drawn at a
     * time, by juegoRepaint.
     */
    public int runMenu(char[] menu,int init_pos,int x,int y,int last_option,int ventanaw,int ventanah,boolean elapsetime,boolean back,char[] leyenda)
    {
        menu_display = 1;
        menu_actual = menu;
        largo_menu = 1;
        posmenu = init_pos;
        menu_x = x;
        menu_y = y;
        backmenuw = ventanaw;
        backmenuh = ventanah;
        leyenda_menu = leyenda;
        if(back)
            SC.sb = SC.SB_BACK;
        // The entry count is the number of 'N' separators plus one, so "ANBNC" has 3 entries.
        for(int c=0;c<menu.length;c++)
        {
            if(menu[c] == 'N')
                largo_menu++;
        }
        // A non-zero last_option caps the count at last_option+1. For example, 1 limits "ANBNC" to
        // 2 entries.
        if(last_option != 0 && largo_menu>last_option)
            largo_menu = last_option + 1;
        // 166 covers bits 2, 4, 0x20 and 0x80, which are the bits this loop tests.
        int DOWN_UP_FIRE_BACK = 166;
        canvas.initKeyPress(DOWN_UP_FIRE_BACK);
        int keystate=0;
        SC.partialTimer();
        ventanamenu = SC.getGadgetVentana();
        ventanamenu.setSize(ventanaw, ventanah);
        ventanamenu.setPosition(x, y);
        // The loop ends when bit 0x20 is pressed. Bit 2 moves the selection up and bit 4 moves it
        // down, and both are clamped to the entry range.
        while((keystate & 0x20) == 0)
        {
            int elapsed = SC.partialTimer();
            if(elapsetime)
                elapseTime(elapsed);
            keystate = canvas.getKeyPress();
            if((keystate & 2) != 0)
            {
                canvas.initKeyPress(DOWN_UP_FIRE_BACK);
                posmenu--;
                if(posmenu < 0){posmenu=0;}
                else
                {
                	// When the newly selected entry begins with 'I', the back check, repaint and
                	// sleep are skipped for this pass.
                	if(menu[getMenuInit(menu,posmenu)] == 'I')
                		continue;
                }
            }
            if((keystate & 4) != 0)
            {
                canvas.initKeyPress(DOWN_UP_FIRE_BACK);
                posmenu++;
                if(posmenu >= largo_menu){posmenu=largo_menu-1;}
                else
                {
                	if(menu[getMenuInit(menu,posmenu)] == 'I')
                		continue;
                }
            }
            if(back)
            {
                if((keystate&0x80) != 0)
                {
                    posmenu = -1;
                    break;
                }
            }
            canvas.handleRepaint();
            repaint_gui = true;
            SC.sleep(2);
        }
        ventanamenu = null;
        menu_display = 0;
        menu_actual = null;
        return posmenu;
    }
    
    /**
     * Returns the start index of entry menu_pos by stepping one past each 'N' found from the
     * current start. For "ANBNC", entry 2 gives 1+1, then 3+1 = 4. If a search returns -1, the
     * walk stops and -1 is returned.
     */
    int getMenuInit(char[] menu,int menu_pos)
    {
    	int init = 0;
    	for(int c=0;c<menu_pos && init!=-1;c++)
        {
            init = SC.indexOf(menu,'N',init);
            if(init != -1)
                init++;
        }
    	return init;
    }
    
    /**
     * Runs the pause menu until the player resumes or confirms an exit. It returns 0 to resume, or
     * 3 or 4 after the exit was confirmed.
     */
    int pause()
    {
        ispaused = true;
        int DOWN_UP_FIRE_BACK = 166;
        canvas.initKeyPress(DOWN_UP_FIRE_BACK);
        int menu,seleccion,lastseleccion = 0;        
        do
        {
            // Refreshes the '#0' sound label each pass, because choice 2 toggles the sound.
            opciones_menu[0] = (SC.hay_sonido?SC.txt[CS.TXT_CON_SONIDO]:SC.txt[CS.TXT_SIN_SONIDO]);            
            if(juego_offset >= 0)
                menu = CS.TXT_PAUSA_INGAME;
            else
                menu = CS.TXT_PAUSA;
            seleccion = runMenu(SC.txt[menu],lastseleccion,SC.MDCW,SC.MDCH,0,CS.GUI_PAUSE_W,CS.GUI_PAUSE_H,false,true,null);           
            lastseleccion = seleccion;
            // The TXT_PAUSA menu lacks the in-game choice 1, so its positive choices are shifted
            // up by one to share the same numbering.
            if(menu == CS.TXT_PAUSA)
            {
                if(seleccion>0)
                    seleccion++;
            }
            if(seleccion>0)
            {
                int estado_previo;
                // Choice 1 shows the intro screen (estado_jugar 0) without the pause overlay until
                // fire is pressed, then restores the previous state.
                if(seleccion == 1)
                {
                    estado_previo = estado_jugar;
                    ispaused = false;
                    estado_jugar = 0;
                    vbottom.setText(SC.txt[CS.TXT_PRESS_TO_TOUCH]);
                    canvas.handleRepaint();
                    canvas.waitFirePress(0, 96);
                    estado_jugar = estado_previo;
                    ispaused = true;
                }
                if(seleccion == 2)
                {
                    SC.setSonido(!SC.hay_sonido);
                }
            }
        }
        while( ((seleccion != 3 && seleccion != 4) || runMenu(SC.txt[CS.TXT_SINO], 0, SC.MDCW, SC.MDCH, 0, 170, 104,false,true,SC.txt[(seleccion==3?CS.TXT_CONFIRMA_QUIERE_TERMINAR:CS.TXT_CONFIRMA_QUIERE_SALIR)]) != 0) &&  seleccion > 0);
        ispaused = false;
        // Back (-1) is reported as 0, so jugar resumes play.
        if(seleccion == -1)
            seleccion = 0;
        return seleccion;
    }    
    /**
     * Loads resources only while fondo is null, with an empty Fondo as fallback. Each call then
     * resets the sprites and camera and runs the subclass's initJuego before the fixed sprites and
     * gadgets are created.
     */
    public void init() throws Exception {
        if(fondo == null)
        {
        	initResources();
        	if(fondo == null)
        	{
        		fondo = new Fondo();
        	}
        }
        fondo.clearSprites();
        estado_juego = 0;
        if(fondo != null)
            fondo.setCamara(0, 0);
        initJuego();        
        // The GUI bar takes CS.GUI_H rows at the bottom, so the scene viewport is shortened by
        // that height.
        if(muestra_gui)
        {
        	fondo.setViewport(0, 0, SC.DCW,SC.DCH-CS.GUI_H);
        }
        completed = false;
        fondo.createFixedSprites();
        fondo.createFixedGadgets();
    }
    abstract void initJuego();
    void elapseTimeSprites(int elapsed) {
        for (int c = 0; c < fondo.fixed_sprites.length; c++) {
            fondo.fixed_sprites[c].elapseTime(elapsed);
        }
    }
    void elapseTimeGadgets(int elapsed) {
        for (int c = 0; c < fondo.fixed_gadgets.length; c++) {
            fondo.fixed_gadgets[c].elapseTime(elapsed);
        }
    }
    int getAbsScore()
    {
    	return puntaje_player;
    }
    /**
     * Advances every fixed sprite and gadget of fondo. Subclasses may replace this.
     */
    public void elapseTime(int time) {
        elapseTimeSprites(time);
        elapseTimeGadgets(time);
    }
    /**
     * Default input handling does nothing and reports no keys consumed.
     */
    public int handleInput(int keys) { return 0; }

    void paintBorder(Graphics g,boolean trans)
    {
        SC.paintBackdrop(g,(trans?0:1));
        vtop.paint(g);
        vbottom.paint(g);
    }
    /**
     * Draws the scene, the floating window and the overlay for estado_jugar. It then draws the
     * pause shade and any open menu entry on top.
     */
    void juegoRepaint(Graphics g)
    {
    	if(clearbackground)
    	{
    		g.setColor(0);
    		g.fillRect(0,0,SC.DCW,SC.DCH);
    		clearbackground=false;
    	}
    	handleRepaint(g);
    	if(ventana_flotante.enabled)
    		ventana_flotante.paint(g);
    	if(estado_jugar == 1)
        {
    		if(muestra_gui)
    		{
    				SC.noClip(g);
			        g.setColor(0);
			        g.fillRect(0, SC.DCH-CS.GUI_H, SC.DCW, CS.GUI_H);
			        g.setColor(0x959595);
			        g.fillRect(0, SC.DCH-CS.GUI_H + 2, SC.DCW, 2);
			        
			        int xsepd = SC.DCW-CS.GUI_SEP_OFFX-1;
			        int start_sep_y = SC.DCH-CS.GUI_SEP_OFFY;			        
			        g.drawLine(CS.GUI_SEP_OFFX, start_sep_y, CS.GUI_SEP_OFFX, start_sep_y + CS.GUI_SEP_H);
			        g.drawLine(xsepd,start_sep_y, xsepd, start_sep_y + CS.GUI_SEP_H);
			        
			        
			        int textoh = SC.DCH-CS.GUI_TEXT_OFFY;
			        int wrqlh = SC.DCH-CS.GUI_WRQL_OFFY;
			        SC.drawText(5,g,wr,CS.GUI_TEXT1_OFFX,wrqlh, 36,0,0);
			        SC.drawText(0,g,charwr,CS.GUI_TEXT2_OFFX, textoh, 36, 0,0);
			        // The qualify value is right-aligned near DCW-16, and its text width len
			        // places the 'q' label just left of it.
			        int len = SC.getTextLargo(charql,0,0,charql.length,0,0);
			        SC.drawText(0,g,charql,SC.DCW - 16, textoh, 40, 0,0);
			        SC.drawText(5,g,ql,SC.DCW-len - 14-16 + 1, wrqlh, 36, 0,0);
			        	
			        if(balas>0)
			        {
			        	paintBullets(g,imgbalas,balasarea, balas, SC.MDCW, SC.DCH, 4);
			        }
			        repaint_gui = false;
    		}
	        if(gcorrer != null)
	        {
	        	gcorrer.paint(g);
	        }
    		if(pinta_vidas)
    		{
    			int w = SC.vida.getWidth();
	    		SC.noClip(g);
	    		for(int c=1;c<=SC.vidas;c++)
	    		{
	    			// Lives are drawn right to left. With an image width of 10, life 1 sits at
	    			// DCW-17 and life 2 at DCW-29.
	    			int px = SC.DCW - 7 + 2 - (w+2)*c;
	    			g.drawImage(SC.vida,px,7,20);
	    		}
	    		SC.drawText(0,g,pj,7,7,20,0,0);
    		}
    		pintaIndicadorMedio(g);
        }
    	else
        if(estado_jugar == 0 || estado_jugar == 2){
        	paintBorder(g,true);
	        	if(estado_jugar == 0)
	        	{
	        		vmedia.paint(g);
	        	}
	        	if(estado_jugar == 2)
	        	{
	        		// Spreads six rows of height 25 over vmedia's height. For a height of 168, the
	        		// gap is (168-25)/5 = 28 and the remainder 3 shifts the start down by 1.
	        		int start_h = vmedia.sprite_y;
	        		int element_h = 25;
	        		int total_h = vmedia.sprite_h;
	        		int inter_space = (total_h - element_h)/5;
	        		int resto = total_h - element_h - (inter_space*5);
	        		start_h+= resto>>1;
	        		for(int c=0;c<6;c++)
	        		{
	        			GadgetVentana gv = SC.resultados[c];
	        			gv.setSize(vtop.sprite_w, element_h);
	        			gv.setRef(17);
	        			gv.setPosition(SC.MDCW, c*inter_space + start_h);
	        			gv.paint(g);
	        		}
	        	}
        }
        // The pause shade is drawn before the menu, so the menu entry stays unshaded.
        if(ispaused)
            SC.fillImage(g,SC.trans, 0, 0, SC.DCW, SC.DCH);
        if(menu_display>0)
        {
            // Finds the current entry's span between its start and the next 'N', or the end of the
            // array.
            int init = getMenuInit(menu_actual,posmenu);
            int fin = SC.indexOf(menu_actual,'N',init);
            if(fin == -1)
                fin = menu_actual.length;
            int py = menu_y;
            if(backmenuw>0 && backmenuh>0)
            {
            	ventanamenu.paint(g);
	            if(leyenda_menu != null)
	            {
	                // A legend is drawn above the entry, and the entry is pushed down by
	                // SC.porcentaje(backmenuh, 200).
	                int dify = SC.porcentaje(backmenuh, 200);
	                SC.paintTextBlock(g,leyenda_menu,0,0,SC.DCH,menu_x,py - dify,3,0,CS.GUI_LINE_SPACE,0);
	                py+=dify;
	            }
            }
            int largo = fin-init;
            // An entry such as "#0" is drawn from opciones_menu[0] instead of from the menu text.
            if(menu_actual[init] == '#')
            {
                int pos = menu_actual[init+1] - '0';
                SC.drawText(0,g,opciones_menu[pos],menu_x,py,3,0,0);
            }
            else
            {
                SC.drawText(0,g,menu_actual,init,init,largo,menu_x,py,3,0,0);
            }
            // Up and down arrows 14 pixels away show that more entries exist in that direction.
            if(posmenu>0)
                SC.drawText(0,g,SC.flecha_up,menu_x,py-14,3,0,0);
            if(posmenu < largo_menu-1)
                SC.drawText(0,g,SC.flecha_down,menu_x,py+14,3,0,0);
        }
    }
    void pintaIndicadorMedio(Graphics g)
    {
    	if(medio_muestra != null)
    	{
    		// Draws medio_muestra at the bottom of the scene area, above the GUI bar when it is
    		// shown.
    		SC.drawText(2,g,medio_muestra,posindicadormedio,SC.DCH-(muestra_gui?CS.GUI_H:0)-1,pivotindicadormedio,CS.GUI_DISTANCIA_NUMEROS,0);
    	}
    }    
    void handleRepaint(Graphics g) {
        fondo.paintAll(g);
    }
    abstract void initResources() throws Exception;
}

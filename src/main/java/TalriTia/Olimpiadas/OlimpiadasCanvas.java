/*
 * Runs the whole game from its own thread: run() loads resources, shows the splash and intro,
 * optionally asks for a language, shows the disclaimer and the sound question, then loops over the
 * main menu to start events, high scores, help, credits or a tournament. Each sequence method sets
 * game_state, fills the shared fields mtxt, ibuffer1, ibuffer2, ventanaaux and auxsprites, and
 * calls handleRepaint until time runs out or a key is pressed; it then nulls those fields. paint()
 * reads game_state and the same fields to draw the matching screen, so a field must be set before
 * the state that paints it is entered. Events and menus are Juego objects run through jugarJuego,
 * which hands painting to them while game_state is JUGAR_JUEGO; finJuego drops the reference
 * afterwards.
 */
package TalriTia.Olimpiadas;


public class OlimpiadasCanvas extends CommonCanvas implements Runnable
{
final static boolean FAST_INIT=false;
final static int
NONE=-1,
SPLASH=5,ESCRIBE_TEXTO=6,PARPADEO=7,TRANSICION=8,PANTALLA_MENU=9,GAME_OVER=10,CREDITS=11,HIGHSCORES=12,DISCLAIMER=15,
PREGUNTA=14,LOADING=20,PREGUNTA_LANG=16,MEDALLAS=17;
/**
 * Starts at 0, which matches no branch in paint, so until a sequence sets a state only the black
 * fill and the overlays are drawn.
 */
int game_state=0;
final int JUGANDO=1;
final int TEST_SPRITE=2;
final int TEST_FONDO=3;
/**
 * While game_state holds this value, paint delegates all drawing to juego.juegoRepaint.
 */
final int JUGAR_JUEGO=4;
SpriteAnimado testsprite;
Fondo testfondo;
Image ibuffer1,ibuffer2;
/**
 * int_para_secuencias means something different in each sequence: the index of the current text
 * line in the disclaimer, and the scrolled distance in pixels in the credits. posx_splash and
 * posy_splash are set when the splash is painted and are passed on to the intro.
 */
int int_para_secuencias,posx_splash,posy_splash;
char mtxt[];
Juego juego;
SpriteAnimado auxsprites[];
int inicio_credits;
int auxsprites_vel[],auxspritesy[];
char heading[];
int heading_start;
boolean nuevo_highscore;
char flecha_up[]={'<'};
char flecha_down[]={'>'};
final int LINE_SPACE=CS.GUI_LINE_SPACE;
final int nflacos_credits=9;
// nivel de cada evento segun la dificultad y la cantidad de eventos jugados
short dificultad_nivel[][]={{0,0,0,0,0,1,1,1,1,1},{0,0,0,1,1,1,2,2,2,3},{2,2,2,2,2,2,2,3,3,3}};
AbsoluteSummerSports app;
GadgetVentana ventanaaux;
/**
 * A default-lang property overrides the saved language. If it is absent, SC.language is left
 * unchanged. If it does not parse, the value becomes -1, which run() takes as the signal to show
 * the language question.
 */
OlimpiadasCanvas(AbsoluteSummerSports parent)
{
  app=parent;
  try
  {
    String default_lang=app.getAppProperty("default-lang");
    if(default_lang!=null)
      SC.language=Integer.parseInt(default_lang);
  }
  catch(Throwable e)
  {
     SC.language=-1;
  }   
}
void setGameState( int nuevo)
{
    game_state=nuevo;
}

/**
 * Shows the text one line index at a time. getLine returns -1 once the index goes past the last
 * line, which ends the loop. paint draws the block starting at line int_para_secuencias, and
 * waitFirePress holds each step before the index advances.
 */
void disclaimerSequence(int txt)
{
    setGameState(DISCLAIMER);
    mtxt=SC.txt[txt];
    int_para_secuencias=0;
    SC.sb=SC.SB_BOTH;
    while(SC.getLine(mtxt,int_para_secuencias,0)!=-1)
    {
        handleRepaint();
        waitFirePress(15000,65535);
        int_para_secuencias++;
    }
    mtxt=null;
}
/**
 * Shows the game-over window over the fibre background, with the total score from SC.puntos placed
 * into the "#1" slot of the text. It returns after 5000 ms of the timer or on the first key press,
 * whichever comes first.
 */
void gameOverSequence() throws Exception
{
    setGameState(GAME_OVER);
    loading_active=true;
    ibuffer1=SC.loader.loadImage(CS.IFIBRA);
    mtxt=SC.replace(SC.txt[CS.TXT_TOTAL_SCORE],"#1",""+SC.puntos);
    ventanaaux=SC.getGadgetVentana();
    ventanaaux.setSize(170,74);
    ventanaaux.setPosition(SC.MDCW,SC.MDCH);
    ventanaaux.setText(SC.txt[CS.TXT_GAME_OVER]);
    SC.initKeyState(96);
    SC.startTimer();
    SC.sb=SC.SB_BACK;
    while(SC.totalTimer()<5000)
    {
        handleRepaint();
        if(SC.keyPressed())
            break;
        SC.sleep(2);
    }
    ventanaaux=null;
    ibuffer1=null;
}
void paintCredits(Graphics canvas) 
{
	int start_line=Math.max((int_para_secuencias-CS.GUI_CREDITS_HEIGHT)/LINE_SPACE,0);
	final int bottom=inicio_credits+CS.GUI_CREDITS_HEIGHT;
	int pos=bottom-int_para_secuencias;
	int pos_line=SC.getLine(mtxt,0,start_line);
	SC.fillImageDesp(canvas,ibuffer1,80,0,inicio_credits,SC.DCW,CS.GUI_CREDITS_HEIGHT);	
	for(int c=0;c<nflacos_credits;c++)
		auxsprites[c].paint(canvas,0,inicio_credits,SC.DCW,CS.GUI_CREDITS_HEIGHT,0,0,false);
	int pos1=pos+start_line*LINE_SPACE;
	// drawText returns the index where the line ended, and the increment steps past the separator.
	// Drawing stops at the end of the text or once the next line would start at or below the
	// window's bottom edge.
	while(pos_line>=0 && pos_line<mtxt.length)
	{
		pos_line=SC.drawText(0,canvas,mtxt,pos_line,0,100,SC.MDCW,pos1,17,0,-1);
		pos1+=LINE_SPACE;
		if(pos1>=bottom)
			break;
		pos_line++;
	}
	// Clipping is removed so that the bands above and below the window can be painted over any
	// text that ran outside it. The heading is then drawn just above the window.
	SC.noClip(canvas);
	canvas.fillRect(0,0,SC.DCW,inicio_credits);
	canvas.fillRect(0,bottom,SC.DCW,inicio_credits);
	SC.drawText(0,canvas,heading,heading_start,0,100,SC.MDCW,inicio_credits-1,Graphics.BOTTOM|Graphics.HCENTER,0,-1);
}
/**
 * A negative id selects the credits, 0 the touch help, and a positive id the help page at
 * id+TXT_EXP_TOUCH-1. The text scrolls one pixel per 70 ms of total time. The loop ends once it
 * has scrolled the whole text plus the window height, or on a key press.
 */
void creditsSequence(int id) throws Exception
{
    setGameState(CREDITS);
    loading_active=true;
    mtxt=SC.getFormattedTxt(id<0?CS.TXT_CREDITOS:id==0?CS.TXT_HELP_TOUCH:id+CS.TXT_EXP_TOUCH-1);
    // insertar los # de la aplicacion
    if(id<0)
	try
	{
		String v=app.getVersionName();
		if(v!=null)
		{
			char vers[]=v.toCharArray();
			// Overwrites each run of 'x' that starts with "xxx" with the version characters and
			// pads the rest of the run with spaces. Example: version "1.2" placed into "xxxxx"
			// gives "1.2  ". Any exception is swallowed, so the text then keeps whatever was
			// already written.
			for(int i=0;i<mtxt.length-6;i++)
			{
				if(mtxt[i]=='x' && mtxt[i+1]=='x' && mtxt[i+2]=='x')
				{
					for(int j=0;j<mtxt.length;j++)
						if(mtxt[i+j]=='x')
							mtxt[i+j]=j<vers.length?vers[j]:' ';
						else
							break;
				}
			}
		}
	}
	catch(Throwable e){}
    heading=SC.getFormattedTxt(id<0?CS.TXT_PRINCIPAL:CS.TXT_HELP_MENU);
    heading_start=SC.getLine(heading,0,id<0?7:id);
    final int textlen=(SC.getTextLines(mtxt,0))*LINE_SPACE;
    // Centres the scrolling window vertically on the screen.
    inicio_credits=(SC.DCH-CS.GUI_CREDITS_HEIGHT)>>1;
    ibuffer1=SC.loader.loadImage(CS.IFIBRA);
    SpriteAnimado cabeza=SpriteAnimado.loadSpriteAnimado(CS.SCABEZAPARARSE,SC.rand(0,3,true)+CS.ICABEZAPARARSE1,SC.paletas_char_cabezas[6]);
    SpriteAnimado flaco=SpriteAnimado.loadSpriteAnimado(CS.SCORRER,CS.ICORRER,SC.paletas_char[6]);
    auxsprites=new SpriteAnimado[nflacos_credits];
    auxsprites_vel=new int[nflacos_credits];
    int c;
    // Nine runners share the same body and head sprites. Each starts at 10000,10000, far enough
    // right that the wrap check in the loop places it at a random spot off the left edge on its
    // first pass.
    for(c=0;c<nflacos_credits;c++)
    {
        (auxsprites[c]=new SpriteAnimado()).loadSprite(flaco);
        auxsprites[c].setEstado(0);
        auxsprites_vel[c]=SC.rand(3000,3000,true);
        auxsprites[c].setPosition(10000,10000);
        auxsprites[c].setSpriteRef(cabeza,0);
        auxsprites[c].setVelocidadFrame(auxsprites_vel[c]);
    }
    int elapsed;
    int_para_secuencias=0;
    SC.startTimer();
    SC.initKeyState(160);
	SC.sb=SC.SB_BACK;
    while(int_para_secuencias<textlen+CS.GUI_CREDITS_HEIGHT)
    {
        elapsed=SC.partialTimer();
        int_para_secuencias=SC.totalTimer()/70;
        handleRepaint();
        if(SC.keyPressed())
            break;
        for(c=0;c<nflacos_credits;c++)
        {
            auxsprites[c].elapseTime(elapsed);
            auxsprites[c].moveBig(auxsprites_vel[c]*elapsed,0);
            // A runner that has passed 20 pixels beyond the right edge re-enters at a random
            // negative x and a random height. This keeps the credits running endlessly.
            if(auxsprites[c].posx>SC.DCW+20)
                auxsprites[c].setPosition(-SC.rand(50,SC.DCW*2,true),SC.rand(40,SC.DCH-40,true));
        }
        SC.sleep(2);
    }
    // liberar
    ibuffer1=null;
    auxsprites=null;
    auxsprites_vel=null;
    mtxt=null;
}
/**
 * Asks a question whose two answer labels are lines of mtxt shown in the bottom corners. It loops
 * until getKeyPress returns a non-zero state, then returns 1 if that state shares any bit with
 * 0x2a68 and 0 otherwise.
 */
int preguntaSequence(int txt) throws Exception
{
    setGameState(PREGUNTA);
    SC.sb=SC.SB_NONE;
    mtxt=SC.txt[txt]; 
    ibuffer1=SC.loader.loadImage(CS.IFIBRA);
    ventanaaux=SC.getGadgetVentana();
    initKeyPress(32504);
    int state=0;
    while(state==0)
    {
       handleRepaint();
       state=getKeyPress();
       SC.sleep(5);
    }
    mtxt=null;
    ibuffer1=null;
    ventanaaux=null;
    return ((state&0x2a68)!=0)?1:0;
}

/**
 * The choice starts at language 0 whatever was set before. The chosen index is applied through
 * SC.setLanguage only after confirmation.
 */
void preguntaLang() throws Exception
{
    setGameState(PREGUNTA_LANG);
    SC.sb=SC.SB_NONE;
    ibuffer1=SC.loader.loadImage(CS.IFIBRA);
    ventanaaux=SC.getGadgetVentana();
    initKeyPress(230);
    int state=0;
    SC.language=0;
    // Keys with P_UP or P_DOWN cycle through the 6 languages with wrap-around. Clearing the key
    // states makes a held key advance one step only. The loop ends on any key in 0xe0.
    while((state&0xe0)==0)
    {
       handleRepaint();
       state=getKeyPress();
       if ((state&P_UP)!=0) 
       {
    	   SC.clearKeyStates();
		   SC.language--;
		   if(SC.language<0)SC.language=CS.NUM_LANGS-1;
       }
       if ((state&P_DOWN)!=0) 
       {
    	   SC.clearKeyStates();
		   SC.language++;
		   if(SC.language>=CS.NUM_LANGS)SC.language=0;
       }
       SC.sleep(10);
    }
    // Clears the key states so that the confirming key is not seen again by the next screen's key
    // handling.
    SC.clearKeyStates();
    SC.setLanguage(SC.language);
    mtxt=null;
    ibuffer1=null;
    ventanaaux=null;
}
/**
 * Passes the splash position and both loaded images to the intro, so the intro draws from the same
 * place the splash image was painted.
 */
void palomaSequence(int tipo)
{
    IntroGUI gui=new IntroGUI(tipo);
    gui.posx_splash=posx_splash;
    gui.posy_splash=posy_splash;
    gui.imagen1=ibuffer1;
    gui.imagen2=ibuffer2;
    jugarJuego(gui);
}
/**
 * Paints in layers: a black fill, then either the pause message or the screen for game_state, then
 * the soft-key arrows and the touch bar on top.
 */
public void paint(Graphics g)
{
    SC.noClip(g);
    g.setColor(0);
    g.fillRect(0,0,1000,1000);
    SC.setDirectGraphics(g);
    if(nokia_pause)
    {
        SC.noClip(g);
        g.setColor(0);
        g.fillRect(0,0,SC.DCW,SC.DCH);
        SC.drawText(0,g,SC.txt[113],0,0,100,SC.MDCW,SC.MDCH,Graphics.VCENTER|Graphics.HCENTER,0,0);
    }
    else
    {
        if(game_state==JUGAR_JUEGO)
        {
            juego.juegoRepaint(g);
        }
        else
        {
		    if(game_state==MEDALLAS)
		    {
		           // The backdrop is centred, and the side strips of width sobra tile ibuffer1,
		           // scrolling down one pixel every 200 ms and wrapping by the image height.
		           // Example: at 5000 ms ttimer is 25, so an image 20 high is offset by 5.
		           int backdropw=ibuffer2.getWidth();
		           int sobra=(SC.DCW-backdropw)>>1;
		           int ttimer=SC.totalTimer()/200;
		           int h1=ibuffer1.getHeight();
		           int offy1=ttimer%h1;
		           int offy2=ttimer%ibuffer2.getHeight();
		           SC.fillImage(g,ibuffer1,0,-h1+offy1,sobra,SC.DCH+h1);
		           SC.fillImage(g,ibuffer1,SC.DCW-sobra-5,-h1+offy1,sobra+8,SC.DCH+h1);
		           SC.paintBackdrop(g,1);
		           SC.fillImage(g,ibuffer2,sobra,-offy2,backdropw,SC.DCH+offy2);
		           for(int c=0;c<auxsprites.length;c++)
			   {   
				if(auxsprites[c]!=null)auxsprites[c].paint(g);
			   }
		           ventanaaux.setRef(Graphics.BOTTOM|Graphics.HCENTER);
		           ventanaaux.setText(SC.txt[6]);
		           ventanaaux.setPosition(SC.MDCW,SC.DCH);
		           ventanaaux.paint(g);        
		           ventanaaux.setRef(17);
		           ventanaaux.setText(mtxt);
		           ventanaaux.setPosition(SC.MDCW,0);
		           ventanaaux.paint(g);        
		    }
		    if(game_state==PREGUNTA)
		    {
		       SC.fillImageDesp(g,ibuffer1,80,0,0,SC.DCW,SC.DCH);
		       ventanaaux.setRef(Graphics.VCENTER|Graphics.HCENTER);
		       ventanaaux.setSize(SC.DCW+10,SC.porcentaje(SC.DCH,400));
		       ventanaaux.setPosition(SC.MDCW,SC.porcentaje(SC.DCH,450));
		       ventanaaux.setText(mtxt);
		       ventanaaux.paint(g);        
		       ventanaaux.setRef(Graphics.BOTTOM|Graphics.HCENTER);
		       ventanaaux.setSize(SC.DCW+14,34);
		       ventanaaux.setPosition(SC.MDCW,SC.DCH+4);
		       ventanaaux.setText(null);
		       ventanaaux.paint(g);        
		       int postext=SC.getLine(mtxt,1,0);
		       int offytxt=SC.DCH-13;
		       SC.drawText(0,g,mtxt,postext,postext,100,3,offytxt,Graphics.LEFT|Graphics.VCENTER,0,0);
			   postext=SC.getLine(mtxt,1,1);
		   	   SC.drawText(0,g,mtxt,postext,postext,100,SC.DCW-3,offytxt,Graphics.RIGHT|Graphics.VCENTER,0,0);
		    }
		    if(game_state==PREGUNTA_LANG)
		    {
		       SC.fillImageDesp(g,ibuffer1,80,0,0,SC.DCW,SC.DCH);
		       ventanaaux.setRef(Graphics.VCENTER|Graphics.HCENTER);
		       ventanaaux.setSize(211,144);
		       ventanaaux.setPosition(SC.MDCW,SC.MDCH);
		       ventanaaux.setText(null);
		       ventanaaux.paint(g);
		       int dy=18;
		       for(int i=0;i<CS.NUM_LANGS;i++)  
		       {
		    	    mtxt=SC.txt_backup[i][CS.TXT_PRINCIPAL];
		    	    dy=18;
		    	    int postext=SC.getLine(SC.txt_backup[i][CS.TXT_PRINCIPAL],0,6);
		    	    int offytxt=(SC.MDCH-54)+(i*dy)+9;
			   int len=SC.drawText(0,g,mtxt,postext,postext,100,SC.MDCW,offytxt,Graphics.HCENTER|Graphics.VCENTER,0,0);
	           int w=SC.getTextLargo(mtxt,0,postext,len-postext,0,0)>>1;
	           if(i==SC.language)
	           {
	       	     SC.drawText(0,g,SC.flecha_der,0,0,100,(SC.MDCW-w)-dy,offytxt,Graphics.LEFT|Graphics.VCENTER,0,0);
	       	     SC.drawText(0,g,SC.flecha_izq,0,0,100,(SC.MDCW+w)+dy,offytxt,Graphics.RIGHT|Graphics.VCENTER,0,0);
	             }
               }
		    }
		    if(game_state==GAME_OVER)
		    {
		       SC.fillImageDesp(g,ibuffer1,80,0,0,SC.DCW,SC.DCH);
		       ventanaaux.paint(g);
		       SC.paintTextBlock(g,mtxt,0,0,SC.DCH,SC.MDCW,SC.DCH-10,Graphics.BOTTOM|Graphics.HCENTER,0,LINE_SPACE,0);
		       if(nuevo_highscore)
		          SC.drawText(0,g,SC.txt[CS.TXT_NEW_HIGHSCORE],SC.MDCW,10,17,0,0);
		    }
		    if(game_state==DISCLAIMER)
		    {
		        SC.noClip(g);
		        g.setColor(0);
		        g.fillRect(0,0,SC.DCW,SC.DCH);
                int postext=SC.getLine(mtxt,int_para_secuencias,0);
                SC.paintTextBlock(g,mtxt,postext,0,SC.DCH,SC.MDCW,SC.MDCH,Graphics.VCENTER|Graphics.HCENTER,0,LINE_SPACE,0);
		    }
		    if(game_state==CREDITS)
		    {
		    	paintCredits(g);
		    }
		    if(game_state==SPLASH)
		    {
		        SC.noClip(g);
		        g.setColor(0);
		        g.fillRect(0,0,SC.DCW,SC.DCH);
		        posx_splash=SC.MDCW-ibuffer1.getWidth()/2;
		        posy_splash=SC.MDCH-ibuffer1.getHeight()/2;
		        g.drawImage(ibuffer1,posx_splash,posy_splash,Graphics.TOP|Graphics.LEFT);
		    }
        }
        // Soft-key hints are drawn only when SC.sb is positive. The left corner shows flecha_down
        // unless bit 2 is set, in which case flecha_izq is drawn further right. A value of 4 or
        // more also draws the right-corner glyph.
        if(SC.sb>0)
        {
			if((SC.sb&2)==0)
				SC.drawText(0,g,SC.flecha_down,2,SC.DCH-2,Graphics.LEFT|Graphics.BOTTOM,0,0);
			else
				SC.drawText(0,g,SC.flecha_izq,SC.DCW-10,SC.DCH-2,Graphics.LEFT|Graphics.BOTTOM,0,0);
			if(SC.sb>=4)
				SC.drawText(0,g,SC.flecha_down,SC.DCW-2,SC.DCH-2,Graphics.RIGHT|Graphics.BOTTOM,0,0);
        }
		// Draws the idle touch bar, then redraws the pressed image clipped to the rectangle of the
		// first active control, checked in the order up, right, left, down, left soft key, right
		// soft key, fire. With none active, the clip is 1 by 1 pixel, so almost nothing of the
		// pressed image shows.
		if(touch_bar!=null)
        {
	        g.setClip(0,0,getWidth(),getHeight()+touchbar_y);
	        g.drawImage(touch_bar,0,touchbar_y,0);
	        if(touch_up)
	        	g.setClip(82,touchbar_y+8,71,70);
	        else if(touch_right)
	        	g.setClip(158,touchbar_y+70,76,85);
	        else if(touch_left)
	        	g.setClip(3,touchbar_y+70,76,85);
	        else if(touch_down)
	        	g.setClip(83,touchbar_y+83,69,69);
	        else if(touch_lsk)
	        	g.setClip(6,touchbar_y+7,70,44);
	        else if(touch_rsk)
	        	g.setClip(244,touchbar_y+7,70,44);
	        else if(touch_fire)
	        	g.setClip(235,touchbar_y+71,85,88);
	        else
	        	g.setClip(0,0,1,1);
			g.drawImage(touch_bar_pre,0,touchbar_y,0);
        }
    }
}
/**
 * Returns the result of jugar(), or -1 if it threw, after the exception has been passed to
 * SC.handleException. game_state stays JUGAR_JUEGO until the next sequence changes it.
 */
int jugarJuego(Juego j)
{
    int retout=-1;
    juego=j;
    j.canvas=this;
	setGameState(JUGAR_JUEGO);
    try
    {
        retout=j.jugar();
    }
    catch(Exception ex)
    {
        SC.handleException(ex);
    }
	return retout;
}
void finJuego()
{
    PlaySkeet=false;
    juego=null;
    SC.doGC();
}
/**
 * Builds a 50-character message: the record text, "N", the player result, a space and the event
 * name. An imgs entry of 0 (event 3) skips the whole celebration, so the method returns without
 * pausing.
 */
void medallaSequence(int njuego) throws Exception
{
	SC.output("medallaSequence: "+njuego);
    setGameState(MEDALLAS);
    mtxt=new char[50];
    SC.append(mtxt,SC.txt[CS.TXT_NEW_WORLD_RECORD]);
    SC.append(mtxt,"N".toCharArray());
    SC.append(mtxt,SC.p1result);
    SC.append(mtxt," ".toCharArray());
    SC.append(mtxt,SC.txt[CS.TXT_EVENTOS+njuego]);
    ventanaaux=SC.getGadgetVentana();
    ibuffer1=SC.loader.loadImage(CS.IFIBRA);
    auxsprites=new SpriteAnimado[3];
    int imgs[]={CS.IFESTEJO,CS.IFESTORNAM,CS.IFESTSKEET,0,CS.IFESTEJO,CS.IFESTEJO,CS.IFESTEJO,CS.IFESTARCH,CS.IFESTEQUIT,CS.IFESTGYM};
    int ornam[]={0,1,0,1,0,0};
    int img=imgs[njuego];
    int tpais;
    int tcabeza;
    if(img!=0)
    {
    	// The country picks one of six palettes and one of three heads. Example: country 8 gives
    	// palette 2 and head 2.
    	tpais=SC.p1_pais%6;
    	tcabeza=tpais%3;
	    auxsprites[1]=SpriteAnimado.loadSpriteAnimado(img-1,-1);
	    byte iimg[]=SC.loader.loadData(img);
	    auxsprites[1].setTiles((img==CS.IFESTEJO)?SC.applyPalette(iimg,SC.paletas_char[tpais]):
	    					   (img==CS.IFESTGYM)?SC.applyPalette(iimg,SC.paletas_char_medalla_gym[tpais]):
	    					   (img==CS.IFESTORNAM)?SC.applyPalette(iimg,SC.paletas_char_medalla_ornam[ornam[tpais]]):
	    						   Image.createImage(iimg,0,iimg.length));
    	auxsprites[1].offset_mirror=0;
	    if(img==CS.IFESTEJO)
	    {
	    	auxsprites[1].setSpriteRef(SpriteAnimado.loadSpriteAnimado(CS.SFESTEJOCABEZA,tcabeza+CS.IFESTEJOCABEZA1,SC.paletas_char_cabezas[tpais]),0);
		    auxsprites[1].setEstado(1);
	    }
	    else
	    {
	    	auxsprites[1].setEstado(0);
	    	// Event 7 adds a second copy of the celebration sprite in state 1, drawn in the same
	    	// place.
	    	if(njuego==7)
	    	{
			    auxsprites[2]=new SpriteAnimado();
			    auxsprites[2].loadSprite(auxsprites[1]);
			    auxsprites[2].setEstado(1);
	    	}
	    }
	    auxsprites[0]=SpriteAnimado.loadSpriteAnimado(CS.SFESTMEDALLERO,CS.IFESTMEDALLERO);
	    auxsprites[0].setEstado(0);
	    ibuffer2=SC.loader.loadImage(CS.IFESTBACKDROP);
	    ventanaaux.showventana=false;
	    ventanaaux.setSize(0,45);
	    SC.initKeyState(160);
	    SC.startTimer();
	    SC.sb=SC.SB_BACK;
	    // Plays for up to 30000 ms or until a key is pressed. Every sprite is re-centred each
	    // frame before its animation advances.
	    while(SC.totalTimer()<30000)
	    {
	    	int elapsed=SC.partialTimer();
	    	for(int c=0;c<auxsprites.length;c++)
	    	{
	    		if(auxsprites[c]!=null)
	    		{
	    			auxsprites[c].setPosition(SC.MDCW,SC.MDCH-15);
	    			auxsprites[c].elapseTime(elapsed);
	    		}
	    	}
	        handleRepaint();
	        if(SC.keyPressed())
	            break;
	        SC.sleep(2);
	    }
	    mtxt=null;
	    ibuffer1=null;
	    ibuffer2=null;
	    auxsprites=null;
    }
}
/**
 * Codes 0 and 4 both create Carrera, with the flag false and true respectively. Codes outside 0 to
 * 9 return null.
 */
Juego getGame(int code)
{
	return 
	(code==0)?new Carrera(false):
	(code==1)?new Saltos():
	(code==2)?new Skeet():
	(code==3)?new Esgrima():
	(code==4)?new Carrera(true):
	(code==5)?new SaltoLargo():
	(code==6)?new Shotput():
	(code==7)?new Arqueria():
	(code==8)?new Equestrian():
	(code==9)?new Gymnastics():null;
}
/**
 * The startup order matters: the fixed resource file feeds the splash, fonts and sounds, and the
 * saved state and language are loaded before it is released for the main file. The main loop then
 * runs the menu until the quit selection or a tournament exit of 4. System.exit runs even after an
 * exception.
 */
public void run()
{
    try
    {
    	boolean fast=false,help=false;
    	int last_help=0;
        loading_active=true;
        SC.printMem("game start");
        setFullScreenPub(true);
        SC.initStatic(this);
        SC.loader.setFile("bbfijo",76642);
        ibuffer1=SC.loader.loadImage(0);
		setGameState(SPLASH);
		handleRepaint();
		SC.startTimer();
		ibuffer2=SC.loader.loadImage(1);
		SC.readMath(SC.loader);
		SC.setFonts(7);
        SC.loadFont(CS.FONT1,0);
		SC.loadFont(CS.FONT_NUMEROS,2);
		SC.loadFont(CS.FONT_FLAGS,3);
		SC.loadFont(CS.FONT_LAMPARAS,4);
		SC.loadFont(CS.FONT_WRCL,5);
        SC.printMem("before music");
        SC.smanager.addFX(SC.loader.loadData(CS.MUSIC_SPLASH),0,0);
        SC.printMem("after music");
        SC.smanager.addFX(SC.loader.loadData(CS.EFECTO_BANG),1,CS.POS_EFECTO_BANG);
        SC.smanager.addFX(SC.loader.loadData(CS.EFECTO_ESPADAS),1,CS.POS_EFECTO_ESPADAS);
        SC.smanager.addFX(SC.loader.loadData(CS.EFECTO_SPLASH),1,CS.POS_EFECTO_SPLASH);
        SC.smanager.addFX(SC.loader.loadData(CS.EFECTO_THUD),1,CS.POS_EFECTO_THUD);
        SC.smanager.addFX(SC.loader.loadData(CS.EFECTO_WHISTLE),1,CS.POS_EFECTO_WHISTLE);
        int DOWN_UP_FIRE_BACK=166;
        initKeyPress(DOWN_UP_FIRE_BACK);
        SC.initStaticOlimpiadas();
		SC.loadState();
        boolean choose_lang=false;
        if(SC.language==-1)
            choose_lang=true;
        SC.setLanguage(SC.language);
        SC.loader.releaseFile();
        SC.loader.setFile("bb",363395);
		// Keeps the splash up until 2000 ms after the timer started, and the intro until 3000 ms.
		SC.sleep(2000-SC.totalTimer());
        palomaSequence(IntroGUI.PALOMAS);
        SC.sleep(3000-SC.totalTimer());
        ibuffer1=null;
        ibuffer2=null;
        initKeyPress(DOWN_UP_FIRE_BACK);
        if(choose_lang)
        	preguntaLang();
        //DISCLAMER
        disclaimerSequence(CS.TXT_DISCLAIMER);
        initKeyPress(DOWN_UP_FIRE_BACK);
        // Sound is enabled only when the answer returns 1.
        SC.hay_sonido=preguntaSequence(CS.TXT_PREGUNTA_SONIDO)==1;
        boolean salir=false;
        initKeyPress(DOWN_UP_FIRE_BACK);
        for(;;)
        {
            int nivel;
            int njuego;
            IntroGUI gui;
	        // Mode 4 is used when coming back from the high scores, help or credits screens.
	        gui=new IntroGUI(fast?IntroGUI.INTRO_FAST:IntroGUI.INTRO);
			fast=false;
			if(help)
			{
				gui.cur_help=last_help;
				gui.gotohelp=true;
				last_help=0;
				help=false;
			}
            jugarJuego(gui);
            nivel=gui.dificultad;
            int p_game=gui.practice_game;
            int seleccion=gui.seleccion;
            finJuego();
			// Selections 4, 5 and 7 show high scores, help or credits, then set fast so the next
			// menu uses the quick intro. 5 also sets help so the menu reopens on the same help
			// page. The medal font is loaded into slot 6 only for the high-score screen and
			// released again with -1.
			if(seleccion==4)
			{
                SC.stopFX();
                SC.loadFont(CS.FONT_MEDALLA,6);
                jugarJuego(new IntroGUI(IntroGUI.HIGHSCORES));
	            finJuego();
                SC.loadFont(-1,6);
	            fast=true;
			}
			if(seleccion==5)
			{
				SC.stopFX();
                creditsSequence(gui.cur_help);
				last_help=gui.cur_help;
	            help=true;
	            fast=true;
			}
			if(seleccion==7)
			{
				SC.stopFX();
                creditsSequence(-1);
	            fast=true;
	            help=false;
			}
            if(seleccion==8)
                break;
            if(seleccion==3)
                {
                    // Overwrites the last character of the shared event name with the level digit.
                    // Example: nivel 0 writes '1'.
                    char evento[]=SC.txt[p_game+CS.TXT_EVENTOS];
                    evento[evento.length-1]=(char)(nivel+48+1);
                    Juego j=getGame(p_game);
                    j.nivel=nivel;
                    SC.puntos=0;
                    SC.stopFX();
                    jugarJuego(j);
		            finJuego();
                }
            SeleccionGUI js=null;
            int game_exit=0;
            // Starting a new game, or continuing when no game is saved, resets via newGame, asks
            // for the nation, and then falls into the tournament branch as selection 1.
            if(seleccion==0 || (seleccion==1 && !SC.juego_grabado))
            {
                SC.newGame(nivel);
                js=new SeleccionGUI();
                js.setSeleccion(CS.IFLAGSBIG,2,6);
                js.setCantidadOpciones(12,0,SC.MDCW,SC.MDCH,4);
                js.setTextos(CS.TXT_CHOOSE_NATION,CS.TXT_PAISES);
                jugarJuego(js);
                game_exit=js.salida_jugar;
                SC.p1_pais=js.getSelected();
                seleccion=1;
            }
            if(seleccion==1)
            {
                int c;
                int jugados=0;
                // Events already played are those with a status of 0 or more.
                for(c=0;c<SC.status.length;c++) if(SC.status[c]>=0) jugados++;
                for(;;)
                {
                    njuego=0;
                    // The event menu is shown only for exit codes 0 and 5. Any other code from the
                    // nation menu skips it and is handled by the exit checks further down.
                    if(game_exit==0 || game_exit==5)
                    {
                        if(js==null)
                            js=new SeleccionGUI();
                        js.set_level=true;
                        js.posopciones=SC.eventos;
                        js.resultados=SC.status;
                        js.setSeleccion(CS.IEVENTOS,2,5);
                        js.setCantidadOpciones(5,0,SC.MDCW,SC.MDCH,3);
                        js.setTextos(CS.TXT_CHOOSE_EVENT,CS.TXT_EVENTOS);
                        // The row is picked by SC.dificultad and the column by the number of
                        // events already played, so jugados must stay below 10; the jugados<10 check below
                        // ends the tournament at 10. Example: dificultad 1 with 6 events played
                        // gives level 2.
                        nivel=dificultad_nivel[SC.dificultad][jugados];
                        js.nivel=nivel;
                        // The menu opens at offset 5 when every one of the first five events,
                        // mapped through getAbsOpcion, already has a status; otherwise it opens at
                        // 0.
                        int inicio=5;
                        for(c=0;c<5;c++)
                            if(SC.status[js.getAbsOpcion(c)]<0)
                            {
                                inicio=0;
                                break;
                            }
                        js.inicio_opciones=inicio;
                        jugarJuego(js);
                        game_exit=js.salida_jugar;
                        njuego=js.getSelected();
                    }
                    js=null;
        boolean gano=false;
        int puntos_evento=0,puntos_abs=0;
                    finJuego();
                    SC.stopFX();
                    if(game_exit==0)
                    {
                        Juego j=getGame(njuego);
                        j.nivel=nivel;
                        // Preset to 5 so that a failed or aborted event returns to the event menu
                        // instead of ending the tournament.
                        game_exit=5;
                        try
                        {
	                        int retout=jugarJuego(j);
			        gano=j.gano;
			        puntos_evento=j.puntaje_player;
			        // Each event's points are its absolute score plus 250 per level, plus 1000 for
			        // a win. Example: 3200 at level 2, won, gives 3200+500+1000 = 4700.
			        puntos_abs=j.getAbsScore()+nivel*250;
                        if(gano) puntos_abs+=1000;
	                        // A game that threw returns -1 and keeps the preset 5.
	                        if(retout!=-1) game_exit=j.salida_jugar;
                        }
                        catch(Exception e)
                        {
                        	SC.handleException(e);
                        	game_exit=5;
                        }
                        catch(Error t){}
                    }
                    SC.loadFont(0,1);
                    finJuego();
                    boolean fin_juego=false;
                    if(game_exit==0)
                    {
                        // Status 0 means won and 1 means lost. Negative values mean not played, as
                        // counted into jugados above.
                        SC.status[njuego]=(short)(gano?0:1);
                        SC.juego_grabado=false;
                        fin_juego=true;
                        jugados++;
                        if(!gano) SC.vidas--;
                        SC.puntos+=puntos_abs;
                        // The tournament goes on while lives remain at 0 or more and fewer than 10
                        // events have been played; juego_grabado then marks the game as resumable.
                        if(SC.vidas>=0 && jugados<10)
                        {
                            SC.juego_grabado=true;
                            fin_juego=false;
                        }
        // A new world record for this event and level counts a medal. The medal screen is shown
        // only after the state has been saved.
        boolean iswr=SC.setWR(njuego,nivel,puntos_evento);
        if(iswr)
        	SC.medals++;
                        SC.saveState();
			if(iswr)
				medallaSequence(njuego);
                    }
                    // At the end, a player who still has lives gets the ending and the credits
                    // first. The high score for the difficulty is replaced on a tie too, and the
                    // medal count is stored with it.
                    if(fin_juego)
                    {
				        if(SC.vidas>=0)
				        {
				            palomaSequence(IntroGUI.ENDING);
		                	creditsSequence(-1);
				        }
                        nuevo_highscore=false;
                        int dificulty=SC.dificultad;
// probar highscores
                        if(SC.highscores[dificulty]<=SC.puntos)
                        {
                            SC.highscores[dificulty]=SC.puntos;
                            SC.highscoresmedals[dificulty]=(short)SC.medals;
                            nuevo_highscore=true;
                        }
                        gameOverSequence();
                        SC.saveState();
                        break;
                    }
                    else
                    if(game_exit==3) break;
                    else
                    if(game_exit==4)
                    {
                        salir=true;
                        break;
                    }
                }
            }
            if(salir)
                break;
        }
        SC.loader.releaseFile();
    }
    catch(Exception e)
    {
    	SC.handleException(e);
    }
    catch(Error e){}
    System.exit(0);
}
void testFondo(Fondo f)
{
}
void testSprite2(SpriteAnimado spr,int align)
{
}
void testSprite(SpriteAnimado spr,int align)
{
}
}

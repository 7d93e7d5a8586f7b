/*
 * Runs a diving event over four rounds. initResources loads the scene, diver and splash sprites,
 * and initJuego resets the score and calls nextRound. After that, handleInput and elapseTime drive
 * a state machine held in estado_juego. In state 0 the diver flies under gravity while key presses
 * change animations, and reaching the water line limity scores the dive and starts the splash;
 * state 1 sinks the diver, state 2 floats them back up and shows the four judge scores, and state
 * 3 keeps the best average and either starts the next round or ends the game. Every frame also
 * animates the water tiles and centres the camera on the diver.
 */
package TalriTia.Olimpiadas;

class Saltos extends Juego{
    int posicion_salto;
    int timernombre;

    int largo_maximo;
    int largo_minimo;
    int limity;
    int tipo_salto;
    /**
     * Number of splash sizes; one splash sprite uses frame states 0 to frames_splash-1 and the
     * other the same index plus frames_splash.
     */
    int frames_splash = 3;

    /**
     * Launch strength runs between these bounds in steps of (32000-15000)/5 = 3400 per tipo_salto,
     * as used in handleInput.
     */
    final int FUERZA_MINIMA = 15000;
    final int FUERZA_MAXIMA = 32000;
    final int ANGULO_MINIMO = 260;
    final int ANGULO_MAXIMO = 265;
    final int TIEMPO_AGUA_ANIM = 100;
    final int GRAVEDAD = 40;

    SpriteAnimado ornam;
    SpriteAnimado splashi;
    SpriteAnimado splashd;

    int getAbsScore()
    {
        return puntaje_player*3;
    }

    public void elapseTime(int ref_time){       
        if(splashi.enabled)
        {
            splashi.elapseTime(ref_time);
            splashd.elapseTime(ref_time);
        }        
        if(estado_juego==0)
        {            
            int anim=ornam.animacion;
            
        ornam.elapseTime(ref_time);
            // Only animations 0 to 5 are flight: p = anim%3 folds them into three phases, each
            // with its frame speed from scene_data[0] and its elapsed time summed into
            // tiempos_salto for scoring.
            if(anim<6) //Animaciones del salto: actualizo tiempos y trayectoria
            {
                int p=anim%3;
                ornam.setVelocidadFrame(fondo.scene_data[0][p]+(tipo_salto*100));

                tiempos_salto[p]+=ref_time;

                //moverse
                //actualizo fx
                ornam.moveBig(fuerzax*ref_time,getNewPosition(fuerzay,gravedad,ref_time));
                //actualizo fy según gravedad
                        fuerzay+=(gravedad*ref_time);
                
            }
           
            // Scoring runs once per dive here, because estado_juego becomes 1 and this block no
            // longer runs.
            if(ornam.absBottom()>=(limity))
            {
                calcularPuntajes();          
                SC.playFX(CS.POS_EFECTO_SPLASH);
               
                //Posicionar splash en base al largo del sprite
                splashi.setPosition(ornam.posx,limity);
                splashd.setPosition(ornam.posx,limity);
                
                // Splash size follows the sprite width at entry: largo_minimo 20 and largo_maximo
                // 50 give separacion 10, and sprite_w 38 picks (38-20)/10 = 1, so splashd shows
                // state 1 and splashi state 4.
                int separacion=((largo_maximo-largo_minimo)/frames_splash);
                int posicion_splash=SC.inRange(((ornam.sprite_w-largo_minimo)/separacion),0,frames_splash-1);
                splashd.setEstado(posicion_splash);
                splashi.setEstado(frames_splash+posicion_splash);
                
              
                splashi.enabled=true;
                splashd.enabled=true;
                ornam.setVelocidadFrame(0);
                estado_juego=1;                
            }            

        }

        if(estado_juego==1)
        {
            // While sinking, fuerzay keeps the value it had at entry, because gravity is no longer
            // added to it here.
            ornam.moveBig(0,getNewPosition(fuerzay,gravedad,ref_time));
            if(ornam.posy>fondo.sceneh)
            {
                estado_juego=2;
                ornam.setEstado(52);
                setTimer(2000);
            }            
        }
        
        // Mean of the four judge scores, recomputed every frame; >>2 divides by four, so
        // 700+800+750+650 = 2900 gives 725. Only states 2 and 3 use it, after calcularPuntajes has
        // filled puntajes.
        int promedio=0;
        int c;
        for(c=0;c<puntajes.length;c++)
            promedio+=puntajes[c];
        promedio>>=2;
        
        if(estado_juego==2)
            if(timerElapsed())
            {
                ornam.elapseTime(ref_time);
                // Once the 2000 ms timer set in state 1 has elapsed, the diver rises; when above
                // limity they are pinned to the water line and the judge digits and result are
                // shown.
                ornam.moveBig(0,ref_time*-4000);
                if(ornam.posy<limity)
                {
                    ornam.setPosition(ornam.posx,limity);

                    for(c=0;c<puntajes.length;c++)
                        activaPuntaje(puntajes[c],c);               
                
                    fillResult(promedio, medio_muestra, 6);
                    estado_juego=3;
                    setTimer(3000);            
                }
                       
            }

        if(estado_juego==3)
            {
                ornam.elapseTime(ref_time);
                if(timerElapsed())
                {
                    // Keeps the best average; posicion_salto reaches 4 only after the fourth
                    // nextRound, so the game ends after four dives.
                    puntaje_player=Math.max(promedio,puntaje_player);

                    if(posicion_salto==4)
                    {
                        fillRandomResultList(puntaje_player, qualify_player, 150, true, 6, actual_world_record, qualify_player);
                        juegoCompleto(puntaje_player>=qualify_player);
                        estado_juego=4;
                    }
                    else
                        nextRound();
                }

            }

        // Every TIEMPO_AGUA_ANIM ms the tiles at agua_animx/agua_animy get the next entry of
        // agua_anim, wrapping back to the first.
        espera_agua-=ref_time;
        if(espera_agua<0)
        {
            fondo.actualizarTilesFixed(agua_animx,agua_animy,agua_anim[pos_anim_agua]);       
            espera_agua=TIEMPO_AGUA_ANIM;
            pos_anim_agua++;
            pos_anim_agua%=agua_anim.length;
        }
        fondo.setCamara(ornam.posx-SC.MDCW,ornam.posy-SC.MDCH);            
    }


    /**
     * One score per judge, stored multiplied by 10.
     */
    int puntajes[]=new int[4];

    short pos_anim_agua;
    int espera_agua;
    /**
     * Milliseconds spent in each of the three flight phases of the current dive; nextRound resets
     * them.
     */
    int tiempos_salto[]=new int[3];
    
    /**
     * Combines entry width, time per phase, jump type and entry frame into a mean, then gives each
     * judge that mean plus a random offset from SC.rand(0, max_random), times 10.
     */
    void calcularPuntajes()
    {
        int max_random=5; //Números de difrencia máxima al promedio
        //Puntaje largo: de 0 a 100 según el largo del sprite, menor a 15 queda en -25
        int dif_spr=ornam.sprite_w-largo_minimo;
        int dif_max=largo_maximo-largo_minimo;
        // A narrower entry scores higher: with bounds 20 and 50, sprite_w 26 gives 100-20 = 80,
        // while sprite_w 47 gives 10, which is under 15 and becomes -25.
        int puntaje_largo=100-((dif_spr*100)/dif_max);
        if(puntaje_largo<15)
            puntaje_largo=-25;

        // Entry frames 0-2 give factor 1, frames 3-5 give 2 doubled to 4, and frames 6-8 give 3
        // doubled to 6, so later frames divide the score more.
        int tipo_caida=(ornam.frame/3)+1;
        if(tipo_caida>1)
            tipo_caida<<=1;

        int tiempo_total=0;
        int tiempo_bolita=0;
        int c;
        for(c=0;c<tiempos_salto.length;c++)
        {
            tiempo_bolita+=tiempos_salto[c]*(c+1); //Calculo bolitas por porcentaje en cada estado
            tiempo_total+=tiempos_salto[c];
        }

        // Phase times weighted 1, 2 and 3 over three times the total, plus 5: all time in the last
        // phase gives 105, and all in the first gives 33+5 = 38.
        int puntaje_bolita=((tiempo_bolita*100)/((tiempo_total*3)))+5;

        // Example: bolita 71, largo 80, tipo_salto 2 and tipo_caida 1 give (71+80+4)/2 = 77; the
        // same dive with tipo_caida 4 gives 155/8 = 19.
        int puntaje_medio=(puntaje_bolita+puntaje_largo+(tipo_salto<<1))/(tipo_caida<<1);
        
        for(c=0;c<puntajes.length;c++)
            puntajes[c]=SC.inRange(0,100,(SC.rand(0,max_random,false)+puntaje_medio))*10;       
    }
    
    void setValueArray(short array[],short value)
    {
        for(int c=0;c<array.length;c++)
            array[c]=value;
    }

    /**
     * Writes one judge's score as three digit slots of detail set 3, with three consecutive
     * details per judge counted from inicioDetalle(3); nothing is written when that index is not
     * positive.
     */
    void activaPuntaje(int ppuntaje,int posicion)
    {
        int puntaje=ppuntaje/10;
        int posnums;
        posnums=fondo.inicioDetalle(3);
        if(posnums>0)
        {
            posnums+=(posicion*3);
            short v1,v2,v3;
            v1=-1;v2=-1;v3=-1;
            // 750 becomes 75 and shows 7, 5 and 10; 1000 becomes 100 and shows 1, 0 and -1; only
            // ppuntaje of -10 or less keeps all three at -1, so nextRound's -1 divides to 0 and
            // shows 0, 0, 10.
            if(puntaje>=100)
            { v1=1;v2=0;}
            else if(puntaje>=0)
            {
                v1=(short)(puntaje/10);
                v2=(short)(puntaje%10);
                v3=10;
            }
            fondo.detalle[posnums][1]=v1;
            fondo.detalle[posnums+1][1]=v2;
            fondo.detalle[posnums+2][1]=v3;
        }               
    }
    /**
     * The diver's state comes from posicion_salto before the increment, so rounds use states 0 to
     * 3 with the matching technique text; position, splashes, phase times, judge digits and state
     * 0 are then reset.
     */
    void nextRound()
    {
        ornam.setEstado(posicion_salto);
        ventanaFlotante(SC.txt[CS.TXT_SALTOS_TECNICAS+posicion_salto],3000,true);
        posicion_salto++;
        fondo.posSpriteDetalle(ornam,0);
        ornam.setVelocidadFrame(0);
        ornam.move(0,SC.getRestoSprite(ornam));
        ornam.abs_sprite_y=0;
        ornam.abs_sprite_x=0;
        splashi.enabled=false;
        splashd.enabled=false;
        SC.setArrayValue(tiempos_salto,0);

        pos_anim_agua=0;
        for(int c=0;c<4;c++)
            activaPuntaje(-1,c);  

        estado_juego=0;
        medio_muestra[0]='\0';
    }

    public void initJuego()
    {
        muestra_gui=true;
        formato_wrql=6;
        // Must exist before nextRound, which clears its first character.
        medio_muestra=new char[10];

        SC.setArrayValue(tiempos_salto,0);
        SC.setArrayValue(puntajes,0);

        fondo.addSprite(splashi);
        fondo.addSprite(splashd);

        puntaje_player=0;
        posicion_salto=0;
        nextRound();          
    }

    public void initResources() throws Exception
    {
        SC.output("GAME: Dive");
        juego_offset=1;
        if(canvas!=null)
        {
            canvas.loading_active=true;
            canvas.help_check=1;
        }
       
        // Qualifying score per difficulty, indexed by nivel 0 to 3.
        qualify_player=(new int[]{600,700,800,900})[nivel];
       
        fondo=Fondo.createFondo(CS.ISCENEORNAMENTALES);
        fondo.setImageDetalle(CS.IDETTRIANGULOFELIZ,0);
        fondo.setImageDetalle(CS.IDETORNAMENTALES1,1);
        fondo.setImageDetalle(CS.IDETPUBLICO,2);
        fondo.setImageDetalle(CS.IDETNUMORNAMENTALES,3);
        fondo.randDetalle(2,4,8);

        splashd=SpriteAnimado.loadSpriteAnimado(CS.SSPLASHORNAM,CS.ISPLASHORNAM);
        splashd.offset_mirror = 0;
        splashd.setVelocidadFrame(2000);
        
        splashi=new SpriteAnimado();
        splashi.loadSprite(splashd);
        splashi.offset_mirror = 0;
        splashi.setVelocidadFrame(2000);
               
        posicion_salto = 0;
        ornam = SpriteAnimado.loadSpriteAnimado(CS.SORNAM,CS.IORNAM,SC.paletas_char_ornam[(SC.p1_pais%6)]);
        ornam.offset_mirror = 0;
        // The width bounds used by calcularPuntajes and the splash choice come from the diver's
        // first size pair.
        largo_maximo=ornam.sizes[0][1];
        largo_minimo=ornam.sizes[0][0];

        positionVentanaFlotante(SC.MDCW,20,0,0,3);
        
        gravedad=GRAVEDAD;
        // Water line in scene coordinates; flight ends when the diver's bottom reaches it.
        limity=fondo.sceneh-CS.DIVE_SUELO;

        // scene_data row 0 holds the flight frame speeds, and rows 1 to 3 hold the water tile
        // rows, columns and frames.
        agua_animx=fondo.scene_data[2];
        agua_animy=fondo.scene_data[1];
        agua_anim=fondo.scene_data[3];

    }
    short agua_animx[],agua_animy[],agua_anim[];


    /**
     * Keys act only in state 0: bit 8 starts or changes a dive move, and bit 0x10 sends event 2;
     * keys are always returned unchanged.
     */
    public int handleInput(int keys)
    {
        int consumed=keys;
        int panim=ornam.pos_animacion;
        int ptime=ornam.last_time;

        if(estado_juego==0)
        {
            if((keys & 8)!=0)
            {
              
                    // States below 4 are those set by nextRound; the current animation position
                    // becomes tipo_salto, and an accepted event launches with strength
                    // FUERZA_MINIMA + tipo_salto*3400 and angle ANGULO_MINIMO + tipo_salto, so
                    // tipo_salto 2 gives 21800 and 262.
                    if(ornam.estado<4)
                    {
                        tipo_salto=ornam.pos_animacion;
                        if(ornam.handleEvent(1))
                            splitFuerza(FUERZA_MINIMA+(tipo_salto*((FUERZA_MAXIMA-FUERZA_MINIMA)/5)),ANGULO_MINIMO+tipo_salto);
                    }
                    else
                    {
                        if(ornam.handleEvent(1))
                        {
                            // Restoring the previous animation position and timer keeps the new
                            // animation in step with the old one.
                            ornam.setPosAnimacion(panim);
                            ornam.last_time=ptime;
                        }
                    }
            }
            if((keys & 0x10)!=0)
                if(ornam.handleEvent(2))
                {
                    ornam.setPosAnimacion(panim);
                    ornam.last_time=ptime;
                }
        }

        return consumed;
    }

    public void handleRepaint(Graphics g)
    {
        super.handleRepaint(g);
        // The height argument is derived from the water line limity in camera coordinates through
        // SC.inRange.
        ornam.paint(g,fondo.viewx,fondo.viewy,fondo.vieww,SC.inRange(0,fondo.sceneh,limity-fondo.camy),fondo.camx,fondo.camy,false);
    }
}

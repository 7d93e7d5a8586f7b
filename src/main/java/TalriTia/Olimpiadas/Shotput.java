/*
 * Runs a shot put event over three rounds. The athlete steps forward while the player builds speed
 * in the gcorrer gadget, a throw releases the shot with that speed, and the shot's flight distance
 * is the score. elapseTime is a state machine in estado_juego: states 0 and 1 wait and then run
 * the approach, 2 and 3 measure a landed throw, 10 and 11 show a foul, and 12 waits before the
 * next round or the final result. The camera follows the shot once it is released, and the athlete
 * before that.
 */
package TalriTia.Olimpiadas;

class Shotput extends Juego{

    SpriteAnimado sshotput;
    SpriteAnimado bala;
    SpriteAnimado cabezamina;

    GadgetVentana gventana;
    short colisiones[];

    int round;
    int distancia;
    int pasos;

    public int handleInput(int keys)
    {
        int consumed=keys;
        // The throw key counts only above the gadget's minimum speed; it puts the athlete in state
        // 2 and disables the gadget.
        if(gcorrer.enabled && (keys&0x10)!=0)
            if(gcorrer.getVelocidad()>gcorrer.velocidad_minima)
            {
                sshotput.setEstado(2);
                gcorrer.enabled=false;
            }

        // Each 0x20 press sends one event to the speed gadget.
        if(gcorrer.enabled && (keys&0x20)!=0)
            gcorrer.evento(1);
        return consumed;
    }

    public void elapseTime(int ref_time)
    {
        if(estado_juego==0)
        {
            gcorrer.enabled=false;

            setTimer(1500);
            estado_juego++;
        }

        if(estado_juego==1)
            if(timerElapsed())
            {
                // Runs once per round, when the timer ends: it plays the whistle, sets athlete
                // state 1 and enables the gadget.
                if(sshotput.estado==0)
                {
                    SC.playFX(CS.POS_EFECTO_WHISTLE);
                    sshotput.estado=1;
                    gcorrer.enabled=true;
                }
                // A foul occurs when the athlete's x plus the per-frame offset from colisiones
                // passes 144.
                if(sshotput.posx+colisiones[sshotput.frame]>144)
                    estado_juego=10;

                // Moves the athlete one CS.SP_PASO step per new frame at animation position 2;
                // clearing new_frame stops that frame from counting twice.
                if(sshotput.estado==1 && sshotput.pos_animacion==2 && sshotput.new_frame)
                {                            
                    sshotput.move(CS.SP_PASO,0);
                    pasos++;
                    sshotput.new_frame=false;                    
                }
            }
       
        if(estado_juego<10)
        {
            super.elapseTime(ref_time);
            gcorrer.elapseTime(ref_time);
        }

        if(estado_juego==2)
        {
            setTimer(1500);
            estado_juego++;
        }
        if(estado_juego==3)
            if(timerElapsed())
            {
                char tiro[]=new char[10];
                // Distance in hundredths of a metre: a gap of 12.5 × CS.SP_METRO pixels gives
                // 1250, and only the best round is kept.
                distancia=(bala.posx-sshotput.posx)*100/CS.SP_METRO;
                SC.fillNumber(tiro,distancia,0,0,true);
                gventana.setFont(2);
                gventana.setText(tiro);
                gventana.enabled=true;
                setTimer(1500);
                estado_juego=12;
                if(distancia>puntaje_player)
                    puntaje_player=distancia;
            }

        if(estado_juego==10)
        {
            gcorrer.enabled=false;
            estado_juego++;
            setTimer(1500);
        }


        if(estado_juego==11)
            if(timerElapsed())
            {
                gventana.setFont(0);
                gventana.setText(SC.txt[CS.TXT_FAULT]);
                gventana.setRef(3);
                gventana.setSize(SC.MDCW,42);
                gventana.setPosition(SC.MDCW,SC.MDCH);
                gventana.showventana=true;
                gventana.enabled=true;
                estado_juego++;
                setTimer(1500);
            }
        if(estado_juego==12)
            if(timerElapsed())
            {
                // nextRound raises round from 0, so the game plays three throws.
                if(round<3)
                        nextRound();
                else
                {
                    fillRandomResultList(puntaje_player, qualify_player-200, 400, true,1 , actual_world_record, qualify_player);
                    juegoCompleto(puntaje_player>=qualify_player);
                }
            }
        

        if(estado_juego<10)
        if(bala.enabled && bala.estado==0)
        {
            // Screen y grows downward, so positive fuerzay lifts the shot and gravity reduces it
            // each step; the shot lands when it reaches the athlete's y, which moves the game to
            // state 2.
            bala.moveBig(fuerzax*ref_time,-fuerzay*ref_time);
            fuerzay-=(gravedad*ref_time);
            if(bala.posy>=sshotput.posy)
            {
                bala.setPosition(bala.posx,sshotput.posy);
                bala.setEstado(1);
                SC.playFX(CS.POS_EFECTO_THUD);
                estado_juego=2;
            }
            if(cabezamina!=null)
            {
                // Head state is 1 when the shot is less than 25 before it or up to 25 past it, 2
                // when more than 25 past, and 0 otherwise; a head at 300 with the shot at 330
                // gives 2.
                cabezamina.setEstado(0);
                if((cabezamina.posx-bala.posx)<25)
                    cabezamina.setEstado(1);
                if((bala.posx-cabezamina.posx)>25)
                    cabezamina.setEstado(2);
            }
        }
        // Release happens once the athlete reaches state 3: the shot starts at a fixed offset,
        // using twice the gadget speed at angle 40.
        if(sshotput.estado==3 && !bala.enabled)
        {
            bala.setPosition(sshotput.posx+CS.SP_BALA_OFFX,sshotput.posy-60);
            bala.enabled=true;
            splitFuerza(gcorrer.getVelocidad()*2,40);
        }
        
        SpriteAnimado camspr=sshotput;
        if(bala.enabled)
            camspr=bala;
        

        // The camera moves toward the target at 40000 per ms in big units instead of jumping
        // there.
        fondo.setCamaraDst(camspr.posx-SC.MDCW,camspr.posy-SC.MDCH);
        fondo.moveCamaraBig(40000*ref_time);
        
    }

    void nextRound()
    {
        round++;
        sshotput.setEstado(0);
        fondo.posSpriteDetalle(sshotput,0);
        cabezamina.setEstado(0);
        cabezamina.offset_mirror=cabezamina.sprite_w;
        bala.enabled=false;
        bala.setEstado(0);
        gcorrer.init();
        repaint_gui=true;
        gventana.enabled=false;
        fondo.setCamara(sshotput.posx-SC.MDCW,sshotput.posy-SC.MDCH);
        estado_juego=0;
        distancia=0;
        pasos=0;
    }
    public void initJuego()
    {
        formato_wrql=1;
        muestra_gui=true;
        // Qualifying distance per difficulty nivel 0 to 3, in the same hundredths as distancia.
        qualify_player=(new int[]{1200,1500,1800,2000})[nivel];
        round=0;        
        fondo.addSprite(sshotput);
        fondo.addSpriteDetalle(cabezamina,1);
        fondo.addSprite(bala);
        gcorrer.perdida_por_mili=0;
        gcorrer.velocidad_agregada_resta=0;
        gcorrer.velocidad_agregada=1000;
        // Overrides any earlier gravity for this event.
        gravedad=70;
        gventana.init();
        gventana.setPosition(SC.MDCW,SC.MDCH);
        gventana.showventana=false;
        fondo.addGadget(gventana);
        // Comes last because nextRound uses gcorrer and gventana, which are set up above.
        nextRound();
    }

    public void initResources()throws Exception
    {
        SC.output("GAME: Shotput");

        juego_offset = 6;
        if(canvas!=null)
        {
            canvas.loading_active=true;
            canvas.help_check=1;
        }

        fondo = Fondo.createFondo(CS.ISCENESHOTPUT);
        // Per-frame x offsets of the athlete, indexed by sshotput.frame in the foul check.
        colisiones=SC.loader.readLine(1);
        fondo.setImageDetalle(CS.IDETSHOTPUT,0);
        cabezamina=SpriteAnimado.loadSpriteAnimado(CS.SCABEZAMINA,CS.ICABEZAMINA);
        // The country picks the body palette, the head palette and one of three head images
        // through pais%3.
        int pais=(SC.p1_pais%6);
        SpriteAnimado shotputcabeza=SpriteAnimado.loadSpriteAnimado(CS.SCABEZASHOTPUT,(pais%3)+CS.ICABEZASHOTPUT1,SC.paletas_char_cabezas[pais]);
        sshotput=SpriteAnimado.loadSpriteAnimado(CS.SSHOTPUT,CS.ISHOTPUT,SC.paletas_char[pais]);
        sshotput.setSpriteRef(shotputcabeza,0);
        bala=SpriteAnimado.loadSpriteAnimado(CS.SBALA,CS.IBALA);
        gcorrer=SC.getGadgetCorrer();
        gventana=SC.getGadgetVentana();

        fondo.initPublicidades(1,2);
    }
}

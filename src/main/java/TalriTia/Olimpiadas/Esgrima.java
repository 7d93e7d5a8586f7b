/*
 * A two-fencer match: p1 follows the player's keys and p2 follows autoEsgrima, whose decision
 * interval and chances to block, attack and counter come from the per-level tables chosen in
 * initJuego. Each elapseTime tests the hit range (coldar) of each fencer's current frame against
 * the other's receive range (colrecibir), sends hit events, scores a point when a fencer enters
 * state 4 or 12, and updates the score digits and plates. Once one side has at least 15 points and
 * the lead, a 3000 ms victory pose runs and then results are filled in. initResources must run
 * before initJuego, because it creates fondo, the sprites and the movement tables.
 */
package TalriTia.Olimpiadas;


//-----------------------------------------------------------------------------------------------------------------------------
// ESGRIMA
//-----------------------------------------------------------------------------------------------------------------------------
class Esgrima extends Juego
{
    final int MAX_PUNTOS=15;
    /**
     * Each table has four entries indexed by nivel, so nivel must be 0 to 3.
     */
    int[] lapso_nivel		={100,60,40,	20};
	int[] chance_block	={70,75,80,	90};
	int[] chance_ataque	={5,8,10,		15};
	int[] velocidad_juego	={1400,1450,1500,	1550};
	int[] chance_counter	={20,40,50,		70};

    SpriteAnimado p1,p2,juezdormido;
    short desp[][],tipo_frame[],coldar[],colrecibir[];
    int limite_izq,limite_der,counter;
    int timer_p1,timer_p2,puntos_p1,puntos_p2,inicio_placas,inicio_numeros;
    int tiempo_decision,lapso_decision,velocidad_flacos,movimiento_block,movimiento_ataque;

    /**
     * A final score of 15 to 5 gives 3000-500=2500 before SC.inRange with bounds 0 and 3000.
     */
    int getAbsScore() {return SC.inRange(puntos_p1*200-puntos_p2*100,0,3000);}


    //------------------------------------------------------------------------------------------------------------
	// MOVIMIENTOS AUTOMATICOS
	//------------------------------------------------------------------------------------------------------------
	public int autoEsgrima(SpriteAnimado auto,SpriteAnimado enemigo)
	{
		// The result uses the same bits as the player's keys: 8 left, 16 right, 2 block, 0x20
		// attack.
		int keyout=0,enemigoframe=enemigo.frame,adelante,atras;

		// 16 = derecha, 8 = izquierda
		if(auto.posx<enemigo.posx)
		{
			adelante=16;
			atras=8;
		}
		else
		{
			adelante=8;
			atras=16;
		}

		// These two distance checks run on every call, not only when a decision is due.
		int dif=Math.abs(auto.posx-enemigo.posx);
		if(dif>CS.ESG_DISTANCIA_GRANDE) keyout|=adelante;
		if(dif<CS.ESG_DISTANCIA_MUY_CORTA) keyout|=atras;

		// Random choices are made only when this countdown runs out, so lapso_decision (100 at
		// level 0, 20 at level 3) sets how often the opponent acts.
		tiempo_decision-=etime;
		if(tiempo_decision<=0)
		{
		    tiempo_decision=lapso_decision;

			if(auto.estado>20)
				if(SC.rand(0,100,true)<counter)
					keyout|=0x20;

			// Advancing uses a third of the block chance, so 70/3=23 percent at level 0.
			if(dif>CS.ESG_DISTANCIA_CORTA&&tipo_frame[enemigoframe]!=2&&tipo_frame[enemigoframe]!=5)
				if(SC.rand(0,100,true)<movimiento_block/3)
					keyout|=adelante;

			if(dif<CS.ESG_DISTANCIA_BLOCK&&tipo_frame[enemigoframe]==2)
			{
				if(SC.rand(0,100,true)<movimiento_block)
					keyout|=2;
			}

			if(dif<CS.ESG_DISTANCIA_ATAQUE)	if(SC.rand(0,100,true)<movimiento_ataque) keyout|=0x20;
		}

		return keyout;
	}

    void handleSpriteEsgrima(SpriteAnimado spr,int keys)
    {
		// Moves are blocked at the scene limits; key bits map to events 3, 4, 5 and 2.
		if((keys&8)!=0&&spr.posx>limite_izq)	spr.handleEvent(3); 
		if((keys&0x10)!=0&&spr.posx<limite_der)	spr.handleEvent(4); 
		if((keys&2)!=0)	spr.handleEvent(5);
		if((keys&0x20)!=0)	spr.handleEvent(2);
    }

    void moveSpriteEsgrima(SpriteAnimado spr,int time)
	{
		int estado=spr.estado,posanim=spr.pos_animacion;
		// The displacement is applied once per new animation frame, and only for states that have
		// a row in desp long enough for the frame.
		if(spr.new_frame&&estado>=0&&estado<desp.length&&desp[estado]!=null&&posanim<desp[estado].length)
		{
			spr.move(desp[estado][posanim],0);
			spr.new_frame=false;

			if(spr.posx<limite_izq) spr.setPosition(limite_izq,spr.posy);
			if(spr.posx>limite_der) spr.setPosition(limite_der,spr.posy);
		}
	}

	/**
	 * For mirrored sprites (transf 2), the range start is shifted by offset_mirror minus the range
	 * length.
	 */
	int getInicioX(SpriteAnimado s,int col) {return s.posx+((s.transf==2)?(s.offset_mirror-col):0);}
	boolean colisionaSprite(SpriteAnimado s1,int col1len,SpriteAnimado s2,int col2len)
    {
        boolean colisiona=true;
	    int p1x=getInicioX(s1,col1len);
	    int p2x=getInicioX(s2,col2len);

        // Touching ends count as contact: p1x=10 with length 20 reaches 30, so p2x=30 collides and
        // p2x=31 does not.
        if(p1x<p2x)
        { if((p1x+col1len)<p2x) colisiona=false; }
        else
		{ if((p2x+col2len)<p1x) colisiona=false; }

        return colisiona;
    }
   
	
	void llenaPuntaje()
	{
		// Builds "NN-NN" in medio_muestra, with p1's points at 0-1 and p2's at 3-4.
		SC.fillNumber(medio_muestra,puntos_p1,0,2,false);
		medio_muestra[2]='-';
		SC.fillNumber(medio_muestra,puntos_p2,3,2,false);
	}


	public void elapseTime(int time)
    {
		if(juezdormido!=null)	juezdormido.elapseTime(time);

	    int framep1=p1.frame;
		int framep2=p2.frame;

	    // A frame with no coldar entry reads as 0, which means no attack.
	    int colhitp1=SC.safeReadArray(coldar,framep1,0);
        int colhitp2=SC.safeReadArray(coldar,framep2,0);

		boolean ataquep1=false;
		if(colhitp1>0)
			if(colisionaSprite(p1,colhitp1,p2,SC.safeReadArray(colrecibir,framep2,0)))
				ataquep1=true;

		boolean ataquep2=false;
		if(colhitp2>0)
			if(colisionaSprite(p2,colhitp2,p1,SC.safeReadArray(colrecibir,framep1,0)))
				ataquep2=true;

		if(ataquep1)
        {
            // When the defender's frame type is 1, the clash sound plays and the attacker gets
            // event 6; the defender gets event 1 in every case.
            if(tipo_frame[framep2]==1)
            {
				SC.playFX(CS.POS_EFECTO_ESPADAS);
                p1.handleEvent(6);
            }
            p2.handleEvent(1);
        }
		if(ataquep2)
        {
            if(tipo_frame[framep1]==1)
            {
				SC.playFX(CS.POS_EFECTO_ESPADAS);
                p2.handleEvent(6);
            }
            p1.handleEvent(1);
        }


        // Clearing new_state means the point is counted only once per entry into state 4 or 12.
        if(p2.new_state&&(p2.estado==4||p2.estado==12))
        {
        	SC.playFX(CS.POS_EFECTO_THUD);
            // The plate stays visible for 1500 ms while the timer is positive.
            timer_p1=1500;
            puntos_p1++;
			llenaPuntaje();
        	p2.new_state=false;
        }
        fondo.setFrameDetalle(inicio_numeros,puntos_p1/10);
        fondo.setFrameDetalle(inicio_numeros+1,puntos_p1%10);

        if(p1.new_state&&(p1.estado==4||p1.estado==12))
        {
			SC.playFX(CS.POS_EFECTO_THUD);
			timer_p2=1500;
            puntos_p2++;
			llenaPuntaje();
        	p1.new_state=false;
        }
        fondo.setFrameDetalle(inicio_numeros+2,puntos_p2/10);
        fondo.setFrameDetalle(inicio_numeros+3,puntos_p2%10);

		timer_p1-=time;
		timer_p2-=time;
		
		int placa=-1;
		if(timer_p1>0) placa=0;
        fondo.setFrameDetalle(inicio_placas,placa);
		placa=-1;
		if(timer_p2>0) placa=1;
        fondo.setFrameDetalle(inicio_placas+1,placa);
		
		
		
		// The win also waits for the fencer's base state (0 for p1, 8 for p2).
		if(puntos_p1>puntos_p2&&puntos_p1>=MAX_PUNTOS&&p1.estado==0)
		{
		    p1.setEstado(16);
			setTimer(3000);
		}

		if(puntos_p2>puntos_p1&&puntos_p2>=MAX_PUNTOS&&p2.estado==8)
		{
		    p2.setEstado(19);
			setTimer(3000);
		}		
		
		if(timerElapsed()&&(p1.estado==16||p2.estado==19))
		{
			boolean gano=(puntos_p1>puntos_p2);
			fillRandomResultList(gano?100:0,50,50,true,0,200,50);
			// The first three of the six entries get '1' and the rest get '0'.
			for(int c=0;c<6;c++)
				SC.resultados[c].stat[4][0]=(c<3)?'1':'0';
			juegoCompleto(gano);
		}
        // Sprites advance only after the hit checks, so the collisions above used the previous
        // frames.
        p1.elapseTime(time);
        p2.elapseTime(time);
		moveSpriteEsgrima(p1,time);
		moveSpriteEsgrima(p2,time);
        updateCamara(time);
    }

	void updateCamara(int time)
	{
		// With p1 at 100, p2 at 300 and MDCW at 120, this gives 80; the value is never to the
		// right of p1.
		int poscam=((p1.posx+p2.posx)>>1)-SC.MDCW;
		if(poscam>p1.posx) poscam=p1.posx;
		fondo.setCamaraDst(poscam,p1.posy-SC.DCH+30);
        fondo.moveCamaraBig(time*2000);
	}

    public int handleInput(int keys)
    {
		// Input is taken only while the match is undecided: tied scores, or both below 15.
		if(puntos_p1==puntos_p2||puntos_p1<MAX_PUNTOS&&puntos_p2<MAX_PUNTOS)
		{
			// no dejar avanzar al jugador cuando esta demasiado cerca
			if(p2.posx-p1.posx<CS.ESG_DEMASIADO_CERCA&&(keys&0x10)!=0)
				keys-=16;
			
		    handleSpriteEsgrima(p1,keys);
		    handleSpriteEsgrima(p2,autoEsgrima(p2,p1));
		}

        // The returned keys may have the right bit removed.
        return keys;
    }

	public void initJuego()
    {
		muestra_gui=false;
		medio_muestra=new char[10];

		velocidad_flacos=velocidad_juego[nivel];
		lapso_decision=lapso_nivel[nivel];
	    movimiento_block=chance_block[nivel];
		movimiento_ataque=chance_ataque[nivel];
		counter=chance_counter[nivel];

		p1.setEstado(0);
		p2.setEstado(8);
		// The player animates at the speed of the level below: at level 2, p1 gets 1450 and p2
		// gets 1500.
		p1.setVelocidadFrame(velocidad_juego[(nivel>0)?nivel-1:0]);
		p2.setVelocidadFrame(velocidad_flacos);

		if(juezdormido!=null)
		{
			juezdormido.setEstado(0);
			fondo.addSpriteDetalle(juezdormido,2);
		}
		fondo.addSpriteDetalle(p1,0);
		fondo.addSpriteDetalle(p2,1);
        puntos_p1=0;
		puntos_p2=0;
		llenaPuntaje();
        updateCamara(0);
        // Snapping to the destination keeps the first frame from panning.
        fondo.setCamara(fondo.dstcamx,fondo.dstcamy);

		// -1 keeps both plates hidden until a point is scored.
		timer_p1=-1;
		timer_p2=-1;
    }




    public void initResources() throws Exception
    {
		SC.output("GAME: Fencing");
        if(canvas!=null)
		{
			canvas.loading_active=true;
			canvas.help_check=1;
		}
		juego_offset=3;

        fondo=Fondo.createFondo(CS.ISCENEESGRIMA);
        fondo.setImageDetalle(219,0); //foco
		fondo.setImageDetalle(CS.IDETESGRIMA,1); //marcador y lineas de pista
		fondo.setImageDetalle(CS.IDETNUMORNAMENTALES,2); //numeros del puntaje

		//ANIMADOS GENERALES
        juezdormido=SpriteAnimado.loadSpriteAnimado(CS.SCABEZAJUEZDURMIENDO,CS.ICABEZAJUEZDURMIENDO);

		SpriteAnimado espada=SpriteAnimado.loadSpriteAnimado(CS.SESPADA,CS.IESPADA);

        p1=SpriteAnimado.loadSpriteAnimado(CS.SESGRIMA,-1);
		byte ddata[]=SC.loader.loadData(CS.IESGRIMA);
        SC.loader.setResource(CS.DESGRIMA_DESPLAZAMIENTOS);

        // The four tables are read in this order from the displacement resource.
        desp=SC.loader.readSquare(1); 
		colrecibir=SC.loader.readLine(1);
		coldar=SC.loader.readLine(1);
		tipo_frame=SC.loader.readLine(1);

		fondo.randDetalle(0,4,4);

		inicio_numeros=fondo.inicioDetalle(2);
		inicio_placas=fondo.inicioDetalle(3);

   		p1.setSpriteRef(espada,0);
		p1.pinta_antes=false;
        p2=new SpriteAnimado();
        // p2 copies p1's sprite data and then gets palette-recolored tiles.
        p2.loadSprite(p1);
		p2.setSpriteRef(espada,0);
		p2.offset_mirror=0;
		p2.pinta_antes=false;

		// Row 0 of the scene data holds the left and right limits.
		limite_izq=fondo.scene_data[0][0];
		limite_der=fondo.scene_data[0][1];

		p1.setTiles(Image.createImage(ddata,0,ddata.length));
		p2.setTiles(SC.applyPalette(ddata,SC.paletas_char_esgrima[0]));

        fondo.setImageDetalle(p1.tiles,p1.rects,3);

		fondo.createFrontLayer(fondo.scenew,fondo.scenew*2,SC.rand(50,30,true));
    }

	public void handleRepaint(Graphics g)
	{
		super.handleRepaint(g);

        // Sword references are drawn after the base scene, and the front layer is drawn over them.
        p1.paintRefs(g,fondo.viewx,fondo.viewy,fondo.vieww,fondo.viewh,fondo.camx,fondo.camy);

		fondo.paintFrontLayer(g,fondo.camx,fondo.sceneh);
	}
}

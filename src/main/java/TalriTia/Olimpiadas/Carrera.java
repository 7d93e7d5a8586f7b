/*
 * Runs a six-lane sprint race, with hurdles when built with true, inside the Juego game loop.
 * initResources must run first: it builds per-country runner, crouch and hurdle sprites and
 * allocates the lane arrays. initJuego then shuffles countries into lanes, finds the player's lane
 * and wires the shared player speed gadget into it. Each frame elapseTime steps a start sequence
 * (ready, set, go). It then drives computer runners with random taps, animates jumps and hurdles,
 * records finishing places and times, and fills the results windows once every runner has run off
 * the track. handleInput feeds jump and run keys into the same state.
 */
package TalriTia.Olimpiadas;

class Carrera extends Juego {

    SpriteAnimado corredor, pararse, pistola, valla, camara;
    SpriteAnimado[] corredores, corredores_pararse, def_corredores, def_corredores_pararse, vallas;
    /**
     * Lane-to-country index table; initJuego shuffles it, so lane c draws runner sprites
     * def_corredores[pos_paises[c]].
     */
    short[] pos_paises = {0, 1, 2, 3, 4, 5};
    /**
     * Next finishing place to hand out, starting at 1.
     */
    int pos_posiciones;
    /**
     * Per lane: tiempos holds the finish time in race milliseconds, posiciones the finishing
     * place, where 0 means not yet finished.
     */
    int[] tiempos, posiciones;
    int player_row;
    /**
     * inicio_linea holds each lane's horizontal start offset from lane 0, and fuerza_y each
     * runner's current vertical jump force.
     */
    int tiempo_carrera, inicio_linea[], fuerza_y[];
    GadgetCorrer gcorrerv[]; //VELOCIDAD DE CADA CORREDOR
    /**
     * Computer runners get one tap chance per tiempo_lapso ms; lapso_transcurrido carries the
     * leftover time between frames.
     */
    int tiempo_lapso=100, lapso_transcurrido;
    
    final int FUERZA_SALTO = -10500;
    final int PERDIDA_ENERGIA = 20000;
    final int VELOCIDAD_MINIMA = 4000;
    final int VELOCIDAD_MAXIMA = 7000;
    final int MAXIMO_ADICIONAL_X = 10000;
    boolean hurdles;

    Carrera(boolean ishurdles) {
        hurdles = ishurdles;
    }

    int getAbsScore() {
        // Faster times score higher: a 10000 ms race gives 25500000 / 10000 = 2550, and a zero or
        // negative time scores 0 instead of dividing by zero.
        return (puntaje_player > 0) ? 25500000 / puntaje_player : 0;
    }

 

    /**
     * Starts a jump only if the runner is on the ground, by swapping to the crouch sprite at the
     * same spot in state 5, the airborne state, with an upward (negative) force.
     */
    void saltarCorredor(int pos) {
        SpriteAnimado corredor = corredores[pos], corredor_pararse = corredores_pararse[pos];
        if (corredor.enabled) {
            corredor.enabled = false;
            corredor_pararse.setPosition(corredor.posx, corredor.posy);
            corredor_pararse.enabled = true;
            corredor_pararse.setEstado(5);
            fuerza_y[pos] = FUERZA_SALTO;

        }
    }

    /**
     * Ends a jump by taking the airborne sprite's x but keeping the running sprite's own y, so the
     * runner lands back on its lane line.
     */
    void seguirCorredor(int pos) {
        SpriteAnimado corredor = corredores[pos], corredor_pararse = corredores_pararse[pos];
        corredor.setPosition(corredor_pararse.posx, corredor.posy);
        corredor.enabled = true;
        corredor_pararse.enabled = false;
    }

    /**
     * Switches a crouching runner to running. The state check below 5 keeps an airborne sprite
     * from being swapped.
     */
    void pararseCorredor(int pos, int velocidad_inicial) {
        if (corredores_pararse[pos].enabled && corredores_pararse[pos].estado < 5) {
            corredores[pos].enabled = true;
            corredores_pararse[pos].enabled = false;
            corredores[pos].setEstado(0);//begin
        }
    }

    /**
     * Places lane c's hurdle at the lane's start offset plus T100_VALLA1_X. Its y is T100_VALLA1_Y
     * shifted by how far lane c sits below lane 0. It needs corredores and inicio_linea already
     * set.
     */
    void iniciaValla(int c) {
        int desfase_y = corredores[0].posy - CS.T100_VALLA1_Y;
        vallas[c].setPosition(inicio_linea[c] + CS.T100_VALLA1_X, corredores[c].posy - desfase_y);

    }

    /**
     * Knocks the hurdle down (state 1) and takes PERDIDA_ENERGIA off that lane's speed.
     */
    void tirarValla(int pos) {
        vallas[pos].setEstado(1);
        gcorrerv[pos].add(-PERDIDA_ENERGIA);
    }

    public void elapseTime(int time) {
        super.elapseTime(time);
        gcorrer.elapseTime(time);

        int c;
        int velocidad_corredor;
        // Start sequence keyed to total game time: READY at 1.5 s, SET with whistle at 4.5 s, GO
        // with pistol at 7.5 s, then straight to race state 6.
        if (estado_juego == 0 && total_game_time > 1500) {
            ventanaFlotante(SC.txt[CS.TXT_READY], 1500, true);
            estado_juego++;
        }
        if (estado_juego == 1 && total_game_time > 4500) {
            SC.playFX(CS.POS_EFECTO_WHISTLE);
            ventanaFlotante(SC.txt[CS.TXT_SET], 1500, true);
            gcorrer.enabled = true;
            gcorrer.init();
            // Crouch sprites go to state 1 with a random frame time, so the lanes don't animate in
            // lockstep.
            for (c = 0; c < corredores_pararse.length; c++) {
                corredores_pararse[c].setEstado(1);
                corredores_pararse[c].tiempo_frame = SC.rand(0, 500, true);
            }
            setTimer(1500);
            estado_juego++;
        }
        if (estado_juego == 2 && total_game_time > 7500) {
            ventanaFlotante(SC.txt[CS.TXT_GO], 5000, true);
            pistola.setEstado(1);
            SC.playFX(CS.POS_EFECTO_BANG);
            for (c = 0; c < corredores_pararse.length; c++) {
                corredores_pararse[c].setEstado(3);
                corredores_pararse[c].tiempo_frame = SC.rand(0, 500, true);
            }
            estado_juego = 6;
        }
        // Computer runners are switched to running as soon as their crouch sprite allows it. The
        // player waits for the jump key.
        if (estado_juego == 6) {
            for (c = 0; c < corredores_pararse.length; c++) {
                if (c != player_row) {

                    pararseCorredor(c, SC.rand(1200, 400, true));

                }
            }
        }

        // The race clock runs only after GO and stops once the race is completed.
        if (estado_juego > 5 && !completed) {
            tiempo_carrera += time;
            SC.fillTimer(medio_muestra, tiempo_carrera, 0, false, true, true);
        }

//ANIMA VALLAS   
        if (hurdles) {
            int dist_valla = 350;
            for (c = 0; c < 6; c++) {

                // A hurdle that has scrolled fully left of the camera is stood up again and moved
                // 350 ahead. Past scenew - 100 it is sent back to its start position instead.
                if (vallas[c].posx + vallas[c].sprite_w < fondo.camx) {
                    vallas[c].setEstado(0);
                    vallas[c].move(dist_valla, 0);
                    if (vallas[c].posx > fondo.scenew - 100) {
                        iniciaValla(c);
                    }
                }
                if (vallas[c].estado == 0) {
                    // A standing hurdle falls when the runner's x is within T100_COLISION_VALLA
                    // before it.
                    if (corredores[c].posx + CS.T100_COLISION_VALLA >= vallas[c].posx) {
                        if (corredores[c].posx <= vallas[c].posx) {
                            tirarValla(c);
                        }
                    }

                }
            }
        }

//CALCULA VELOCIDAD FINITA    
        lapso_transcurrido += time;
        for (c = 0; c < corredores.length; c++) {
            if (c != player_row && corredores[c].enabled) {

                // Counts whole intervals in the elapsed time. With tiempo_lapso 100 and 250 ms
                // pending, this gives two 60% tap chances and keeps 50 ms. Every lane starts from
                // the same count.
                for (int timec = lapso_transcurrido; timec >= tiempo_lapso; timec -= tiempo_lapso) {
                    if (SC.rand(0, 100, true) < 60) {
                        gcorrerv[c].evento(1);
                    }
                }
                gcorrerv[c].elapseTime(time);

                // Computer runners jump when under 42 px before a standing hurdle.
                if (corredores[c].posx < vallas[c].posx) {
                    if (vallas[c].posx - corredores[c].posx < 42) {
                        if (vallas[c].estado == 0) {
                            saltarCorredor(c);
                        }
                    }
                }


            }

        }
        // The remainder is kept only after all lanes have used the same count.
        lapso_transcurrido %= tiempo_lapso;

//MUEVE JUGADORES

        completed = true;
        for (c = 0; c < corredores.length; c++) {

            velocidad_corredor = gcorrerv[c].getVelocidad();
            if (corredores[c].enabled) {
                // Runners stop moving once past scenew + T100_PISTA_EXTRA.
                if (corredores[c].posx < fondo.scenew + CS.T100_PISTA_EXTRA) {
                    corredores[c].moveBig(velocidad_corredor * time, 0);

                }
            }

            corredores[c].setVelocidadFrame(gcorrerv[c].getVelocidadPorcentual());

            if (corredores_pararse[c].enabled && corredores_pararse[c].estado == 5) {
                // Airborne runners keep their horizontal speed while gravity is added to fuerza_y
                // each frame. They land when they drop below the running sprite's line.
                corredores_pararse[c].moveBig(velocidad_corredor * time, getNewPosition(fuerza_y[c], gravedad, time));
                fuerza_y[c] += gravedad * time;
                if (corredores_pararse[c].posy > corredores[c].posy) {
                    seguirCorredor(c);
                }
            }

            // Past the finish line a runner still keeps the race open until it leaves the track.
            // Its time and place are recorded the first time it crosses.
            if (corredores[c].posx > inicio_linea[c] + CS.T100_FIN_CARRERA) {
                if (corredores[c].posx < fondo.scenew + CS.T100_PISTA_EXTRA) {
                    completed = false;
                }
                if (posiciones[c] == 0) {
                    tiempos[c] = tiempo_carrera;
                    posiciones[c] = pos_posiciones;
                    pos_posiciones++;

                    //is player?
                    if (c == player_row) {
                        // Stops the player's taps from counting after the player finishes.
                        gcorrer.enabled = false;
                    }

                }

            } else {
                completed = false;
            }
        }


        if (completed) {

            short paises_resultado[] = new short[6];
            // Computer lanes get a country id that is their lane value plus SC.rand(0, 2, true)
            // times 6, which leaves it unchanged modulo 6. The player's lane gets SC.p1_pais
            // itself.
            for (c = 0; c < pos_paises.length; c++) {
                if (pos_paises[c] != SC.p1_pais % 6) {
                    paises_resultado[c] = (short) (pos_paises[c] + SC.rand(0, 2, true) * 6);
                } else {
                    paises_resultado[c] = (short) SC.p1_pais;
                }
            }
            int j;
            for (c = 0; c < 6; c++) {
                GadgetVentana gv = SC.resultados[c];
                // Finds the lane holding place c+1. Every lane has a place by now, because
                // completed requires all to have crossed.
                for (j = 0; posiciones[j] != c + 1; j++);
                char t[] = new char[10];
                SC.fillTimer(t, tiempos[j], 0, false, true, true);
                if (j == player_row) {
                    SC.p1result = t;
                }
                // The last argument flags times within qualify_player.
                gv.buildStatList(c + 1, SC.txt[(j == player_row) ? CS.TXT_P1 : CS.TXT_COM], paises_resultado[j], t, (tiempos[j] <= qualify_player) ? 1 : 0);
            }
            puntaje_player = tiempos[player_row];
            juegoCompleto(puntaje_player <= qualify_player);
        }

        // In state 11, an elapsed timer forces the completed flag.
        if (estado_juego == 11) {
            if (timerElapsed()) {
                completed = true;
            }
        }
///MOVER CAMARA
        int max = 0;
        for (c = 0; c < corredores.length; c++) {
            // Leader distance from the start, taking each runner's visible sprite, minus its lane
            // offset and lane 1's offset.
            max = Math.max(max, (corredores[c].enabled ? corredores[c].posx : corredores_pararse[c].posx)
                    - inicio_linea[c] - inicio_linea[1]
            );

        }

        // The camera sprite sits 20 px past the leader and jitters by a random amount during the
        // race.
        camara.setPosition(((estado_juego > 5) ? SC.rand(0, 2, true) : 0) + (max + 20), camara.posy);

        SpriteAnimado actual;
        if (corredores[player_row].enabled) {
            actual = corredores[player_row];
        } else {
            actual = corredores_pararse[player_row];
        }
        int destpos = 20;

        // The player's speed above 15000 changes destpos, which is passed to chasePos.
        if (gcorrer.getVelocidad() > 15000) {

            if (hurdles) {
                destpos = 40;
            } else {

                destpos = SC.MDCW;
            }

        }
        if (estado_juego <= 5) {
            // Before the race, destpos comes from the mirrored lane's start offset.
            destpos = -inicio_linea[5-player_row] + 20;
        }

        fondo.chasePos(actual.posx, fondo.sceneh - (fondo.viewh) - CS.T100_CAMARA_BASE, destpos, 0, time * 3000);
    }

    public void initJuego() {
        formato_wrql = 3;
        muestra_gui = true;
        int[] to_qualify1 = {12500, 11500, 10500, 9500};
        int[] to_qualify2 = {12000, 11000, 10000, 9300};
        // Hurdles get slower qualifying times; nivel indexes 0 to 3 into these tables and the
        // tap-interval table.
        int [] to_qualify = (hurdles)?to_qualify1:to_qualify2;
       qualify_player = to_qualify[nivel];

        tiempo_lapso = new int[]{100, 80, 60, 40}[nivel];       
        pistola.setEstado(0);
        camara.setEstado(2);
        fondo.addSpriteDetalle(pistola, 6);
        fondo.addSpriteDetalle(camara, 7);
        pos_posiciones = 1;


        SC.shuffle(pos_paises, 100);
        int c;
        for (c = 0; c < 6; c++) {
            if (hurdles) {
                vallas[c].setEstado(0);
                fondo.addSprite(vallas[c]);
            }

            // Each lane takes its shuffled country's sprites. Runners start crouched, so the
            // running sprite is disabled.
            corredores[c] = def_corredores[pos_paises[c]];
            corredores[c].setEstado(0);//inicio
            fondo.addSpriteDetalle(corredores[c], c);
            corredores[c].enabled = false;

            // At c = 0 this is 0; later lanes measure their stagger from lane 0.
            inicio_linea[c] = corredores[c].posx - corredores[0].posx;
            posiciones[c] = 0;

            corredores_pararse[c] = def_corredores_pararse[pos_paises[c]];
            corredores_pararse[c].setEstado(0);
            fondo.addSpriteDetalle(corredores_pararse[c], c);
            corredores_pararse[c].enabled = true;

            if (hurdles) {
                iniciaValla(c);
            }
        }

        gcorrer.init();
        gcorrer.enabled = false;

        for (c = 0; c < gcorrerv.length; c++) {
            gcorrerv[c] = new GadgetCorrer();
            gcorrerv[c].enabled = true;
            // Each computer lane gets a randomly raised minimum speed.
            gcorrerv[c].velocidad_minima += SC.rand(0, 4000, true);
            gcorrerv[c].velocidad_porcentual = gcorrer.velocidad_porcentual;
        }


        positionVentanaFlotante(SC.MDCW, SC.MDCH, 0, 0, 3);
        ventana_flotante.font = 0;
        ventana_flotante.setRef(3);
        ventana_flotante.setSize(SC.MDCW, 42);
        ventana_flotante.setPosition(SC.MDCW, SC.MDCH);
        ventana_flotante.showventana = true;

        player_row = 0;
        for (c = 0; c < 6; c++) {
            // The player's lane is the one holding SC.p1_pais % 6.
            if (pos_paises[c] == (SC.p1_pais % 6)) {
                player_row = c;
                break;
            }
        }
        // Must follow the loop above, so the player's lane is driven by the gcorrer gadget that
        // handleInput taps.
        gcorrerv[player_row] = gcorrer;
        tiempo_carrera = 0;

    }

    public int handleInput(int keys) {

        // All keys are reported as consumed.
        int consumed = keys;
        // jump / get up
        if ((keys & 2) != 0) {
            if (hurdles) {
                if (corredores[player_row].enabled) {
                    saltarCorredor(player_row);
                }
            }
            // Getting up is allowed only from state 3 on, which elapseTime reaches only after GO.
            // It also shortens the floating window to at most 500 ms.
            if (estado_juego >= 3) {
                if (corredores_pararse[player_row].estado != 5) {
                    if (tiempo_ventana_flotante > 500) {
                        tiempo_ventana_flotante = 500;
                    }
                    pararseCorredor(player_row, gcorrer.getVelocidad());
                }
            }
        }
        // run
        if ((keys & 0x38) != 0) {
            gcorrer.evento(1);
        }

        return consumed;
    }

    public void initResources() throws Exception {
        SC.output("GAME: Carrera");
        if (canvas != null) {
            canvas.loading_active = true;
            canvas.help_check = 1;
        }
        // Selects hurdles versus sprint with an offset of 4 or 0.
        juego_offset = (hurdles)?4:0;
        // Buffer for the on-screen race timer.
        medio_muestra = new char[5];
        gcorrer = SC.getGadgetCorrer();
        gcorrer.velocidad_porcentual = 4000;
        fondo = Fondo.createFondo(CS.ITRACK100);
        pistola = SpriteAnimado.loadSpriteAnimado(CS.SPISTOLA, CS.IPISTOLA);
        fondo.setImageDetalle(CS.IDETTRACK100, 0);

        pararse = SpriteAnimado.loadSpriteAnimado(CS.SPARARSE, -1);
        byte datapararse[] = SC.loader.loadData(CS.IPARARSE);
        corredor = SpriteAnimado.loadSpriteAnimado(CS.SCORRER, -1);
        byte datacorrer[] = SC.loader.loadData(CS.ICORRER);

        byte imgs_cabezas[][] = new byte[3][];
        int c;
        // Three head images are loaded; the six head sprites reuse them modulo 3 with a
        // per-country palette.
        for (c = 0; c < 3; c++) {
            imgs_cabezas[c] = SC.loader.loadData(c + CS.ICABEZAPARARSE1);
        }

        SpriteAnimado cabezas[] = new SpriteAnimado[6];
        SpriteAnimado cabezapararse = SpriteAnimado.loadSpriteAnimado(CS.SCABEZAPARARSE, -1);
        for (c = 0; c < 6; c++) {
            cabezas[c] = new SpriteAnimado();
            cabezas[c].loadSprite(cabezapararse);
            cabezas[c].setTiles(SC.applyPalette(imgs_cabezas[c % 3], SC.paletas_char_cabezas[c]));

        }
        valla = SpriteAnimado.loadSpriteAnimado(CS.SVALLA, CS.IVALLA);

        // The camera sprite reuses the pistol sprite's definition.
        camara = new SpriteAnimado();
        camara.loadSprite(pistola);
        tiempos = new int[6];
        posiciones = new int[6];
        inicio_linea = new int[6];
        fuerza_y = new int[6];
        corredores = new SpriteAnimado[6];

        corredores_pararse = new SpriteAnimado[6];
        def_corredores_pararse = new SpriteAnimado[6];
        def_corredores = new SpriteAnimado[6];
        vallas = new SpriteAnimado[6];
        for (c = 0; c < 6; c++) {
            def_corredores[c] = new SpriteAnimado();
            def_corredores[c].loadSprite(corredor);
            def_corredores[c].setTiles(SC.applyPalette(datacorrer, SC.paletas_char[c]));
            def_corredores[c].velocidad_minima_frame = 4000;
            def_corredores[c].setSpriteRef(cabezas[c], 0);

            def_corredores_pararse[c] = new SpriteAnimado();
            def_corredores_pararse[c].loadSprite(pararse);
            def_corredores_pararse[c].setTiles(SC.applyPalette(datapararse, SC.paletas_char[c]));
            def_corredores_pararse[c].setSpriteRef(cabezas[c], 0);

            vallas[c] = new SpriteAnimado();
            vallas[c].loadSprite(valla);
        }
        // Allocated here but filled only in initJuego.
        gcorrerv = new GadgetCorrer[6];



    }

}

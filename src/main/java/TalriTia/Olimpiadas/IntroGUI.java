/*
 * Drives the non-game screens selected by the constructor argument: the title screen with its main
 * menu, the high-score table, a flying-dove sequence and the ending. initResources loads only what
 * the chosen mode uses, and initJuego sets the soft buttons and sprite positions. elapseTime moves
 * the doves and decides when the dove screen is done, and handleInput runs the nested menus or
 * advances the ending text. Each mode signals it has finished through the shared completed flag,
 * and menu choices are left in seleccion, dificultad, practice_game and cur_help.
 */
package TalriTia.Olimpiadas;

class IntroGUI extends Juego {

    /**
     * Mode codes stored in tipo_juego; INTRO_FAST behaves like INTRO but opens the menu at once.
     */
    static final int INTRO = 0, HIGHSCORES = 1, PALOMAS = 2, ENDING = 3, INTRO_FAST = 4;

    SpriteAnimado flaco;
    SpriteAnimado barras;
    SpriteAnimado paloma;
    SpriteAnimado palomas[] = null;
    /**
     * Per-dove horizontal and vertical speeds, applied each tick as speed times elapsed time.
     */
    int palomasx[] = null;
    int palomasy[] = null;
    int cur_help, tipo_juego;
    int posx_splash, posy_splash;
    Image imagen1;
    Image imagen2;
    Image imagen3;
    char[] texto_ending;
    /**
     * pos_texto_ending is the char offset of the first ending line shown, and pos_line is the
     * number of that line.
     */
    int pos_texto_ending, pos_line;
    /**
     * Time since initJuego, used to blink the title prompt.
     */
    int tiempo_inicio;

    final int VENTANAH = 150, VENTANAY = 900;
    final int npalomas = 15;

    GadgetVentana gventana, gventanas[] = new GadgetVentana[3];
    /**
     * press5 injects one select press on the next input call. gotohelp sends the next menu run
     * straight to help.
     */
    boolean press5 = false, gotohelp = false;
    int seleccion, dificultad, practice_game;
    int AVENTANAH, AVENTANAY;


    // Methods

    IntroGUI(int ptipo_juego) {
        tipo_juego = ptipo_juego;
        // Window height and y are derived once from the screen height through SC.porcentaje.
        AVENTANAH = SC.porcentaje(SC.DCH, VENTANAH);
        AVENTANAY = SC.porcentaje(SC.DCH, VENTANAY);
    }


    public void elapseTime(int time) {

        tiempo_inicio += time;

        switch (tipo_juego) {

            case INTRO_FAST:
            case INTRO:

                break;

            case ENDING:
            case PALOMAS:

                // The dove screen is taken as complete, then cleared again below if any dove is
                // still on screen.
                if (tipo_juego == PALOMAS) {
                    completed = true;
                }

                for (int c = 0; c < npalomas; c++) {
                    palomas[c].elapseTime(time);
                    palomas[c].moveBig(palomasx[c] * time, palomasy[c] * time);
                    // A dove is on screen while left of the right edge and below the top.
                    if (palomas[c].posx < SC.DCW && palomas[c].posy > 0) {
                        completed = false;
                    } else {
                        if (tipo_juego == ENDING) {
                            // In the ending, doves that leave are sent back to the left of the
                            // screen, so this branch never completes the screen.
                            palomas[c].setPosition(-SC.rand(20, SC.DCW, true), SC.rand(SC.MDCH, SC.MDCH, true));
                        }
                    }
                }
                if (tipo_juego == ENDING) {
                    flaco.elapseTime(time);
                }
                break;

        }
    }


    public int handleInput(int keys) {

        // The incoming key bits are returned, even when a select press is injected.
        int consumed = keys;
        if (press5) {
            press5 = false;
            keys |= 0x20;
        }

        // Any key in 0xe0 moves to the next line. Past the last line getLine returns a negative
        // offset, so the previous offset is kept and the screen ends.
        if (tipo_juego == ENDING && (keys & 0xe0) != 0) { // skip lines
            pos_line++;
            int last_pos = pos_texto_ending;
            pos_texto_ending = SC.getLine(texto_ending, 0, pos_line);
            if (pos_texto_ending < 0) {
                pos_texto_ending = last_pos;
                completed = true;
            }
        }

        if (tipo_juego == INTRO || tipo_juego == INTRO_FAST) {
            // The default menu entry is 1 when a saved game exists, else 0.
            seleccion = SC.juego_grabado ? 1 : 0;

            if ((keys & 0x20) != 0) {
                // Menus repeat until a choice needs nothing more. Sound, language and any
                // cancelled submenu return to the main menu.
                while (true) {
                    // Leaving state 0 stops the blinking prompt in handleRepaint.
                    estado_juego = 1;

                    SC.sb = SC.SB_NONE;
                    // The entry is relabelled on every pass, so it shows the sound state just
                    // toggled.
                    opciones_menu[0] = SC.txt[SC.hay_sonido ? CS.TXT_CON_SONIDO : CS.TXT_SIN_SONIDO];

                    if (gotohelp) {
                        gotohelp = false;
                        seleccion = 5; // help menu
                    } else {
                        seleccion = runMenu(SC.txt[CS.TXT_PRINCIPAL], seleccion, SC.MDCW, AVENTANAY, 0, CS.GUI_INTRO_VENTANA_W, AVENTANAH, true, false, null);
                    }

                    if (seleccion == 2) { // sound
                        SC.setSonido(!SC.hay_sonido);
                        SC.playFX(0);
                        continue;
                    }

                    if (seleccion == 6) { // change language
                        SC.setLanguage(++SC.language);
                        continue;
                    }

                    // A new game, or entry 1 when no saved game exists, asks for a difficulty.
                    if (seleccion == 0 || (seleccion == 1 && !SC.juego_grabado)) {
                        dificultad = runMenu(SC.txt[CS.TXT_DIFICULTAD], 1, SC.MDCW, AVENTANAY, 0, CS.GUI_INTRO_VENTANA_W, AVENTANAH, true, true, null);
                        if (dificultad == -1) {
                            continue;
                        }
                    }

                    if (seleccion == 5) { // help
                        cur_help = runMenu(SC.txt[CS.TXT_HELP_MENU], Math.max(cur_help, 0), SC.MDCW, AVENTANAY, 0, CS.GUI_INTRO_VENTANA_W, AVENTANAH, true, true, null);
                        if (cur_help == -1) {
                            continue;
                        }
                    }

                    if (seleccion == 3) {
                        practice_game = runMenu(SC.txt[CS.TXT_PRACTICA_GAME], 0, SC.MDCW, AVENTANAY, 0, CS.GUI_INTRO_VENTANA_W, AVENTANAH, true, true, null);
                        if (practice_game == -1) {
                            continue;
                        }
                        dificultad = runMenu(SC.txt[CS.TXT_PRACTICA_DIFICULTAD], 0, SC.MDCW, AVENTANAY, 0, CS.GUI_INTRO_VENTANA_W, AVENTANAH, true, true, null);
                        if (dificultad == -1) {
                            continue;
                        }
                    }

                    if (seleccion == 8) { // exit confirmation
                        // Any answer other than entry 0 cancels leaving.
                        if (runMenu(SC.txt[CS.TXT_SINO], 0, SC.MDCW, SC.MDCH, 0, 170, 104, true, true, SC.txt[CS.TXT_CONFIRMA_QUIERE_SALIR]) != 0) {
                            continue;
                        }
                    }

                    break;
                }
                completed = true;

            }
        }

        // Keys in 0xa0 close the table.
        if (tipo_juego == HIGHSCORES && (keys & 0xa0) != 0) {
            completed = true; // finish highscore menu
        }

        return consumed;
    }


    public void initJuego() {
        tiempo_inicio = 0;
        pinta_vidas = false;
        pos_texto_ending = 0;
        // Soft buttons are cleared here, then set per mode below.
        SC.sb = SC.SB_NONE;

        switch (tipo_juego) {


            case ENDING:

                SC.sb = SC.SB_BOTH;
                flaco.setEstado(1);
                barras.setEstado(0);

                // The figure is placed 5 above the medal bars, both a third of the half-height
                // below the centre.
                flaco.setPosition(SC.MDCW, SC.MDCH - 5 + SC.MDCH / 3);
                barras.setPosition(SC.MDCW, SC.MDCH + SC.MDCH / 3);

                break;

            case HIGHSCORES:
                SC.sb = SC.SB_BACK;
                break;

        }
    }


    public void initResources() throws Exception {
        SC.output("GAME: GUI");

        juego_offset = -1;

        if (canvas != null) {
            canvas.loading_active = true;
            canvas.help_check = 1;
        }


        gventana = SC.getGadgetVentana();
        tiene_pause = false;

        if (tipo_juego == ENDING) {

            // A random ending text is chosen.
            texto_ending = SC.getFormattedTxt(CS.TXT_ENDINGS + SC.rand(0, 13, true));
            flaco = SpriteAnimado.loadSpriteAnimado(CS.SFESTEJO, CS.IFESTEJO, SC.paletas_char[7]);

            SpriteAnimado cabeza = SpriteAnimado.loadSpriteAnimado(CS.SFESTEJOCABEZA, CS.IFESTEJOCABEZA1, SC.paletas_char_cabezas[7]);
            flaco.setSpriteRef(cabeza, 0);

            barras = SpriteAnimado.loadSpriteAnimado(CS.SFESTMEDALLERO, CS.IFESTMEDALLERO_BLACK);
            imagen1 = SC.loader.loadImage(CS.ISCENESKEET);

            // The ending window is made 14 wider than the screen.
            gventana.setSize(SC.DCW + 14, 50);
        }

        if (tipo_juego == PALOMAS || tipo_juego == ENDING) {
            palomas = new SpriteAnimado[npalomas];
            palomasx = new int[npalomas];
            palomasy = new int[npalomas];

            if (tipo_juego == PALOMAS) {
                paloma = SpriteAnimado.loadSpriteAnimado(CS.SPALOMA, CS.IPALOMA);
            } else {
                // Recolorable
                paloma = SpriteAnimado.loadSpriteAnimado(CS.SPALOMA, CS.IPALOMA, SC.paletas_char_paloma[0]);
            }

            // Creando
            for (int c = 0; c < npalomas; c++) {
                palomas[c] = new SpriteAnimado();
                palomas[c].loadSprite(paloma);
                // Doves start off screen to the left at a random height. The base of the
                // horizontal speed grows by 300 per index, and the frame speed follows it.
                palomas[c].setPosition(-SC.rand(20, SC.DCW, true), SC.rand(SC.MDCH, SC.MDCH, true));
                palomas[c].setEstado(SC.rand(0, 3, true));

                palomasx[c] = SC.rand((c * 300) + 3500, 500, true);
                palomasy[c] = -SC.rand(1000, 1000, true);

                palomas[c].setVelocidadFrame(palomasx[c]);
            }
        }

        if (tipo_juego == HIGHSCORES) {

            vtop.setText(SC.txt[CS.TXT_HIGHSCORES]);
            vbottom.setText(SC.txt[CS.TXT_PRESS_TO_TOUCH]);


            imagen1 = SC.loader.loadImage(CS.IFIBRA);

            short[] pivots = {6, 3, 10};
            short[] fonts = {0, 6, 2};
            short[] offsets = {100, 420, 940};
            short[] fixed = {0, 3, 0};
            short[] separacion = {0, 0, -2};

            // Rows sit at inicio_y, inicio_y plus distancia and inicio_y plus twice distancia. The
            // last equals DCH - inicio_y up to rounding, so the rows are symmetric about the
            // centre.
            int inicio_y = SC.porcentaje(SC.DCH, 340);
            int distancia = (SC.DCH - (inicio_y * 2)) / 2;

            for (int c = 0; c < 3; c++) {
                gventanas[c] = SC.getGadgetVentana();
                gventanas[c].setSize(SC.DCW, 0);
                gventanas[c].showventana = false;
                gventanas[c].fixed = fixed;
                gventanas[c].separacion = separacion;
                gventanas[c].setPosition(SC.MDCW, distancia * c + inicio_y);
                // The medal column is a string of '0' characters, one per medal.
                char medallas[] = new char[SC.highscoresmedals[c]];
                SC.setArrayValue(medallas, '0');
                // Each row has three columns (label, medals and score), laid out by the fonts,
                // offsets and pivots arrays.
                char[][] txts = {SC.txt[c + 28], medallas, SC.charArray(SC.highscores[c])};
                gventanas[c].setStatList(txts, fonts, offsets, pivots);
            }
        }

        if (tipo_juego == INTRO || tipo_juego == INTRO_FAST) {
            imagen2 = null;
            imagen3 = null;

            imagen1 = SC.loader.loadImage(CS.ISPLASHLOGO);

            gventana.setText(SC.txt[CS.TXT_INICIO_TOUCH]);
            gventana.setSize(CS.GUI_INTRO_VENTANA_W, AVENTANAH);
            gventana.setPosition(SC.MDCW, AVENTANAY);

            // The fast intro opens the menu on the first input without waiting for a select press.
            if (tipo_juego == INTRO_FAST) {
                press5 = true;
            }

            // If CommonCanvas's pause flag is set, the music is resumed rather than restarted.
            if (CommonCanvas.nokia_pause) {
                CommonCanvas.resume_music = true;
            } else {
                SC.playFX(0);
            }

        }
    }


    public void handleRepaint(Graphics g) {
        int c;

        switch (tipo_juego) {

            case INTRO:
            case INTRO_FAST:

                SC.noClip(g);
                // The black fill is drawn only when the image does not cover the screen. Anchor 3
                // is HCENTER|VCENTER, so the image is centred.
                if (imagen1.getWidth() < SC.DCW || imagen1.getHeight() < SC.DCH) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, SC.DCW, SC.DCH);
                }
                SC.noClip(g);
                g.drawImage(imagen1, SC.MDCW, SC.MDCH, 3);

                // The prompt shows for 1600 ms of every 3000 ms while no menu has been opened.
                if (estado_juego == 0 && (tiempo_inicio % 3000) < 1600) {
                    gventana.paint(g);
                }
                break;


            case HIGHSCORES:
                SC.fillImageDesp(g, imagen1, 80, 0, 0, SC.DCW, SC.DCH);


                paintBorder(g, false);

                for (c = 0; c < 3; c++) {
                    gventanas[c].paint(g);
                }
                break;


            case PALOMAS:

                SC.setClip(g, 0, 0, SC.DCW, SC.DCH);
                g.fillRect(0, 0, SC.DCW, SC.DCH);
                int px = 0;
                for (c = 0; c < palomas.length; c++) {
                    palomas[c].paint(g);
                    // The logo is drawn after the dove at one third of the array, so later doves
                    // pass in front of it.
                    if (c == (palomas.length / 3)) {
                        SC.noClip(g);
                        g.drawImage(imagen1, SC.MDCW, SC.MDCH, 3);
                    }
                    px += palomas[c].posx;
                }

                // This is the average dove x. Once it reaches the screen centre, imagen2, if set,
                // replaces the logo.
                px /= palomas.length;

                if (px >= SC.MDCW && imagen2 != null) {
                    imagen1 = imagen2;
                }

                break;

            case ENDING:

                SC.fillImage(g, imagen1, 0, 0, SC.DCW, Math.min(imagen1.getHeight(), SC.DCH));
                for (c = 0; c < palomas.length; c++) {
                    palomas[c].paint(g);
                }

                flaco.paint(g);

                barras.paint(g);

                // The ending text is drawn at the bottom starting from pos_texto_ending, and the
                // fixed closing text is drawn at the top.
                gventana.paint(g, 33, SC.MDCW, SC.DCH + gventana.border, texto_ending, pos_texto_ending);
                gventana.paint(g, 17, SC.MDCW, -gventana.border, SC.txt[CS.TXT_FIN_ENDINGS], 0);
                break;


        }

    }
}

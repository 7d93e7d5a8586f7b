/*
 * Runs a gymnastics event: a character runs back and forth across the floor over numbered markers,
 * and the player must press each marker's digit as the character passes it. initResources loads
 * the background and sprites, and initJuego sets the floor, the side limits and the qualifying
 * score, then builds the first sequence. elapseTime and handleInput share the nums slot array.
 * handleInput scores hits by closeness and clears their slots. elapseTime moves the character,
 * marks passed slots as misses, launches random jumps and turns at each side with a new sequence.
 * After enough passes it computes the score and steps estado_juego through the result display to
 * juegoCompleto.
 */
package TalriTia.Olimpiadas;

class Gymnastics extends Juego {

    /**
     * base is the y of the marker row and the triangle. dir is 1 when running right and -1 when
     * running left. fy is the vertical speed: negative at take-off, grown by gravedad each tick
     * and reset to 0 on landing.
     */
    int base, dir = 1, fy;

    final int velocidad = 3000;
    final int gravedad = 50;

    /**
     * Trick states drawn at random when the character reaches state 65 (row 0) or state 64 (row
     * 1). Repeated entries weight the draw, and a drawn state starts a jump only if its animation
     * index is below 6.
     */
    int[][] alltricks = {{61, 61, 61, 61, 61, 61, 4, 4, 8, 8, 12, 12, 16, 20, 24}, {60, 60, 60, 60, 60, 60, 28, 28, 32, 32, 36, 36, 40, 44, 48}};

    /**
     * nums holds one value per floor slot: 0 when empty or already hit, a positive digit still to
     * be pressed, or -1 once missed.
     */
    short[] resultados, nums;

    /**
     * errores counts misses the judge has not yet reacted to, and the total_ counters feed the
     * final score. limitei and limited bound the x range, suelo is the floor y, and super_salto
     * counts the high jumps already granted.
     */
    int errores, numpasada,  total_errores, total_ok, total_score, limitei, limited, suelo, super_salto;


    SpriteAnimado mina, marcadores[], triangulo, payajuez;

    /**
     * Pressed state for digits 0..9, rebuilt from the key mask on each handleInput call and
     * cleared per digit once that press has been spent on a slot.
     */
    boolean pkeys[] = new boolean[10];
    // Key mask for each keypad digit 0..9
    int pvals[] = {256, 2048, 2, 4096, 8, 32, 16, 8192, 4, 16384};
    /**
     * For each digit, the closeness band (1..3) last seen for an open slot of that number while it
     * was within reach.
     */
    public int TouchNumber[] = new int[10];


    // Methods

    int numOffsetX(int pos, int dir) {
        // Spreads the slots evenly over limitei..limited and mirrors them when running left, so
        // slot 0 sits at the side the character starts from. For example, with limitei 20, limited
        // 620 and 18 slots, slot 3 gets off 100, giving x 120 going right or 520 going left.
        int w = limited - limitei;
        int off = (pos * w) / nums.length;
        return dir == 1 ? (limitei + off) : (limited - off);
    }


    int distanciaType(int distancia) {
        // Classifies a horizontal gap into 0..3. Each nested threshold the absolute gap falls
        // under adds one, so 0 means out of reach. The sign is dropped, so being slightly past a
        // slot still scores.
        int dtype = 0;
        distancia = Math.abs(distancia);
        if (distancia < CS.GYM_DIST1) {
            dtype++;
            if (distancia < CS.GYM_DIST2) {
                dtype++;
                if (distancia < CS.GYM_DIST3) {
                    dtype++;
                }
            }
        }
        return dtype;
    }


    int getAbsScore() {
        // puntaje_player is clamped to 0..1000 at the end of the event, and this scales it by 3.
        return (puntaje_player * 3);
    }


    public void elapseTime(int time) {

        super.elapseTime(time);

        // Horizontal displacement for this tick, signed by the running direction.
        int mx = time * velocidad * dir;

        switch (estado_juego) {

            default:
                // While above the floor the character is airborne and the vertical speed is
                // integrated; the else branch handles standing or landing.
                if (mina.posy < suelo) {
                    int my = getNewPosition(fy, gravedad, time);
                    fy += gravedad * time;

                    mina.moveBig(0, my);
                } else {
                    mina.setVelocidadFrame(2000);
                    // A nonzero fy means the character has just come down, so it is snapped to the
                    // floor and landing event 1 is sent once. Standing still keeps fy at 0 and
                    // skips this.
                    if (fy != 0) {
                        mina.setPosition(mina.posx, suelo);
                        mina.handleEvent(1);
                    }
                    fy = 0;
                }
                // End check floor
                if (!(mina.animacion == 6 || mina.animacion == 7 || mina.animacion == 10 || mina.animacion == 14 || mina.frame == 7)) {

                    // Horizontal motion is held while the listed animations or frame play. After
                    // moving, x is clamped to the floor limits.
                    mina.moveBig(mx, 0);

                    int px = SC.inRange(mina.posx, limitei, limited);
                    if (px != mina.posx) {
                        mina.setPosition(px, mina.posy);
                    }
                }

                // Numbers passed without being pressed
                int c;
                for (c = 0; c < nums.length; c++) {
                    if (nums[c] > 0) {
                        int offx = numOffsetX(c, dir);
                        int dist;
                        if (dir == 1) {
                            // dist is how far the slot lies ahead in the running direction; it
                            // turns negative once the character has gone past the slot.
                            dist = offx - mina.posx;
                        } else {
                            dist = mina.posx - offx;
                        }

                        // A slot counts as missed only when it is more than GYM_DIST1 behind,
                        // which is the same band distanciaType treats as out of reach. A late
                        // press is therefore still accepted until then.
                        if (dist < -CS.GYM_DIST1) {
                            // turn off the marker of this slot
                            for (int m = 0; m < marcadores.length; m++) {
                                // offset_mirror holds the slot index that createSequence bound
                                // this marker to.
                                if (marcadores[m].offset_mirror == c) {
                                    marcadores[m].handleEvent(4);
                                }
                            }
                            // Setting -1 removes the slot from both this check and handleInput, so
                            // each miss is counted once.
                            nums[c] = -1; // missed
                            total_errores++;
                            errores++;
                        }

                    }
                }
                // Misses stay pending in errores until the character accepts event 4. Only then
                // does the judge react, once for any number of pending misses.
                if (errores > 0 && mina.handleEvent(4)) {
                    payajuez.handleEvent(1);
                    errores = 0;
                }

                // Handles eventos here
                if (mina.estado == 64 ||
                        mina.estado == 65 ||
                        mina.estado == 52 ||
                        mina.estado == 53) {
                    // In these states pending misses are dropped and the turn at a side is
                    // checked.
                    errores = 0;
                    // Within GYM_DISTBORDE of the far side the direction flips and a new sequence
                    // is built. That sequence lays its slots out from the new starting side and
                    // counts one more pass.
                    if (dir == 1 && (limited - mina.posx) < CS.GYM_DISTBORDE) {
                        dir = -1;
                        mina.setEstado(1);
                        createSequence();
                    } else {
                        if (dir == -1 && (mina.posx - limitei) < CS.GYM_DISTBORDE) {
                            dir = 1;
                            mina.setEstado(0);
                            createSequence();
                        }
                    }

                }
                int tricks[] = null;
                if (mina.estado == 65) {
                    tricks = alltricks[0];
                } else {
                    if (mina.estado == 64) {
                        tricks = alltricks[1];
                    }
                }
                if (tricks != null) {
                    mina.setEstado(tricks[SC.rand(0, tricks.length, true)]);
                    // posy is lifted by one so the next tick finds the character above suelo and
                    // applies gravity to the new upward fy.
                    if (mina.animacion < 6) {
                        mina.posy--;
                        // A high jump needs no misses so far and total_score at least twice
                        // total_ok (integer division aside), and it is granted at most once per 25
                        // hits. For example, 50 hits allow two.
                        if (total_errores == 0 && total_ok <= total_score / 2 && super_salto < total_ok / 25) {
                            fy = -50000; // Super salida
                            super_salto++;
                        } else {
                            fy = -SC.rand(22000, 8000, true);
                        }
                        mina.setVelocidadFrame(SC.rand(500, 2400, true));
                    }
                }

                // The triangle under the character shows the closest band of any active marker.
                // Active means estado 0..8; unused markers have estado -1.
                int mindist = 0;
                for (c = 0; c < marcadores.length; c++) {
                    if (marcadores[c].estado >= 0 && marcadores[c].estado <= 8) {
                        int dist = distanciaType(marcadores[c].posx - mina.posx);
                        mindist = Math.max(mindist, dist);
                        marcadores[c].setPosAnimacion(dist);
                    }
                }

                triangulo.setPosAnimacion(mindist);


                // numpasada is 1 after the first sequence and grows at each turn, so the event
                // ends once it passes 5.
                if (numpasada > 5) { // End game
                    // Each miss weighs as two hits against a best of 3 points per hit. For
                    // example, 20 hits, 2 misses and total_score 50 give total (20+4)*3=72, and
                    // 50*1000/72=694. All hits in band 3 with no misses give 1000.
                    int total = (total_ok + (total_errores * 2)) * 3;
                    puntaje_player = SC.inRange((total_score * 1000) / total, 0, 1000);
                    fillRandomResultList(puntaje_player, qualify_player - 100, 250, true, 6, actual_world_record, qualify_player);
                    setTimer(2000);
                    estado_juego = 1;
                }

                triangulo.setPosition(mina.posx, base);

                // The camera anchor sits GYM_DISTCAM in from the side the character is running
                // away from, which keeps more view ahead of it.
                int xdir = (dir == 1) ? CS.GYM_DISTCAM : (SC.DCW - CS.GYM_DISTCAM);
                fondo.chasePos(mina.posx, mina.posy, xdir, SC.MDCH, time * velocidad);

                break;

            case 1:

                mina.setEstado(1);
                if (timerElapsed()) { // Show score digits
                    int posnumeros = fondo.inicioDetalle(2);
                    // Two score digits are written into three pairs of detail cells starting at
                    // inicioDetalle(2). For example, 694 gives 69, so n1 is 6 and n2 is 9.
                    int sscore = puntaje_player / 10;
                    int n1 = sscore / 10;
                    int n2 = sscore % 10;
                    for (int k = 0; k < 6; k += 2) {
                        fondo.detalle[posnumeros + k][1] = (short) n1;
                        fondo.detalle[posnumeros + k + 1][1] = (short) n2;
                    }


                    fillResult(puntaje_player, medio_muestra, 6);


                    // Passing or failing picks the character's reaction, and failing also triggers
                    // the judge.
                    if (puntaje_player >= qualify_player) {
                        mina.setEstado(69);
                    } else {
                        mina.setEstado(70);
                        payajuez.handleEvent(1);
                    }
                    estado_juego = 2;
                    setTimer(1500);
                }

                break;

            case 2:

                if (timerElapsed()) {
                    // The 1500 ms timer lets the reaction play before the event reports its
                    // result.
                    juegoCompleto(puntaje_player >= qualify_player);
                }
                break;
        }

    }

    public int handleInput(int keys) {

        for (int c = 0; c < pkeys.length; c++) {
            pkeys[c] = (pvals[c] & keys) != 0;
        }

        // Analisis combos
        int n;

        for (int c = 0; c < nums.length; c++) {

            n = nums[c];
            if (n > 0) {
                int offx = numOffsetX(c, dir);
                int dist = distanciaType(offx - mina.posx);
                // Every open slot within reach records its band for its digit, whether pressed or
                // not.
                if (dist > 0) {
                    TouchNumber[n] = dist;
                }

            }

            // A press counts only inside the reach window. Outside it nothing happens and the slot
            // stays open.
            if (n > 0 && pkeys[n]) {
                int offx = numOffsetX(c, dir);
                int dist = distanciaType(offx - mina.posx);
                if (dist > 0) {
                    for (int m = 0; m < marcadores.length; m++) {
                        if (marcadores[m].offset_mirror == c) {
                            marcadores[m].handleEvent(dist);
                        }
                    }
                    total_ok++;
                    total_score += dist;
                    // Clearing the slot stops it being scored again or counted as a miss. Spending
                    // pkeys[n] means one press hits at most one slot of that digit, even when two
                    // are in reach.
                    nums[c] = 0; // deshabilito el numero
                    pkeys[n] = false; // un consume mas
                    mina.handleEvent(2);
                }

            }
        }

        // All key bits are passed back unchanged.
        return keys;
    }


    void createSequence(int largo, int first, int last, int posiciones) {

        // New arrays are allocated on each pass, so all slots start empty (0).
        nums = new short[largo];
        resultados = new short[largo];


        numpasada++;

        // Positions come from SC.rand over first and largo-first-last. Draws can land on the same
        // slot and overwrite it, so fewer than posiciones markers may appear.
        for (int c = 0; c < posiciones; c++) {

            int val = SC.rand(1, 5, true);
            int pos = SC.rand(first, largo - first - last, true);
            // Drawn values 1 and 3 are replaced by 6 and 8.
            if (val == 1) {
                val = 6;
            }
            if (val == 3) {
                val = 8;
            }
            nums[pos] = (short) val;
        }

        //markers
        int posmarcadores = 0;
        // Markers are bound in slot order, and offset_mirror links each one back to its slot.
        // Sequences have at most 27 slots, so the 30 markers always suffice.
        for (int c = 0; c < nums.length; c++) {
            if (nums[c] > 0) {
                marcadores[posmarcadores].offset_mirror = c;
                marcadores[posmarcadores].setEstado(nums[c] - 1);
                marcadores[posmarcadores].setPosition(numOffsetX(c, dir), base);
                posmarcadores++;
            }
        }

        // Leftover markers get estado -1, so the 0..8 check in elapseTime ignores them.
        for (int j = posmarcadores; j < marcadores.length; j++) {
            marcadores[j].setEstado(-1);
        }
        errores = 0;
    }


    void createSequence() {

        // Each level sets the slot count, the edge margins and how many numbers are drawn. Any
        // other nivel value builds no sequence.
        if (nivel == 0) {
            createSequence(18, 4, 4, 7);
        }
        if (nivel == 1) {
            createSequence(24, 6, 6, 14);
        }
        if (nivel == 2 || nivel == 3) {
            createSequence(27, 6, 6, nivel != 2 ? 24 : 18);
        }

    }


    public void initJuego() {
        CommonCanvas.touch_on = true;
        muestra_gui = true;

        formato_wrql = 6;

        int qualifys[] = {600, 650, 700, 800};

        // nivel indexes this table, so it must be 0..3.
        qualify_player = qualifys[nivel];


        payajuez.offset_mirror = payajuez.sizes[0][0]; // set 1st payajuez img
        payajuez.setEstado(0);
        fondo.addSpriteDetalle(payajuez, 1);

        mina.offset_mirror = 0;
        mina.setEstado(0); // set 1st mina img
        fondo.addSpriteDetalle(mina, 0);


        // The character's starting spot sets the left limit and the floor, and the right limit
        // mirrors it from the scene width. These and base must be set before createSequence, which
        // places the markers with them.
        limitei = mina.posx;
        suelo = mina.posy;
        limited = fondo.scenew - limitei;

        super_salto = 0;
        total_errores = 0;
        total_score = 0;
        total_ok = 0;

        numpasada = 0;

        for (int c = 0; c < marcadores.length; c++) {
            fondo.addSprite(marcadores[c]);
        }


        triangulo.setEstado(9);
        base = suelo + CS.GYM_DISTTRIANGULO;
        triangulo.setPosition(0, base);
        fondo.addSprite(triangulo);

        createSequence();
    }


    public void initResources() throws Exception {

        SC.output("GAME: Gymnastics");

        juego_offset = 9;

        if (canvas != null) {
            canvas.loading_active = true;
            canvas.help_check = 1;
        }

        medio_muestra = new char[10];


        fondo = Fondo.createFondo(CS.ISCENEGIMNASIA);
        fondo.setImageDetalle(CS.IDETGIMNASIA1, 0);
        fondo.setImageDetalle(CS.IDETGIMNASIA2, 1);
        fondo.setImageDetalle(CS.IDETNUMORNAMENTALES, 2);



        payajuez = SpriteAnimado.loadSpriteAnimado(CS.SPAYAJUEZ, CS.IPAYAJUEZ);
        // colorable
        mina = SpriteAnimado.loadSpriteAnimado(CS.SCHARGIMNASIA, CS.ICHARGIMNASIA, SC.paletas_char_gimnasia[SC.p1_pais % 6]);

        // One loaded marker sprite is copied into 30 markers and into the triangle.
        SpriteAnimado marcador = SpriteAnimado.loadSpriteAnimado(CS.SMARCADORES, CS.IMARCADORES);
        marcadores = new SpriteAnimado[30];
        for (int c = 0; c < marcadores.length; c++) {
            marcadores[c] = new SpriteAnimado();
            marcadores[c].loadSprite(marcador);
        }

        triangulo = new SpriteAnimado();
        triangulo.loadSprite(marcador);


        // The front layer spans twice the scene width, with a random extra value drawn from 50 and
        // 30.
        fondo.createFrontLayer(fondo.scenew, fondo.scenew * 2, SC.rand(50, 30, true));
    }

    public void handleRepaint(Graphics g) {
        super.handleRepaint(g);
        // The front layer scrolls vertically at twice the camera speed, offset from twice the
        // scene height minus the view height.
        int tope_camara = (fondo.sceneh << 1) - fondo.viewh;

        fondo.paintFrontLayer(g, fondo.camx, tope_camara - (fondo.camy * 2));

        g.setClip(0, 0, 800, 800);


        for (int i = 0; i < TouchNumber.length; i++) {
        }
    }
}

/*
 * Runs the horse-riding event: the horse gallops, jumps and brakes over a scrolling scene of
 * fences, and the race time is the score. initResources loads the sprites and the collision and
 * sequence tables. initJuego then places the sprites and reads the ground level from the horse, so
 * it must run second. handleInput changes speed and starts jumps or back-steps from the key bits,
 * and elapseTime moves the horse, spawns fence sequences ahead of the camera, tests fence
 * collisions, adds time penalties and ends the race.
 */
package TalriTia.Olimpiadas;

class Equestrian extends Juego {

  SpriteAnimado barrera, caballito, efectos, sombra, barreras[], columnas[], humo[];
  short[][] colvallas, colcaballo, secuencias;
  final int caballo_alto = 5000, aceleracion_tecla = 10,velocidad_minima = 3000, velocidad_maxima = 12000,velocidad_retroceder = 15000;
  int  suelo, tiempo_carrera, velocidad_actual, colisionx, colisiony, last_barrera, finsecuencia;
  boolean carrera_iniciada;

  int getAbsScore(){
    // Lower times give higher scores. For example, 90000 gives 150000000/90000 = 1666. A zero time
    // returns 0 and avoids dividing by zero.
    return puntaje_player>0?150000000/puntaje_player:0;
  }

  /**
   * Each sequence is a list of (fence type, gap) pairs and must have even length. Placing stops
   * before the last half screen (SC.MDCW) of the scene.
   */
  void crearSecuencia(int inicialx, int pos){
    // Example: the pairs {2,400,3,600} starting at 1000 place a type-2 fence at 1000 and a type-3
    // fence at 1400, leaving finsecuencia at 2000.
    finsecuencia = inicialx;
    int c = 0;
    while( finsecuencia < fondo.scenew-SC.MDCW && c < secuencias[pos].length){
      addBarrera(secuencias[pos][c],finsecuencia);
      finsecuencia += secuencias[pos][c+1];
      c+=2;
    }
  }
  boolean checkColision(short[] infovalla, int xvalla, short[] infocaballo, int xcaballo,int alturacaballo){
    int collen, colalt, xvalla2;
    // Both profiles are (width, height) segments laid out left to right. A hit needs a horse
    // segment and a fence segment to overlap in x while the horse segment's height offset plus
    // alturacaballo stays below the fence segment's height.
    for (int cc = 0; cc < infocaballo.length; cc+=2) {
      collen=infocaballo[cc]; colalt=infocaballo[cc+1];
      xvalla2 = xvalla;
      for(int cv = 0; cv < infovalla.length; cv+=2){

        if(xcaballo<=infovalla[cv]+xvalla2 && xcaballo+collen >= xvalla2 && alturacaballo+colalt<infovalla[cv+1]){
          return true;
        }
        xvalla2+=infovalla[cv];
      }
      xcaballo+=collen;
    }
    return false;
  }

  public void elapseTime(int time) {
    super.elapseTime(time);
    sombra.setPosition(caballito.posx,suelo);
    // Once the horse passes the last placed fence, a random sequence index is picked from the
    // level's row and laid out one screen ahead of the camera.
    if (caballito.posx > finsecuencia){
      short[] sec = secuencias[nivel];
      crearSecuencia(SC.DCW+fondo.camx,sec[SC.rand(0,sec.length,true)]);
    }
    // The speed falls by time*10 in animation 3. Below velocidad_minima, event 4 ends the run.
    if (caballito.animacion==1 || caballito.animacion==3) {
      carrera_iniciada = true;
      if(caballito.animacion==3) velocidad_actual-= time*aceleracion_tecla;
      if(velocidad_actual<velocidad_minima) caballito.handleEvent(4);
      else{
        caballito.setVelocidadFrame(velocidad_actual/3);
        caballito.moveBig(velocidad_actual*time,0);
      }
    }
    if (caballito.animacion==2) {
      // Ballistic step: gravity is added to the vertical force each tick. The frame shows rising
      // (0), near the top (|fuerzay| under 5000, frame 1) or falling (2).
      caballito.moveBig(fuerzax*time,getNewPosition(fuerzay,gravedad,time));
      fuerzay+=gravedad*time;
      if(fuerzax>0){
        if(Math.abs(fuerzay)<5000) caballito.setPosAnimacion(1);
        else if(fuerzay>0)caballito.setPosAnimacion(2);
        else caballito.setPosAnimacion(0);
      }
      if (caballito.posy>suelo) { caballito.setPosition(caballito.posx,suelo); caballito.handleEvent(3); }
    }

    for (int c = 0; c < barreras.length; c++) {
      SpriteAnimado b = barreras[c];
      int tipo_barrera = b.estado;
      // Only fence types 0 to 5 are tested, and only while the horse's span overlaps the fence. On
      // the ground, horse collision frame 3 is used.
      if (tipo_barrera <= 5)  if ((caballito.posx <= b.posx+b.sprite_w) && (caballito.posx+caballito.offset_mirror >= b.posx)) {
        int frame_colision = 3;
        if (caballito.animacion==2) frame_colision=caballito.pos_animacion;
        boolean colision = checkColision(colvallas[tipo_barrera],b.posx,colcaballo[frame_colision],caballito.posx,b.posy-caballito.posy);
        if(colision)  //Comprobar colisión con la barrera correspondiente
          if(b.handleEvent(1)) {
            tiempo_carrera+=5000;
            // Type 5 splashes once the horse is more than 20 pixels in. It keeps the time penalty
            // but skips the slowdown.
            if(tipo_barrera == 5 && caballito.posx+caballito.offset_mirror-b.posx > 20){
              SC.playFX(CS.POS_EFECTO_SPLASH);
              for(int h=0; h<2; h++){
                humo[h].setEstado(h+1);
                humo[h].setPosition(b.posx+b.sprite_w/2, b.posy+25);
              }
              continue;
            }
            SC.playFX(CS.POS_EFECTO_THUD);
            // If the horse refuses the stumble event, it stops. Otherwise it loses a fifth of its
            // speed, so 10000 becomes 8000.
            if(!caballito.handleEvent(5)) velocidad_actual = 0;
            else velocidad_actual = velocidad_actual*4/5;
            for(int h=0; h<2; h++){
              humo[h].setEstado(h+3);
              humo[h].setPosition(b.posx+b.sprite_w/2-15, b.posy);
            }
          }
      }
    }
    // The race ends 50 pixels past the scene end. It qualifies when the time is at or under
    // qualify_player.
    if(caballito.posx > fondo.scenew+50){
      puntaje_player=tiempo_carrera;
      fillRandomResultList(puntaje_player,qualify_player,10000,false,4,0,qualify_player);
      juegoCompleto(puntaje_player<=qualify_player);
    }
    if(caballito.posx<=0) caballito.setPosition(0,caballito.posy);
    gcorrer.setVelocidad(velocidad_actual);
    if(carrera_iniciada){
      tiempo_carrera += time;
      SC.fillTimer(medio_muestra,tiempo_carrera,0,true,true,false);
    }
    fondo.chasePos(caballito.posx,caballito.posy,CS.HORSE_X_CAMARA,SC.MDCH,time*3000);
  }
  public int handleInput( int keys ) {
    int consumed = 0;
    if((keys&CommonCanvas.P_RIGHT) != 0){
      caballito.handleEvent(1);
      if(caballito.animacion==1){
        // Each right press adds 10*etime, clamped to 3000..12000. For example, 5000 with etime 20
        // becomes 5200.
        velocidad_actual = SC.inRange(velocidad_actual+aceleracion_tecla*etime,velocidad_minima,velocidad_maxima);
      }
    }
    if((keys&CommonCanvas.P_UP) != 0){
      if (caballito.handleEvent(2)){
        splitFuerza(velocidad_actual*3,70);
        // The jump forces come from the current speed: at 8000, fuerzax is 8000 and fuerzay is
        // -24000-4000 = -28000.
        fuerzax = velocidad_actual;
        fuerzay = -24000-velocidad_actual/2;
        consumed |= CommonCanvas.P_UP;
      }
    }
    if((keys&CommonCanvas.P_LEFT) != 0){

      // Left only acts after the race has started. From animation 0 it back-steps with speed reset
      // to 0, and while running it brakes.
      if (carrera_iniciada) {
        if (caballito.animacion==0){
          if(caballito.handleEvent(4)) {
            velocidad_actual = 0;
            splitFuerza(velocidad_retroceder,135);
            fuerzay *= -1;

          }
        }
        if(caballito.animacion==1){
          velocidad_actual = SC.inRange(velocidad_actual-aceleracion_tecla*etime,0,velocidad_maxima);
          // Once braking drops below the minimum, P_LEFT is returned as the consumed bit.
          if(velocidad_actual<velocidad_minima) consumed = CommonCanvas.P_LEFT;
        }
      }
    }
    return consumed;
  }
  /**
   * Reuses the first slot that is free or more than half a screen behind the camera. If none qualifies,
   * the fence is not placed. The column shares the slot index.
   */
  void addBarrera(int tipo, int posx){
    for (int c = 0; c < barreras.length; c++) {
      // A slot is reused if it is disabled or its fence is more than half a screen behind the
      // camera.
      if (!barreras[c].enabled || barreras[c].posx + SC.MDCW < fondo.camx) {
        barreras[c].setEstado(tipo);
        columnas[c].setEstado(tipo+12);
        barreras[c].setPosition(posx, suelo-CS.HORSE_ALTURA_BARRERA);
        columnas[c].setPosition(posx, suelo-CS.HORSE_ALTURA_BARRERA);
        barreras[c].enabled = true;
        // last_barrera cycles 0 to 5 but does not choose the slot.
        last_barrera++;
        last_barrera%=6;
        break;
      }
    }
  }
  public void initJuego() {
    formato_wrql=5;
    muestra_gui=true;
    // The qualifying time, in the same units as tiempo_carrera.
    qualify_player = 90000;
    sombra.setEstado(0);
    fondo.addSprite(sombra);
    carrera_iniciada = false;
    tiempo_carrera = 0;
    finsecuencia = 0;
    medio_muestra = new char[8];
    // Fences start disabled and are parked off-scene at x -1000.
    for(int c = 0; c < barreras.length; c++)  {fondo.addSprite(barreras[c]);barreras[c].enabled=false; barreras[c].setPosition(-1000,0);}
    fondo.addSpriteDetalle(caballito,0);
    caballito.setEstado(0);
    for(int c = 0; c < 2; c++)  fondo.addSprite(humo[c]);
    for(int c = 0; c < columnas.length; c++)  fondo.addSprite(columnas[c]);
    // The ground level is the horse's starting y, so the horse must already be positioned.
    suelo = caballito.posy;
  }
  public void initResources()  throws Exception {
    SC.output("GAME: Horse Riding");
    juego_offset = 8;
    if (canvas!=null) {
      canvas.loading_active=true;
      canvas.help_check=1;
    }
    gcorrer= SC.getGadgetCorrer();
    gcorrer.velocidad_minima = velocidad_minima;
    gcorrer.velocidad_maxima = velocidad_maxima;
    fondo=Fondo.createFondo(CS.ISCENECABALLO,3);
    // The three tables are read in a fixed order from one resource: fence profiles, horse
    // profiles, then sequences.
    SC.loader.setResource(CS.DCOLVALLAS);
    colvallas=SC.loader.readSquare(2);
    colcaballo=SC.loader.readSquare(2);
    secuencias=SC.loader.readSquare(2);
    barrera=SpriteAnimado.loadSpriteAnimado(CS.SBARRERAS,CS.IBARRERAS);
    caballito=SpriteAnimado.loadSpriteAnimado(CS.SCHAREQUESTRIAN,CS.ICHAREQUESTRIAN);
    efectos=SpriteAnimado.loadSpriteAnimado(CS.SEFECTOSCABALLO,CS.IEFECTOSCABALLO);
    efectos.offset_mirror=0;
    sombra=new SpriteAnimado();
    sombra.loadSprite(efectos);

    humo = new SpriteAnimado[2];
    // The shadow and both smoke sprites share the graphics loaded for efectos.
    for(int c=0;c<2;c++) {
      humo[c]=new SpriteAnimado();
      humo[c].loadSprite(efectos);
    }

    barreras = new SpriteAnimado[6];
    columnas = new SpriteAnimado[6];
    for(int c = 0; c < barreras.length; c++) {
      barreras[c]= new SpriteAnimado();
      columnas[c]= new SpriteAnimado();
      barreras[c].loadSprite(barrera);
      columnas[c].loadSprite(barrera);
    }

    fondo.setImageDetalle(CS.IDETPUBLICO,0);


    fondo.setImageDetalle(barrera.tiles,barrera.rects,1);

  }
}

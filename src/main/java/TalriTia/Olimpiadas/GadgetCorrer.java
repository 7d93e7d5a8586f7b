/*
 * Drives one of two controls chosen by constructor. The bar mode holds a speed that decays with
 * time and rises on each PUSH event, shown as a bar filled by speed. The angle mode starts timing
 * on PRESS, stops on the next other event, turns time into an angle and draws four dots along it.
 * init must run to set the start speed and clear timing.
 */
package TalriTia.Olimpiadas;

class GadgetCorrer extends Gadget {
    static final int PUSH = 1;
    static final int PRESS = 2;
    int barlen, barh,leftw,rightw;
    int estado,total_elapsed;
    int velocidad;
    final int maxangulo = 80;
    final int GADGET_CORRER = 0;
    final int GADGET_ANGULO = 1;
    int tipo_gadget = GADGET_CORRER;
    final int BORDER = 6;
    final int PALITO_LEN = 3;
    int velocidad_maxima	=    30000;             //Velocidad maxima que puede alcanzar la barra
    int velocidad_minima    =    3000;             //Velocidad minima de la barra
    int velocidad_inicial   =    3000;              //Velocidad que tiene la barra en su estado de iniciacion
    int velocidad_agregada  =    3500;              //Velocidad agregada por pulsacion con la barra al minimo
    int velocidad_agregada_perdida_intervalo = 75;
    int velocidad_agregada_resta = 7;
    int velocidad_agregada_minima = 300;    //Velocidad agregada minima por pulsacion

    int velocidad_porcentual	= 750;             // velocidad de la barra con 100%
    int perdida_por_mili	= 8;
    char num[] = new char[2];
    Image fondo,punto_angulo;
    short rects[][];
    int gadgetwidth;

    GadgetCorrer() {
        
    }

    /**
     * tipo_gadget is set first so the setSize override skips the bar branch, which reads rects.
     * The value 20 acts as milliseconds per degree, so 80 degrees take 1600 ms.
     */
    GadgetCorrer(Image imagen, Image puntoAngulo) {
        tipo_gadget = GADGET_ANGULO;
        fondo = imagen;
        punto_angulo = puntoAngulo;
        setRef(36);
        setSize(imagen.getWidth(),imagen.getHeight());

        velocidad_inicial	= 20;
    }

  /**
   * rects must be set before setSize, which takes the bar height from rects[0][3]; row 0 is the
   * empty texture and row 1 the filled one.
   */
  GadgetCorrer(Image back, short rectangulos[][]) {
    fondo = back;
    rects = rectangulos;
    gadgetwidth = (SC.DCW / 3)*2;
    setSize(SC.DCW - 136 - 10,0);
  }

    int getVelocidadPorcentual() {
        return getVelocidadPorcentual(velocidad);
    }

    /**
     * Speed in 1/1024 parts of velocidad_porcentual: 750 gives 1024, 3000 gives 4096.
     */
    int getVelocidadPorcentual(int vel) {
        return (vel << 10) / velocidad_porcentual;
    }

    /**
     * In bar mode leftw and rightw are 0, so the bar spans the whole width and the height argument
     * is replaced by rects[0][3].
     */
    void setSize(int w, int h) {
      if (tipo_gadget == GADGET_CORRER) {
        leftw = 0;
        rightw = 0;
        barlen = w - leftw - rightw;
        barh = rects[0][3];
          super.setSize(w, barh);
      }
      else
          super.setSize(w, h);
    }

    int getVelocidad() {
        return velocidad;
    }

    void setVelocidad(int v) {
        velocidad = SC.inRange(v,velocidad_minima,velocidad_maxima);
    }

    void add(int num) {
        setVelocidad(getVelocidad() + num);
    }

    void init() {
        velocidad = velocidad_inicial;
        estado = 0;
        total_elapsed = 0;
    }

    boolean anguloListo() {
        return estado == PRESS;
    }

    int getAngulo() {
        return total_elapsed / velocidad;
    }

    void setAngulo(int ang) {
        total_elapsed = velocidad*ang;
    }

    /**
     * At 8 per ms the bar drains from 30000 to 3000 in 3375 ms; angle mode adds time only while
     * timing.
     */
    void elapseTime(int elapsed) {
      if (enabled) {
        if (tipo_gadget == GADGET_CORRER)
            setVelocidad(getVelocidad() - (perdida_por_mili*elapsed));
        else {
            if (estado == PUSH)
                total_elapsed += elapsed;
        }
      }
    }

    int evento(int evento) {
      if (enabled) {
          if (tipo_gadget == GADGET_CORRER) {
              if (evento == PUSH) {
                  // Boost is 3500 minus 7 per full 75 above 3000: speed 10500 gives 3500 - 700 =
                  // 2800, and at 30000 it is still 980.
                  int a_agregar = velocidad_agregada;
                  int intervalos = (velocidad - velocidad_minima)/velocidad_agregada_perdida_intervalo;
                  a_agregar -= velocidad_agregada_resta*intervalos;
                  a_agregar = SC.inRange(a_agregar,velocidad_agregada_minima,velocidad_agregada);
                  setVelocidad(getVelocidad() + a_agregar);
              }
          }
          if (tipo_gadget == GADGET_ANGULO) {
              // While timing, further PRESS events keep it going and any other event stops it.
              if (estado == PUSH && evento != PRESS)
                  estado = PRESS;
              if (estado == 0 && evento == PRESS)
                  estado = PUSH;
              // The 80 limit is applied only here, so getAngulo can exceed it between events;
              // setAngulo rewrites the time to exactly 80.
              if (getAngulo() >= maxangulo) {
                  estado = PRESS;
                  setAngulo(maxangulo);
              }
          }
      }
      return 0;
    }

    void paint(Graphics g) {
      if (enabled) {
        int respos;
        int lleno_len, a_pintar,resto,angulo;
        SC.noClip(g);
          if (tipo_gadget == GADGET_CORRER) {
              // With barlen 100 and speed 16500, respos 512 gives lleno_len 50; the empty texture
              // starts at 48, rounded down to a multiple of 4, and the filled part drawn after
              // covers the 2-pixel overlap.
              respos = ((velocidad - velocidad_minima) << 10) / (velocidad_maxima - velocidad_minima);
              lleno_len = (barlen * respos) >> 10;
              resto = lleno_len % 4;
              a_pintar = lleno_len - resto;
              SC.fillImage(g, fondo, sprite_x + a_pintar, sprite_y, barlen - a_pintar, barh, rects[0][0], rects[0][1], rects[0][2], rects[0][3]);
              SC.fillImage(g, fondo, sprite_x, sprite_y, lleno_len, barh, rects[1][0], rects[1][1], rects[1][2], barh);
          }
          else {
              g.drawImage(fondo,sprite_x,sprite_y,20);
              angulo = getAngulo();
              SC.noClip(g);
              for (int c=0;c<=3;c++) {
                  int dist = 4+(c*7);
                  // Dots sit 4, 11, 18 and 25 out from a point 2 in from the bottom-left; sine is
                  // subtracted since screen y grows downward.
                  int x = sprite_x + (int)SC.getCos(dist,angulo) + 2;
                  int y = (sprite_y - (int)SC.getSin(dist,angulo)) + sprite_h - 2;
                  g.drawImage(punto_angulo,x,y,36);
              }              
          }
      }
    }
}

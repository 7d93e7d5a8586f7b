/*
 * Runs a skeet-shooting event. Each level has a row of waves that sets how many discs are launched
 * together, and the player fires with keys into a three-by-three grid of screen cells, scoring one
 * hit per disc struck. elapseTime drives a state machine in estado_juego: 0 launches the next
 * wave, 1 waits and then shows a wave banner (state 3, ending in a whistle) or goes straight to 2,
 * 2 flies the discs until all are removed and returns to 0, and 5 ends the game. handleInput fires
 * only in state 2 with bullets left. Disc physics live in data_disco, shared by iniciaDisco,
 * animaDisco and updateCamara.
 */
package TalriTia.Olimpiadas;


class Skeet extends Juego{

   SpriteAnimado flaco;
   final int maxdiscos=8;
   SpriteAnimado[] discos;
   /**
    * One row per disc, parallel to discos: [0] horizontal speed, [1] vertical speed, [2] spin
    * rate, [3] accumulated spin that picks the animation frame.
    */
   int[][] data_disco;
   /**
    * Indexed by nivel; each entry is how many discs one wave launches, so level 0 totals 27 discs
    * and level 3 totals 54.
    */
   int [][]waves= {
         {2,2,2,3,3,3,4,4,4},
         {3,3,3,4,4,4,5,5,5},
         {4,4,4,5,5,5,6,6,6},
         {6,6,6,6,6,6,6,6,6},
   };
   int numdiscos;
   int poswave,hit,total,wave[];
   int zonasx[],zonasy[];
   int zonashotx,zonashoty,timershot;
   /**
    * Set by handleInput and consumed by elapseTime, which restarts timershot.
    */
   boolean addshot;

   Image shot,zona;


   // key mask for each aim zone; kzonasx/kzonasy give the zone's column and row
   int[] kcheck={-1,2048,2,4096,8,32,16,8192,4,16384};
   int[] kzonasx={0,0,1,2,0,1,2,0,1,2};
   int[] kzonasy={0,0,0,0,1,1,1,2,2,2};


   /**
    * Scales hits so a perfect run gives 3000, e.g. 27 hits of 27; with no discs the divisor falls
    * back to 100.
    */
   int getAbsScore(){
       int etotal=total>0?total:100;
       return (hit*3000)/etotal;
   }

   /**
    * Resets a disc to estado 0, hidden until its first animation step, places it on side lado and
    * gives it a horizontal speed whose sign is positive for lado 0 and negative otherwise, plus an
    * upward vertical speed.
    */
   void iniciaDisco(SpriteAnimado disco,int fuerzas[],int lado){
    CommonCanvas.PlaySkeet=true;
    disco.setEstado(0);
    disco.enabled=false;
    fondo.posSpriteDetalle(disco,lado);
    
    fuerzas[0]=(lado==0?1:-1)*SC.rand(4000,6500,true);
    fuerzas[1]=-SC.rand(6000,6000,true);
    fuerzas[2]=25*4;
    fuerzas[3]=0;

   }

   /**
    * Compares the sprite's screen position (world position minus camera) with the bounds of cell
    * zonax, zonay; the bounds are inclusive, so a disc on a shared edge counts for both cells.
    * Removed sprites (negative estado) never collide.
    */
   boolean checkColision(int zonax,int zonay,SpriteAnimado spr){
   if (spr.estado<0)return false;
    int sprx=spr.posx-fondo.camx;
    int spry=spr.posy-fondo.camy;
    if (!(sprx<zonasx[zonax]||sprx>zonasx[zonax+1]||spry<zonasy[zonay]||spry>zonasy[zonay+1]))return true;
    return false;
   }

   /**
    * Moves one disc by etime, then adds gravity to its vertical speed and spin to its spin total.
    * The spin total over SC.largo_espacio, clamped to the animation length, picks the frame. A
    * disc is removed once it leaves the scene sideways or, only while falling, drops below the
    * ground limit; a hit disc whose estado is no longer 0 keeps moving without frame updates.
    */
   void animaDisco(SpriteAnimado disco,int[] fuerzas,int etime){
   if (disco.estado<0)return;
    disco.moveBig(fuerzas[0]*etime,getNewPosition(fuerzas[1],gravedad,etime));
    fuerzas[1]+=gravedad*etime;
    fuerzas[3]+=fuerzas[2]*etime;
    int frame=SC.inRange(fuerzas[3]/SC.largo_espacio,0,disco.animaciones[disco.animacion].length-1);
    if (disco.posx>fondo.scenew+10||disco.posx<-10||(fuerzas[1]>=0&&disco.posy>CS.SKEET_LIMITE_SUELO)){

    disco.setEstado(-1);}
    else if (disco.estado==0){
          disco.enabled=true;
          disco.setFramePub(frame);

    }



   }

   /**
    * Picks one of seven aim frames (0-6) by dividing the target's offset from the left edge of a
    * seven-column span centred on flaco by the column width, 60 for rows 0 and 1, 40 for row 2.
    * Example: width 60 and a target at flaco.posx gives 210/60 = 3, the middle frame. Without
    * force, states above 6 are left alone.
    */
   void apuntaFlaco(int objetivox,int zonay,boolean force){
    int flacow=zonay==0||zonay==1?60:40;
    if (!(!force&&flaco.estado>6)){
     int fframe=(objetivox-(flaco.posx-(7*flacow)/2))/flacow;
     flaco.setEstado(SC.inRange(fframe,0,6));
    }
   }

   public void elapseTime(int etime){
   // The shot marker is drawn only while this countdown is positive.
   timershot-=etime;
   boolean gano=true;
   flaco.elapseTime(etime);
   apuntaFlaco(fondo.camx+SC.MDCW,2,false);
   if (addshot){timershot=500/10;addshot=false;}
   if (estado_juego==1&&timerElapsed()){
    // poswave was already advanced, so waves 1, 4 and 7 get a banner numbered poswave/3+1, that is
    // 1, 2 and 3.
    if ((poswave-1)%3==0){
     ventanaFlotante(SC.replace(SC.txt[CS.TXT_WAVES],"#1",(poswave/3 + 1)+""),2000,false);
     setTimer(2000);
     estado_juego=3;
    }else{
     estado_juego=2;
    }
    // One bullet per disc in the wave.
    balas=numdiscos;
	repaint_gui=true;
   }

   if (estado_juego==2&&timerElapsed()){
       boolean next=true;
       for (int c=0;c<numdiscos;c++){
            // Discs advance by three quarters of the elapsed time, at least 1 so they always move.
            int stime=3*etime/4;
            if (stime<=0)stime=1;
            animaDisco(discos[c],data_disco[c],stime);
            if (discos[c].estado!=-1){
             discos[c].elapseTime(etime);
             next=false;
            }

       }
       if (next)estado_juego=0;
   }
   if (estado_juego==3&&timerElapsed()){
SC.playFX(CS.POS_EFECTO_WHISTLE);
   setTimer(500);
estado_juego=2;
}
   if (estado_juego==0){
    if (poswave<wave.length){
     numdiscos=wave[poswave];
     poswave++;
      for (int c=0;c<numdiscos;c++){
        // Only removed discs are relaunched, each on a random side.
        if (discos[c].estado==-1)iniciaDisco(discos[c],data_disco[c],SC.rand(0,2,true));
      }
      estado_juego=1;
     setTimer(2500);
    }else{
     estado_juego=5;
      setTimer(1500);
    }
   }

   if (estado_juego==5&&timerElapsed()){
    puntaje_player=hit;
    fillRandomResultList(puntaje_player,qualify_player,5,true,2,actual_world_record,qualify_player);
    // Score is the raw hit count; falling short of qualify_player loses the event.
    gano=hit<qualify_player?false:gano;
    juegoCompleto(gano);

   }

   }

   void updateCamara(){
   // Aims the camera at the average position of active discs and moves it at three quarters of
   // their average horizontal speed per unit of etime; with none active the sums stay zero and so
   // does the speed.
   int x=0,y=0,count=0,vx=0;
    for (int c=0;c<numdiscos;c++){
     if (discos[c].estado==0){
      x+=discos[c].posx;y+=discos[c].posy;count++;vx+=Math.abs(data_disco[c][0]);
     }
    }

    if (count>0){x/=count;y/=count;vx=vx/count*3/4;}
    fondo.setCamaraDst(x-SC.MDCW,y-SC.MDCH);
    fondo.moveCamaraBig(etime*vx);

   }

      public int handleInput(int keys){
          int consumed=keys;

      // Entry 0 of kcheck is -1 and is skipped; several pressed keys in one call fire several
      // shots.
      for (int c=0;c<kcheck.length;c++){
       if (estado_juego==2&&balas>0&&kcheck[c]>=0&&(kcheck[c]&keys)!=0){
        SC.playFX(CS.POS_EFECTO_BANG);balas--;repaint_gui=true;
            int zx=kzonasx[c];int zy=kzonasy[c];
            // + binds before >>, so this is the centre of the cell.
            zonashotx=zonasx[zx]+zonasx[zx+1]>>1;
            zonashoty=zonasy[zy]+zonasy[zy+1]>>1;
            addshot=true;
            apuntaFlaco(zonashotx+fondo.camx,zy,true);
            flaco.handleEvent(1);
            // A shot hits at most the first matching active disc, and the marker then jumps to
            // that disc.
            for (int j=0;j<numdiscos;j++){
             if (discos[j].estado==0&&checkColision(zx,zy,discos[j])){
                 zonashotx=discos[j].posx-fondo.camx;
            zonashoty=discos[j].posy-fondo.camy;
              discos[j].handleEvent(discos[j].pos_animacion+1);
              hit++;
              break;
             }
            }
        }
      }

       llenaPuntaje();
       updateCamara();

       return consumed;
      }

   public void initJuego(){
    formato_wrql=2;
    muestra_gui=true;
    medio_muestra=new char[10];
    formato_wrql=2;
    gravedad=5;
    poswave=0;
    wave=waves[nivel];
    hit=0;
    total=0;
      for (int c=0;c<wave.length;c++){
        total+=wave[c];
      }
      llenaPuntaje();
      // Qualifying needs all but 8+nivel discs, e.g. 19 of 27 on level 0.
      qualify_player=total-8-nivel;
    // Every disc starts removed so the first wave launches them all.
    for (int c=0;c<discos.length;c++){
     discos[c].setEstado(-1);
     fondo.addSprite(discos[c]);
    }
    fondo.addSprite(flaco);
    flaco.setPosition(fondo.scenew/2,fondo.sceneh);
   fondo.setCamaraDst(fondo.scenew/2-SC.MDCW,fondo.sceneh);
   fondo.setCamaraOnDst();

   }



public void initResources()throws Exception{
    SC.output("GAME: Skeet");
    juego_offset=2;
    if (canvas!=null){canvas.loading_active=true;canvas.help_check=1;}
    fondo=Fondo.createFondo(CS.ISCENESKEET);
    fondo.setImageDetalle(CS.IDETSKEET,0);
    shot= SC.loader.loadImage(CS.ISHOT);
    zona= SC.loader.loadImage(CS.IZONA);
    SpriteAnimado disco=SpriteAnimado.loadSpriteAnimado(CS.SDISCO,CS.IDISCO);
    disco.offset_mirror=0;
    flaco=SpriteAnimado.loadSpriteAnimado(CS.SFLACOSKEET,CS.IFLACOSKEET);
    flaco.setEstado(0);
    SpriteAnimado bang=SpriteAnimado.loadSpriteAnimado(CS.SBANGS,CS.IBANGS);
    flaco.setSpriteRef(bang,0);
    discos=new SpriteAnimado[maxdiscos];
    data_disco=new int[10][];

    for (int c=0;c<discos.length;c++){
      discos[c]=new SpriteAnimado();
      discos[c].loadSprite(disco);
      data_disco[c]=new int[4];
    }

    fondo.setImageDetalle(disco.tiles,disco.rects,1);

   // Builds the 3x3 aim grid: four boundaries per axis offset by CS.SKEET_BORDE, with the height
   // capped at the width.
   int largox=SC.DCW-10;
   int largoy=SC.DCH-CS.GUI_H-20-10;
   largoy=Math.min(largoy,largox);
   zonasx=new int[4];zonasy=new int[4];
   for (int c=0;c<4;c++){
     zonasx[c]=largox*c/3+CS.SKEET_BORDE;
     zonasy[c]=largoy*c/3+CS.SKEET_BORDE;
   }

    positionVentanaFlotante(SC.MDCW,(SC.DCH-CS.GUI_H)/2,170,74,3);
    imgbalas=flaco.tiles;
    balasarea=flaco.rects[0];
	 }

	 void llenaPuntaje(){
	 // Score text is two-digit hits, '-', two-digit total.
	 SC.fillNumber(medio_muestra,hit,0,2,false);
	 medio_muestra[2]='-';
	 SC.fillNumber(medio_muestra,total,3,2,false);
	 }

	 public void handleRepaint(Graphics g){
      super.handleRepaint(g);


     int x1=zonasx[0];
     int y1=zonasy[0];

     int  x2=zonasx[3];
     int y2=zonasy[3];
     // Clips to the grid and draws zona at each of the 16 boundary crossings.
     g.setClip(x1,y1,x2-x1+1,y2-y1+1);
    for (int cx=0;cx<4;cx++)
     for (int cy=0;cy<4;cy++)
     g.drawImage(zona,zonasx[cx],zonasy[cy],3);

    if (timershot>0){
     g.drawImage(shot,zonashotx,zonashoty,3);
    }
   }

}

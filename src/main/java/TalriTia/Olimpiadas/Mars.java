/*
 * A minigame in which a sprite is steered around the scene. Key bits become sprite events and
 * movement, steps past the scene limits are undone, and the camera follows the sprite each frame.
 */
package TalriTia.Olimpiadas;

class Mars extends Juego
{
	SpriteAnimado mars;
	int limite_i,limite_d,limite_top,limite_bottom;
	
	/**
	 * Replaces the base elapseTime, so fixed sprites and gadgets do not advance here; only the
	 * sprite does, and the camera chases it at time*3000.
	 */
	public void elapseTime(int time) {
		mars.elapseTime(time);
		fondo.chasePos(mars.posx, mars.posy, SC.MDCW, SC.MDCH, time*3000);
	}
	
	public int handleInput(int keys)
	{
		int consumed = 0;
		if( (keys & 0x10)!=0){
			mars.handleEvent(2);
		}
		if( (keys & 2)!=0){
			mars.handleEvent(3);
		}
		if( (keys & 4)!=0){
			mars.handleEvent(4);
		}
		if( (keys & 8)!=0){
			mars.handleEvent(5);
		}
		if ((keys & 0x20)!=0){
			mars.handleEvent(6);
		}
		// Event 1 is sent in estado 1 when none of bits 2, 4 and 0x10 is held, or in estado 4 when
		// none of bits 2, 4 and 8 is held.
		if(mars.estado == 1 && (keys & 0x16)==0)
		{
			mars.handleEvent(1);
		}
		if(mars.estado == 4 && (keys & 0xe)==0)
		{
			mars.handleEvent(1);
		}
		if(mars.estado == 1 || mars.estado == 4)
		{
			int velocidad = etime*4000;
			int mx = 0;
			int my = 0;
			if((keys & 0x10)!=0)
				mx = velocidad;
			if((keys & 8)!=0)
				mx = -velocidad;
			if((keys & 4)!=0)
				my = velocidad;
			if((keys & 2)!=0)
				my = -velocidad;
			mars.moveBig(mx, my);
			// A step past a limit is undone and that axis's key bits are reported as consumed. A
			// vertical overrun overwrites the horizontal value.
			if(mars.posx < limite_i || mars.posx + mars.offset_mirror > limite_d)
			{
				mars.unMove();
				consumed=8|0x10;
			}
			if(mars.posy < limite_top || mars.posy > limite_bottom)
			{
				mars.unMove();
				consumed=2|4;
			}
		}
		return consumed;
	}
	
	public void initJuego() {
		fondo.addSpriteDetalle(mars, 0);
		mars.setEstado(0);
		mars.setVelocidadFrame(2500);
		limite_d = fondo.scenew - 40;
		limite_i = 40;
		// For example, sceneh 240 keeps posy between 115 and 175.
		limite_top = fondo.sceneh - 125;
		limite_bottom  = fondo.sceneh - 65;
	}

	
	public void initResources() throws Exception
	{
		SC.output("GAME: Mars :D"); 
		juego_offset = 9;
		if(canvas!=null)
		{
			canvas.loading_active = true;
			canvas.help_check = 1;
		}
		fondo = Fondo.createFondo(CS.ISCENEGIMNASIA);
		fondo.setImageDetalle(CS.IDETGIMNASIA1, 0);
		fondo.setImageDetalle(CS.IDETGIMNASIA2, 1);
		mars = SpriteAnimado.loadSpriteAnimado(CS.SMARS,CS.IMARS);
	}

}

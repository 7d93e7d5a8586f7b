/*
 * A gadget test screen with juego_offset -1, so jugar shows no intro or results. It stacks two
 * GadgetCorrer gadgets and a text window 10 pixels apart and drives them with key bits.
 */
package TalriTia.Olimpiadas;

class PruebaGadgets extends Juego
{
	GadgetVentana gventana;
	GadgetCorrer gangulo;
	
	
	public void initJuego() {
		// gcorrer is drawn by juegoRepaint, not added to fondo, and initResources must have
		// created all three gadgets first.
		gcorrer.init();
		gcorrer.setRef(20);
		gcorrer.setPosition(10, 10);
		
		gventana.init();
		gventana.setRef(20);
		gventana.setText("prueba de ventana".toCharArray());
		gventana.setPosition(10,gcorrer.sprite_y + gcorrer.sprite_h+ 10);
		fondo.addGadget(gventana);
		
		
		gangulo.init();
		gangulo.setRef(20);
		gangulo.setPosition(10,gventana.sprite_y + gventana.sprite_h+ 10);
		fondo.addGadget(gangulo);
	}
	
	public int handleInput(int keys)
	{
		int consumed = 0;
		// gangulo receives event 2 while bit 2 is held and event 0 otherwise.
		if( (keys & 2)!=0){
			gangulo.evento(2);
		}
		else
		{
			gangulo.evento(0);
		}
		if( (keys & 0x20)!=0){
			gcorrer.evento(1);
			consumed|=0x20;
		}
		return consumed;
	}

	
	public void initResources() throws Exception
	{
		juego_offset = -1;
		if(canvas!=null)
		{
			canvas.loading_active = true;
			canvas.help_check = 1;
		}
		fondo = Fondo.createFondo(CS.ITRACK100);
		fondo.setImageDetalle(CS.IDETTRACK100, 0);
		gcorrer = SC.getGadgetCorrer();
		gventana = SC.getGadgetVentana();
		gangulo = new GadgetCorrer(SC.loader.loadImage(CS.IGADGET_ANGULO),SC.loader.loadImage(CS.IGADGET_ANGULO_PUNTO));
	}

}

/*
 * Shows a grid of options cut from one image sheet and framed as countries when a row holds four
 * elements, or as events otherwise. Callers set the sheet with setSeleccion, the layout with
 * setCantidadOpciones and the texts with setTextos. elapseTime then closes the grid in from
 * spacing 1000 to 80 (state 0), handleInput moves and confirms the selection (state 1), and the
 * grid spreads out again until juegoCompleto (state 2). When resultados is set, it marks finished
 * options and blocks choosing them.
 */
package TalriTia.Olimpiadas;

class SeleccionGUI extends Juego{

    Image fibra;

    Image opciones;
    short posopciones[];
    int elementos_fila;
    int opcionesx; //Cantidad de elementos en la fila
    int opcionesy; //Cantidad de elementos en la columna
    int cantidad_opciones;
    int selected;
    int elementw;
    int elementh;
    int titulo,inicio_opciones,inicio_texto;
    int lineas_x[],lineas_y[];
    int centro_x,centro_y;
    /**
     * Current spacing passed to setCantidadOpciones; it changes by 2 per ms during the opening and
     * closing animations.
     */
    int distancia_original;
    
    boolean set_level=false;
    boolean first_run=false;
    
    Image ventanaevento; //Recuadro
    short vevento[][];
    Image resultadoevento; //Resultado
    short revento[][];

    Image ventanaflag; //Recuadro
    short vflag[][];
    
    short resultados[]; //Resultados para armar la lista

    public void elapseTime(int ref_time)
    {
        boolean update_pos=false;
        // The layout is rebuilt every frame from the stored centre and row length, so
        // setCantidadOpciones must already have run once.
        if(estado_juego==0)
        {
            distancia_original-=ref_time*2;
            if(distancia_original<80)
            {
                distancia_original=80;
                estado_juego=1;
            }
            update_pos=true;
        }

        if(estado_juego==2)
        {
            distancia_original+=ref_time*2;
            if(distancia_original>1000)
                juegoCompleto(true);
            update_pos=true;
        }
        if(update_pos)
            setCantidadOpciones(cantidad_opciones,distancia_original,centro_x,centro_y,elementos_fila);
    }

    /**
     * Source cell in the sheet: with opcionesx 4 and elementw 30, cell 6 starts at x 60 in the
     * second row.
     */
    int getElementx(int nelem)
    {
        return (nelem%opcionesx)*elementw;
    }
    int getElementy(int nelem)
    {
        return (nelem/opcionesx)*elementh;
    }

    public int handleInput(int keys)
    {
         // Confirm only works in state 1 and only on an option without a result; the move checks
         // below then see state 2 and are skipped.
         if(estado_juego==1 && ((keys&0x20)!=0))
             if(resultados==null || resultados[getSelected()]<0)
                    estado_juego=2;

         if(estado_juego<2)
         {
             if((keys&8)!=0)
                 this.selected--;
             if((keys&0x10)!=0)
                 this.selected++;               
             // Keys 4 and 2 jump a whole row, and the selection stays within 0 to
             // cantidad_opciones-1.
             if((keys&4)!=0)
                 this.selected+=elementos_fila;
             if((keys&2)!=0)
                 this.selected-=elementos_fila;
             this.selected=SC.inRange(this.selected,0,cantidad_opciones-1);
         }        

        return keys;
    }

    void setSeleccion(int popciones, int popcionesx,int popcionesy)throws Exception
    {
        opciones = SC.loader.loadImage(popciones);
        this.opcionesx=popcionesx;
        this.opcionesy=popcionesy;
        // Cell size is the sheet size divided by the column and row counts; setCantidadOpciones
        // needs these values, so this must run first.
        elementw = opciones.getWidth()/opcionesx;
        elementh = opciones.getHeight()/opcionesy;
    }

    void setCantidadOpciones(int cantidad,int sep,int posx, int posy,int elfila)
    {        
        cantidad_opciones=cantidad;
        centro_x=posx;
        centro_y=posy;
        elementos_fila=elfila;
        
        // sep is passed through SC.porcentaje against the screen width before it is used as the
        // gap.
        sep = SC.porcentaje(SC.DCW,sep);
        
        int distanciax=sep+elementw;
        int distanciay=sep+elementh;

        lineas_x = new int[cantidad];
        lineas_y = new int[cantidad];

        // Rows are rounded up, and every row, including a short last one, is centred on posx: 10
        // options in rows of 4 with elementw 30 and gap 10 give full rows at posx-60, -20, +20 and
        // +60, and a last row at posx-20 and +20.
        int filas = (cantidad/elfila)+((cantidad%elfila==0)?0:1);
        int elcount = 0;
        int iy = posy-((filas-1)*(elementh+sep))/2;
        for(int cy=0;cy<filas;cy++)
        {
            int nx;
            int resto = (cantidad)-(cy*elfila);
            if(resto>elfila)
                nx=elfila;
            else
                nx=resto;
            int ix = posx-((nx-1)*(elementw+sep))/2;
            
            for(int cx=0;cx<nx;cx++)
            {
                lineas_x[elcount]=ix+(cx*distanciax);
                lineas_y[elcount]=iy+(cy*distanciay);
                elcount++;
            }
        }
    }

    void paintOpcion(Graphics g,int opcion)
    {
        int abselem=getAbsOpcion(opcion);              

        int lx = lineas_x[opcion];
        int ly = lineas_y[opcion];

        // Draws the frame first, then the selected overlay, then the sheet cell, and last a result
        // mark whose rectangle row is the option's result value.
        if(elementos_fila==4) //Son países
        {
            SpriteAnimado.paintArea(ventanaflag,g,vflag[1],0,lx,ly,3);
            if(opcion==selected)
                SpriteAnimado.paintArea(ventanaflag,g,vflag[0],0,lx,ly,3);
        }
        else //Son eventos
        {
            SpriteAnimado.paintArea(ventanaevento,g,vevento[1],0,lx,ly,3);
            if(opcion==selected)
                SpriteAnimado.paintArea(ventanaevento,g,vevento[0],0,lx,ly,3);
        }

        SpriteAnimado.paintArea(opciones,g,
            getElementx(abselem),
            getElementy(abselem),
            elementw,
            elementh,
            0,
            lx,
            ly,        
            3);
        
        if(resultados!=null && resultados[abselem]>=0)
            SpriteAnimado.paintArea(resultadoevento,g,revento[resultados[abselem]],0,lx,ly,3);
    }

    /**
     * Maps a grid position to a sheet cell by adding inicio_opciones and then looking it up in
     * posopciones when present; opcion 2 with inicio_opciones 5 reads posopciones[7].
     */
    int getAbsOpcion(int opcion)
    {
        int abselem=opcion+inicio_opciones;
        if(posopciones!=null)
            abselem=posopciones[abselem];
        return abselem;
    }

    public void initJuego()
    {
        pinta_vidas = false;
        distancia_original=1000;
        selected=0;
        
        // Starts on the first option without a result and stops at cantidad_opciones.
        while(resultados!=null && selected<cantidad_opciones && resultados[getSelected()]>=0)
            selected++;
        
        
    }
    public void initResources() throws Exception
    {
        SC.output("GAME: GUI Select");
        juego_offset=-1;
        if(canvas!=null)
        {
            canvas.loading_active=true;
            canvas.help_check=1;
        }
        fibra = SC.loader.loadImage(CS.IFIBRA);
        ventanaevento = SC.loader.loadImage(CS.IVENTANAEVENTO);
        vevento = SC.loader.readSquare(1);
        resultadoevento = SC.loader.loadImage(CS.IRESULTADOEVENTO);
        revento = SC.loader.readSquare(1);
        ventanaflag = SC.loader.loadImage(CS.IVENTANAFLAG);
        vflag = SC.loader.readSquare(1);
    }

    int getSelected()
    {
        return getAbsOpcion(selected);
    }

    void setTextos(int ptitulo,int pinicio_texto)
    {
        titulo=ptitulo;
        inicio_texto=pinicio_texto;        
    }


    public void handleRepaint(Graphics g)
    {
        SC.fillImageDesp(g,fibra,80,0,SC.border_top,SC.DCW,SC.border_len);

        for(int c=0;c<cantidad_opciones;c++)
            paintOpcion(g,c);

        vtop.setText(SC.txt[titulo]);
        char evento[] = SC.txt[inicio_texto+getSelected()];
        
        // evento is the array held in SC.txt, so this overwrites its last character in place;
        // nivel 2 writes '3'.
        if(set_level)
            evento[evento.length-1]=(char)('1'+nivel);
        
        vbottom.setText(evento);
        paintBorder(g,false);
    }


}

/*
 * Holds a tile-map scene with a scrolling camera and draws it in layers: map tiles from one
 * tileset, a list of detail images, then sprites and gadgets, plus an optional parallax front
 * layer drawn separately. createFondo loads the tileset, map, detail list, detail-sprite positions
 * and scene data, then fits the viewport to the scene. The camera is kept both in whole units and
 * in a finer unit scaled by SC.largo_espacio, so fractional moves accumulate across frames.
 * Sprites and gadgets are collected in vectors after clearSprites and must be frozen into arrays
 * by createFixedSprites and createFixedGadgets before paintAll can draw them.
 */
package TalriTia.Olimpiadas;

import java.util.Vector;

class Fondo {

    /**
     * One row per detail entry: image slot in the image array, frame index (negative hides it), x,
     * y, and an optional fifth value passed to drawRegion as transform; paintDetalle reads this
     * layout.
     */
    short detalle[][];
    short dfrontlayer[][];

    Image frontlayer[];
    short rectsfrontlayer[][][];
    int dstcamx,dstcamy;
    /**
     * Camera position in fine units, camx times SC.largo_espacio, keeping the remainder that
     * whole-unit camx drops.
     */
    int camxbig,camybig;
    int frontscenew;
    int ancho_flaco,alto_flaco;

    Image tiledetalle[];
    /**
     * Per image slot, a list of source rectangles {x, y, w, h}; an entry's frame index picks one.
     */
    short rectsdetalle[][][];

    int viewx, viewy, vieww, viewh;

    /**
     * fondo holds tile indices by [row][column].
     */
    short[][] fondo,scene_data;
    int scenew,sceneh;
    /**
     * Size of one copy of the map; the scene is repeatw copies side by side.
     */
    int chunkw,chunkh;

    int repeatw;
    Vector vgadgets;
    Gadget fixed_gadgets[];

    short detalle_sprites_list[][];
    Vector vsprites;

    SpriteAnimado fixed_sprites[];

    int frontfrontw;

    Image tileset;
    int ntilesx;
    int scenetx, scenety, camx, camy;

    boolean first_chase = true;

    /**
     * A window wider or taller than the scene shrinks to the scene size and is centred, with the
     * offset counted from 0 rather than from pviewx or pviewy: pvieww 240 and scenew 160 give
     * viewx 40 and vieww 160. It reads scenew and sceneh, so setFondo must run first.
     */
    void setViewport(int pviewx, int pviewy, int pvieww, int pviewh) {
        viewx = pviewx;
        viewy = pviewy;
        vieww = pvieww;
        viewh = pviewh;
        if (pvieww > scenew) {
            viewx = (pvieww - scenew)/2;
            vieww = scenew;
        }
        if (pviewh > sceneh) {
            viewy = (pviewh - sceneh)/2;
            viewh = sceneh;
        }
    }

    static Fondo createFondo(int tileset) throws Exception {
        return createFondo(tileset,1);
    }

    /**
     * Fills a tilesw by tilesh map by wrapping the loaded map's indices; a 2-column source and
     * tilesw 5 give columns 0,1,0,1,0.
     */
    static Fondo createFondo(int tileset, int tilesw, int tilesh) throws Exception {
        Fondo f = createFondo(tileset);
        short[][] nfondo = new short[tilesh][tilesw];
        short[][] ori = f.fondo;
        for (int y=0;y<tilesh;y++)
            for (int x=0;x<tilesw;x++)
                nfondo[y][x] = ori[y%ori.length][x%ori[0].length];
        f.setFondo(nfondo);
        return f;
    }

    /**
     * The last three loads are identical readSquare(2) calls, so which field gets which data rests
     * only on call order. repeatw is set before setFondo because setFondo uses it for scenew.
     */
    static Fondo createFondo(int tileset, int repeatw) throws Exception {
        Fondo fondo = new Fondo();
        fondo.repeatw = repeatw;
        fondo.setTileSet(SC.loader.loadImage(tileset));
        fondo.setFondo(SC.loader.readSquare(1));
        fondo.setDetalle(SC.loader.readSquare(2));
        fondo.setDetalleSprites(SC.loader.readSquare(2));
        fondo.setSceneData(SC.loader.readSquare(2));
        fondo.initImagesDetalle(10);
        fondo.setViewport(0,0,SC.DCW,SC.DCH);
        return fondo;
    }

    void setCamaraDst(int dstx, int dsty) {
        dstcamx = dstx;
        dstcamy = dsty;
    }

    void setCamaraOnDst() {
        setCamara(dstcamx,dstcamy);
    }

    /**
     * Bounds the camera with SC.inRange between 0 and scene size minus view size, and resets the
     * fine coordinates to the result.
     */
    void setCamara(int pcamx, int pcamy) {
        camx = SC.inRange(pcamx,0,(scenew - vieww));
        camy = SC.inRange(pcamy,0,(sceneh - viewh));
        camxbig = camx * SC.largo_espacio;
        camybig = camy * SC.largo_espacio;
    }

    void moveCamara(int pcamx, int pcamy) {
        setCamara(camx+pcamx,camy+pcamy);
    }

    /**
     * setCamara rewrites camxbig and camybig to the rounded values, so the unrounded sums are
     * stored afterwards to carry the division remainder into the next call; they are only held at
     * zero from below.
     */
    void moveCamaraBig(int pcamx, int pcamy) {
        int nx = camxbig + pcamx;
        int ny = camybig + pcamy;
        setCamara(nx / SC.largo_espacio,ny / SC.largo_espacio);
        camxbig = nx;
        camybig = ny;
        if (camxbig < 0)
            camxbig = 0;
        if (camybig < 0)
            camybig = 0;
    }

    /**
     * Moves at most todst fine units per axis toward the destination. Returns true only while
     * neither axis has reached it, so it turns false once one axis matches.
     */
    boolean moveCamaraBig(int todst) {
        int bigdstx = dstcamx * SC.largo_espacio;
        int bigdsty = dstcamy * SC.largo_espacio;
        moveCamaraBig(SC.inRange(bigdstx - camxbig,-todst,todst),SC.inRange(bigdsty - camybig,-todst,todst));
        return camx != dstcamx && camy != dstcamy;
    }

    int lastdstx,lastdsty;

    /**
     * The first call snaps to the destination; later calls first shift the camera by the target's
     * own movement since the last call, then ease it toward the destination by up to bigmove, so
     * leftover lag shrinks each call. lastdstx and lastdsty store the target, not the destination.
     */
    void chasePos(int px, int py, int scrnx, int scrny, int bigmove) {
        setCamaraDst(px-scrnx,py-scrny);
        if (first_chase) {
            setCamara(px-scrnx,py-scrny);
            first_chase = false;
        }
        else
            moveCamaraBig((px-lastdstx) * SC.largo_espacio,(py-lastdsty) * SC.largo_espacio);
        moveCamaraBig(bigmove);
        lastdstx = px;
        lastdsty = py;
    }

    /**
     * The array needs at least one row. moveCamara(0,0) re-bounds the current camera against the
     * new scene size.
     */
    void setFondo(short[][] pfondo) {
        fondo = pfondo;
        scenety = fondo.length;
        scenetx = fondo[0].length;
        chunkw = scenetx*CS.TW;
        chunkh = scenety*CS.TH;
        scenew = chunkw * repeatw;
        sceneh = chunkh;
        moveCamara(0,0);
    }

    void setTileSet(Image ptileset) {
        tileset = ptileset;
        // Tile columns in the tileset image; paintFondo splits an index into column index %
        // ntilesx and row index / ntilesx.
        ntilesx = tileset.getWidth() / CS.TW;
    }

    /**
     * Must run before addSprite or addGadget, since the vectors start null; it also nulls the
     * fixed arrays, so the createFixed methods must run again before painting.
     */
    void clearSprites() {
        vsprites = new Vector();
        fixed_sprites = null;
        vgadgets = new Vector();
        fixed_gadgets = null;
    }

    void addGadget(Gadget g) {
        vgadgets.addElement(g);
    }

    /**
     * Snapshot that paintGadgets walks; gadgets added later are not drawn until this runs again.
     */
    void createFixedGadgets() {
        fixed_gadgets = new Gadget[vgadgets.size()];
        vgadgets.copyInto(fixed_gadgets);
    }

    void setDetalleSprites(short[][] posdata)
    {
        detalle_sprites_list = posdata;
    }

    void setSceneData(short[][] data)
    {        
        scene_data = data;
    }

    /**
     * Parallel arrays walked for x.length entries, each writing the cell at row y, column x.
     */
    void actualizarTiles(short x[], short y[], short tiles[])
    {
        for (int c=0;c<x.length;c++)
            fondo[y[c]][x[c]] = tiles[c];
    }

    void actualizarTilesFixed(short x[], short y[], short tile)
    {
        for (int c=0;c<x.length;c++)
            fondo[y[c]][x[c]] = tile;
    }

    void addSprite(SpriteAnimado spr) {
        vsprites.addElement(spr);
    }

    /**
     * Columns 1 and 2 of row pos are the sprite's x and y.
     */
    void posSpriteDetalle(SpriteAnimado spr, int pos)
    {
        spr.setPosition(detalle_sprites_list[pos][1],detalle_sprites_list[pos][2]);
    }

    void addSpriteDetalle(SpriteAnimado spr, int pos)
    {
        posSpriteDetalle(spr, pos);
        addSprite(spr);
    }

    void createFixedSprites() {
        fixed_sprites = new SpriteAnimado[vsprites.size()];
        vsprites.copyInto(fixed_sprites);
    }

    /**
     * Skips sprites with negative estado; the x, y, w, h arguments are not used.
     */
    void paintSprites(Graphics g, int x, int y, int w, int h) {
        for (int d=0;d<fixed_sprites.length;d++) {
            if (fixed_sprites[d].estado >= 0)
                fixed_sprites[d].paint(g,viewx, viewy, vieww, viewh,camx,camy,false);
        }
    }

    void paintGadgets(Graphics g) {
        for (int d=0;d<fixed_gadgets.length;d++)
            fixed_gadgets[d].paint(g);
    }

    /**
     * Column spacing is frame 0's width plus 10, and wfront divided by it gives the column count.
     * Each column gets frame 1 when SC.rand(0,100,true) falls below porcentaje_lleno, else frame
     * 0, and y is minus that frame's height so its bottom sits on 0.
     */
    void createFrontLayer(int wscene,int wfront,int porcentaje_lleno) throws Exception {
        frontlayer = new Image[1];
        frontlayer[0] = SC.loader.loadImage(CS.IESCFRONTLAYER);
        rectsfrontlayer = new short[1][][];
        rectsfrontlayer[0] = SC.loader.readSquare(2);
        ancho_flaco = rectsfrontlayer[0][0][2] + 10;
        alto_flaco = frontlayer[0].getHeight();
        int flacos = wfront / ancho_flaco;
        dfrontlayer = new short[flacos][];
        for (int c=0;c<dfrontlayer.length;c++) {
            int frame = SC.rand(0,100,true) < porcentaje_lleno ? 1:0;
            dfrontlayer[c] = new short[] {0,(short)frame,(short)(ancho_flaco*c),(short)(-rectsfrontlayer[0][frame][3])};
        }
        frontscenew = wscene;
        frontfrontw = wfront;
    }

    /**
     * Scrolls at wfront/wscene of camera speed: wfront 400, wscene 800 and camx 100 give offset
     * 50. Passing -basey drops column bottoms to basey below viewy.
     */
    void paintFrontLayer(Graphics g, int camx, int basey) {
        if (frontlayer != null)
            paintDetalle(g,frontlayer,dfrontlayer,rectsfrontlayer, (frontfrontw * camx)/(frontscenew),-basey,vieww,viewh);
    }

    /**
     * Loads the first numero of eight shuffled resource ids into detail slots from posinicial; all
     * share one rectangle sized from the first image, so numero must be 1 to 8 and the slots must
     * exist.
     */
    void initPublicidades(int posinicial, int numero) throws Exception {
        short pubs[] = new short[8];
        int c;
        for (c=0;c<pubs.length;c++)
            pubs[c] = (short)(c+CS.PUBLICIDAD);
        SC.shuffle(pubs,50);
        Image ipub[] = new Image[numero];
        for (c=0;c<ipub.length;c++) {
            ipub[c] = SC.loader.loadImage(pubs[c]);
        }
        short[][] rects = new short[][] {{0,0,(short)ipub[0].getWidth(),(short)ipub[0].getHeight()}};
        for (c=0;c<ipub.length;c++) {
            setImageDetalle(ipub[c],rects,posinicial+c);
        }
    }

    void setDetalle(short[][] pdetalle) {
        detalle = pdetalle;
    }

    void initImagesDetalle(int size) {
        tiledetalle = new Image[size];
        rectsdetalle = new short[size][][];
    }

    void setImageDetalle(Image detalle, short[][] rects, int pos) {
        tiledetalle[pos] = detalle;
        rectsdetalle[pos] = rects;
    }

    void setImageDetalle(int res, int pos) throws Exception {
        setImageDetalle(SC.loader.loadImage(res),SC.loader.readSquare(2),pos);
    }

    /**
     * A draw below largo_detalle becomes the frame, otherwise -1 hides the entry; with
     * largo_detalle 2 and largo_rand 4, draws of 2 and up hide it.
     */
    void randDetalle(int tipo,int largo_detalle, int largo_rand) {
        short n;
        short[] det;
        for (int c=0;c<detalle.length;c++) {
            det = detalle[c];
            if (det[0] == tipo) {
                n = (short)SC.rand(0,largo_rand,true);
                if (n < largo_detalle)
                    det[1] = n;
                else
                    det[1] = -1;
            }
        }
    }

    int inicioDetalle(int tipo) {
        for (int c=0;c<detalle.length;c++) {
            if (detalle[c][0] == tipo)
                return c;
        }
        return -1;
    }

    void setFrameDetalle(int pos, int frame) {
        detalle[pos][1] = (short)frame;
    }

    /**
     * x and y are the world point shown at the viewport corner; entries shift by viewx - x and
     * viewy - y, and nothing draws when the clipped area is empty.
     */
    void paintDetalle(Graphics g, Image tiledetalle[],short detalle[][], short rectsdetalle[][][], int x, int y, int w, int h) {
        if (detalle == null)
            return;
        int absx = viewx - x;
        int absy = viewy - y;
        // Because absx is viewx - x, absx + x always equals viewx.
        g.setClip(viewx, viewy, vieww, viewh);
        g.clipRect(absx + x, absy + y, w, h);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            int camr = x+vieww;
            int camb = y+viewh;
            int d;
            short[] det;
            short[] rsrc;
            for (d=0;d<detalle.length;d++) {
                det = detalle[d];
                // Rejects hidden frames, entries starting right of or below the view, and negative
                // or empty image slots before reading rectangles.
                if (det[1] >= 0 && det[2] < camr && det[3] < camb && det[0] >= 0 && tiledetalle[det[0]] != null) {
                    rsrc = rectsdetalle[det[0]][det[1]];
                    if ((det[2]+rsrc[2]) > x && (det[3]+rsrc[3]) > y) {                        
                        int detx = det[2] + absx;
                        int dety = det[3] + absy;
                        g.drawRegion(tiledetalle[det[0]],rsrc[0],rsrc[1],rsrc[2],rsrc[3],det.length > 4 ? det[4] : 0,detx, dety, 20);
                    }
                }
            }
        }
    }

    /**
     * With 16-pixel tiles, x 20 and w 100 give startx 1, stx viewx - 4 so the first tile is partly
     * hidden, and endx 120/16 rounded up to 8.
     */
    void paintFondo(Graphics g, int x, int y, int w, int h) {
        int absx = viewx - x;
        int absy = viewy - y;
        int startx = x / CS.TW;
        int starty = y / CS.TH;
        int stx = absx + (startx *CS.TW);
        int sty = absy + (starty *CS.TH);
        g.setClip(viewx, viewy, vieww, viewh);
        g.clipRect(absx+x, absy+y, w, h);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            int endx = (x + w) / CS.TW;
            int endy = (y + h) / CS.TH;
            if ((x + w) % CS.TW != 0)
                endx++;
            // Bounded to one map copy; paintAll draws a repeated copy with a separate call.
            if (endx > scenetx)
                endx = scenetx;
            if ((y + h) % CS.TH != 0)
                endy++;
            if (endy > scenety)
                endy = scenety;
            int scrnx, scrny;
            int cx;
            int cy;
            int posy, posx;
            int tile;
            scrny = sty;
            if (starty < 0)
                starty = 0;
            if (startx < 0)
                startx = 0;
            for (cy=starty;cy<endy;cy++) {
                scrnx = stx;
                for (cx=startx;cx<endx;cx++) {
                    tile = fondo[cy][cx];
                    // Negative indices leave the cell empty.
                    if (tile >= 0) {
                        posx = tile % ntilesx;
                        posy = tile / ntilesx;
                        g.drawRegion(tileset, (posx*CS.TW), (posy*CS.TH), CS.TW, CS.TH, 0, scrnx, scrny, 20);
                    }
                    scrnx += CS.TW;
                }
                scrny += CS.TH;
            }
        }
    }

    /**
     * With chunkw 320, camx 600 and vieww 176, fondox is 280 and only 40 of the copy remains, so
     * the map start is drawn first with viewx moved 40 right, then viewx is restored. Sprites use
     * full camx, and later layers draw over earlier ones.
     */
    void paintAll(Graphics g) {
        int vx;
        int fondox = camx;
        if (repeatw > 1) {
            fondox = camx % chunkw;
            if ((chunkw - fondox) < vieww) {
                vx = viewx;
                viewx = (vx + chunkw) - fondox;
                paintFondo(g, 0, camy, vieww, viewh);
                paintDetalle(g, tiledetalle, detalle, rectsdetalle, 0, camy, vieww, viewh);
                viewx = vx;
            }
        }
        paintFondo(g, fondox, camy, vieww, viewh);
        paintDetalle(g, tiledetalle, detalle, rectsdetalle, fondox, camy, vieww, viewh);
        paintSprites(g, camx, camy, vieww, viewh);
        paintGadgets(g);
    }
}

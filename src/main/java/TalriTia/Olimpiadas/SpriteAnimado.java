package TalriTia.Olimpiadas;


class SpriteAnimado {

    short[][] rects;
    short[][] frames;
    short[][] sizes;
    short[][] offsets;
    short[][] takerefs;
    short[][] animaciones;
    short[][] tiempos;
    short[][] estados;
    short[][] proximos;
    short[] params;
    short[] data;
    /** whether referenced sprites are painted before this one */
    boolean pinta_antes = true;
    int tiempo_frame;
    int last_time;
    int ending_event = -1;
    int timer;
    private int velocidad_frame;
    int velocidad_minima_frame;
    
    Image tiles;
    /** size of sprite and position */
    int sprite_h, sprite_w, posx, posy;
    /** previous */
    int last_posx, last_posy;
    /** area of the sprite on the previous paint */
    int lastx, lasty, lastw, lasth;
    /** Current position of sprite */
    int sprite_x, sprite_y;
    /** used to know the area it used in absolute coordinates fot input hitting */
    int abs_sprite_x, abs_sprite_y;
    /** used to know a move speed */
    int velocidad_x, velocidad_y;
    /** used to have a approximation of a precise coordinate */
    int bigcoordx, bigcoordy;
    /** used by a fsprite element to peek another sprite element as secondary aspects in a move */
    SpriteAnimado[] sprite_refs = new SpriteAnimado[2];
    /** whether a sprite has changed in position and requires a repraw of area occupied */
    boolean needs_repaint;
    
    boolean new_frame;
    boolean new_state;
    
    // si no es visible en un area del mapa, no se pintan
    boolean visible = true;
    /** used when a fsprite may pause including the animation */
    boolean enabled = true;
    
    /** Transformation applied to the sprite */
    int transf = 0;
    
    /** offset for calculate pixeles in mirror */
    int offset_mirror = 40;
    
    /**
     * These values are passed unchanged to drawRegion, so they must keep the MIDP Sprite TRANS_*
     * numbering.
     */
    static final int T_NONE = 0,
                     T_MIRROR_180 = 1,
                     T_MIRROR = 2,
                     T_180 = 3,
                     T_MIRROR_270 = 4,
                     T_90 = 5,
                     T_270 = 6,
                     T_MIRROR_90 = 7;
    
    /** actual sprite frame */
    int frame = -1;
    /** actual sprite state */
    int estado = -1;
    /** Current animacion state */
    int animacion = -1;
    /** Position in the actual animacion */
    int pos_animacion;
    
    /** to know if a sprite lives or not */
    void startTimer(int milisegundos) {
        timer = milisegundos;
    }
    
    void setTiles(Image tiles) {
        this.tiles = tiles;
    }
    
    /** server sprite refs */
    void setSpriteRef(SpriteAnimado ref, int pos) {
        sprite_refs[pos] = ref;
    }
    
    /**
     * Right, bottom and absBottom use the size and position of the last paint.
     */
    int right() {
        return sprite_x + sprite_w;
    }
    
    int bottom() {
        return sprite_y + sprite_h;
    }
    
    int absBottom() {
        return abs_sprite_y + sprite_h;
    }
    
    static SpriteAnimado loadSpriteAnimado(int id_sprite, int id_tiles) {
        SpriteAnimado sanim = new SpriteAnimado();
        try {
        	SC.loader.setResource(id_sprite);
            sanim.loadSprite(SC.loader);
            if (id_tiles >= 0)
                sanim.setTiles(SC.loader.loadImage(id_tiles));
        } catch (Exception ex) {
            SC.handleException(ex);
        }
        return sanim;
    }
    
    static SpriteAnimado loadSpriteAnimado(int id_sprite, int id_tiles, byte[] palette) {
        // Tiles are skipped here and built below with the palette applied.
        SpriteAnimado sanim = loadSpriteAnimado(id_sprite, -1);
        try {
            sanim.setTiles(SC.applyPalette(SC.loader.loadData(id_tiles), palette));
        } catch (Exception ex) {
            SC.handleException(ex);
        }
        return sanim;
    }
    
    /** public method to change frames */
    void setFramePub(int nframe) {
        // A negative frame is ignored and the current frame is kept.
        if (nframe >= 0) {
        	if (frame != nframe) {
                if (visible)
                    needs_repaint = true;
            }
            frame = nframe;
            // The rotations by 90 and 270 swap width and height of the frame.
            if (transf == T_90 || transf == T_270
                    || transf == T_MIRROR_90 || transf == T_MIRROR_270) {
                sprite_w = sizes[frame][1];
                sprite_h = sizes[frame][0];
            } else {
                sprite_w = sizes[frame][0];
                sprite_h = sizes[frame][1];
            }
        }
    }
    
    /** Sets the frame time from the table, scaled by the frame speed */
    void updateFrameTime() {
    	if (tiempos != null) {
    		tiempo_frame = tiempos[animacion][pos_animacion];
    		if (velocidad_frame > 0) {
    			// Speed is fixed point with 1024 as normal pace: a table time of 100 at speed 2048
    			// gives 50, at speed 512 gives 200. A speed of zero or less leaves the table time
    			// untouched.
    			tiempo_frame = (tiempo_frame << 10) / velocidad_frame;
    		}
    		last_time = 0;
    	}
    }
    
    void setVelocidadFrame (int vel) {
    	// Keeps the speed at or above the minimum, so a lower request never slows frames past it.
    	velocidad_frame = vel < velocidad_minima_frame ? velocidad_minima_frame : vel;
    }
    
    int getVelocidadFrame () {
    	return velocidad_frame;
    }
    
    void setEstado(int nstate) {
        if (nstate >= 0) {
            estado = nstate;
            // Each estados row holds the animation index first and the transform second.
            animacion = estados[estado][0];
            pos_animacion = 0;
            setTransform(estados[estado][1]);
            setFramePub(animaciones[animacion][0]);
            updateFrameTime();
        } else {
            // -2 removes the sprite from view
            if (nstate == -2)
                setVisiblePub(false);
            estado = nstate;
        }
        new_state = true;
    }
    
    /** To hide or show sprites (recommended to set a useless state to avoid entering events again) */
    void setVisiblePub(boolean vis) {
        if (visible != vis) {
            visible = vis;
            needs_repaint = true;
        }
    }
    
    /**
     * @param ev is the id of event
     */
    final boolean handleEvent(int ev) {
        return handleEvent(ev, false);
    }
    
    /**
     * @param ev is the id of event
     * @param new_event if true, an event leading to the current state is ignored
     */
    boolean handleEvent(int ev, boolean new_event) {
        boolean handled = false;
        // Events past the end of the state's row are ignored, and a negative next state means no
        // transition.
        if (enabled && estado >= 0 && proximos[estado].length > ev) {
            int nstate = proximos[estado][ev];
            // With new_event set, an event that leads back to the current state does not restart
            // its animation.
            if (nstate >= 0 && (!new_event || nstate != estado)) {
                setEstado(nstate);
                handled = true;
            }
        }
        return handled;
    }
    
    /** Special method for avoid stopping some important animation cycle */
    boolean handleEvent(int ev, int ending_event) {
        boolean ret;
        if (handleEvent(ev))
            ret = true;
        else {
            this.ending_event = ending_event;
            ret = false;
        }
        return ret;
    }
    
    void setPosAnimacion(int pos_anim) {
        last_time = 0;
        pos_animacion = pos_anim;
        setFramePub(animaciones[animacion][pos_animacion]);
        updateFrameTime();
    }
    
    /** now the events are launched by one-self for not having to check all active fsprites */
    int elapseTime(int elapsed) {
        // The timer counts down even while the sprite is disabled or without a state.
        timer -= elapsed;
    	// A frame time of zero freezes the animation on its current frame.
    	if (tiempo_frame > 0 && enabled && estado >= 0) {
            // At most one frame advances per call and leftover time is dropped: 250 elapsed with
            // 100 per frame still moves only one frame.
            last_time += elapsed;
            if (last_time >= tiempo_frame) {
                last_time = 0;
                pos_animacion++;
                new_frame = true;
                // Past the last frame, the pending ending event chooses the next state; column 0
                // of proximos is the default follow-up.
                if (pos_animacion >= animaciones[animacion].length) {
                    new_state = true;
                    int new_estado;
                    if (ending_event != -1) {
                    	new_estado = proximos[estado][ending_event];
                    	if (new_estado >= 0)
                            setEstado(new_estado);
                        else
                            setEstado(proximos[estado][0]);
                        // The pending event is used once and then cleared.
                        ending_event = -1;
                    } else {
                        setEstado(proximos[estado][0]);
                    }
                } else {
                    setFramePub(animaciones[animacion][pos_animacion]);
                    updateFrameTime();
                }
            }
        }
    	return estado;
    }
    
    void loadSprite(ResourceLoader loader) {
        try {
            // The reads follow the order of the data in the resource; after a failure the tables
            // not yet read stay null.
            params = loader.readLine(1);
            rects = loader.readSquare(2);
            frames = loader.readSquare(2);
            sizes = loader.readSquare(2);
            offsets = loader.readSquare(1);
            takerefs = loader.readSquare(1);
            animaciones = loader.readSquare(1);
            tiempos = loader.readSquare(2);
            estados = loader.readSquare(1);
            proximos = loader.readSquare(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The tables are shared with the other sprite, not copied, so a change to one shows in both.
     */
    void loadSprite(SpriteAnimado other) {
        params = other.params;
        rects = other.rects;
        frames = other.frames;
        sizes = other.sizes;
        offsets = other.offsets;
        takerefs = other.takerefs;
        animaciones = other.animaciones;
        tiempos = other.tiempos;
        estados = other.estados;
        proximos = other.proximos;
        offset_mirror = other.offset_mirror;
        setTiles(other.tiles);
        setFramePub(other.frame);
    }
    
    /** sometimes a move produces errors and is not valid */
    void unMove() {
        // A second unMove swaps back, because setPosition records the undone position as the
        // previous one.
        setPosition(last_posx, last_posy);
    }
    
    void moveBig(int x, int y) {
        int nbx = bigcoordx + x, nby = bigcoordy + y;
        // The precise coordinates must be stored after setPosition, which overwrites them with
        // truncated values; with a scale of 10, 25 plus 7 gives 32, a position of 3, and 32 kept.
        setPosition(nbx / SC.largo_espacio, nby / SC.largo_espacio);
        bigcoordx = nbx;
        bigcoordy = nby;
    }
    
    void setPosition(int x, int y) {
        last_posx = posx;
        last_posy = posy;
        posx = x;
        posy = y;
        // Any direct placement drops the sub-unit remainder built up by moveBig.
        bigcoordx = posx * SC.largo_espacio;
        bigcoordy = posy * SC.largo_espacio;
        if (visible)
            needs_repaint = true;
    }
    
    void move(int x, int y) {
        setPosition(posx + x, posy + y);
    }
    
    void setTransform(int tr) {
        if (transf != tr) {
            transf = tr;
            if (visible)
                needs_repaint = true;
        }
    }
    
    static int midp2Nokia(int transf) {
        return transf;
    }
    
    static void paintImage(Image img, Graphics g, int x, int y, int anchor, int transf) {
        if (transf == SpriteAnimado.T_NONE)
            g.drawImage(img, x, y, anchor);
        else
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transf, x, y, anchor);
    }
    
    static void paintArea(Image img, Graphics g, int srcx, int srcy, int srcw, int srch, int transf, int dstx, int dsty, int anchor) {
        g.drawRegion(img, srcx, srcy, srcw, srch, transf, dstx, dsty, anchor);
    }
    
    static void paintArea(Image img, Graphics g, short[] rectangle, int transf, int dstx, int dsty, int anchor) {
        g.drawRegion(img, rectangle[0], rectangle[1], rectangle[2], rectangle[3], transf, dstx, dsty, anchor);
    }
    
    /** sprite painting area */
    void paint(Graphics g) {
        paint(g, 0, 0, SC.DCW, SC.DCH, 0, 0, false);
    }
    
    void paintRefs(Graphics g, int origin_posx, int origin_posy, int screen_size_w, int screen_size_h, int scroll_x, int scroll_y) {
        if (frame < takerefs.length && takerefs[frame] != null) {
            short[] refs = takerefs[frame];
            int pos_ref = 0;
            SpriteAnimado spr;
            // each reference takes 4 entries: sprite slot, frame, x, y
            while (pos_ref < refs.length) {
                spr = sprite_refs[refs[pos_ref]];
                if (spr != null) {
                    spr.setFramePub(refs[pos_ref + 1]);
                    spr.posy = sprite_y + refs[pos_ref + 3];
                    // if transformation is mirrored, reverse points of the secondary
                    if (transf == SpriteAnimado.T_MIRROR) {
                        spr.posx = sprite_x + sprite_w - refs[pos_ref + 2];
                    } else {
                        spr.posx = sprite_x + refs[pos_ref + 2];
                    }
                    // The referenced sprite inherits this sprite's transform for this paint.
                    spr.transf = transf;
                    spr.paint(g, origin_posx, origin_posy, screen_size_w, screen_size_h, scroll_x, scroll_y, true);
                }
                pos_ref += 4;
            }
        }
    }
    
    /** sprite painting area */
    void paint(Graphics g, int origin_posx, int origin_posy, int screen_size_w, int screen_size_h, int scroll_x, int scroll_y, boolean ref) {
        if (enabled && visible) {
            int ch;
            int ch_offx, ch_offy, cc;
            short[] rec;
            // The area of the previous paint is saved before the new one is computed, so both can
            // be redrawn.
            lastx = sprite_x;
            lasty = sprite_y;
            lastw = sprite_w;
            lasth = sprite_h;
            // Width and height are reset to the unrotated size here and swapped back at the end
            // for rotations.
            sprite_w = sizes[frame][0];
            sprite_h = sizes[frame][1];
            sprite_x = posx + origin_posx - scroll_x;
            sprite_y = posy + origin_posy - scroll_y;
                            
            //we add the offset due to the particular offset of each frame
            int addx = offsets[frame][0] - SC.pivotW(sprite_w, params[0]);
            int addy = offsets[frame][1] - SC.pivotH(sprite_h, params[0]);
            
            boolean needs_exchange = false;
            if (!ref) {
                if (transf == T_NONE) {
                    sprite_y += addy;
                    sprite_x += addx;
                } else if (transf == T_MIRROR) {
                    sprite_y += addy;
                    sprite_x += offset_mirror - sprite_w - addx + 1;
                } else if (transf == T_90) {
                    sprite_y += addx;
                    sprite_x += -addy - sprite_h + 1;
                    needs_exchange = true;
                } else if (transf == T_180) {
                    sprite_y += -addy - sprite_h + 1;
                    sprite_x += -addx  - sprite_w + 1;
                } else if (transf == T_270) {
                    sprite_y += -addx - sprite_w + 1;
                    sprite_x += addy;
                    needs_exchange = true;
                } else if (transf == T_MIRROR_90) {
                    sprite_y += -sprite_w - addx + 1;
                    sprite_x += offset_mirror - addy - sprite_h + 1;
                    needs_exchange = true;
                } else if (transf == T_MIRROR_180) {
                    sprite_y += -addy - sprite_h + 1;
                    sprite_x += offset_mirror + addx;
                } else if (transf == T_MIRROR_270) {
                    sprite_y += addx;
                    sprite_x += offset_mirror + addy;
                    needs_exchange = true;
                }
            } else {
                // A referenced sprite is anchored by the x and y of the first reference group of
                // its own frame.
                short[] refs = takerefs[frame];
                sprite_y = posy - refs[3];
                if (transf == T_MIRROR) {
                    sprite_x = posx - sprite_w + refs[2];
                } else {
                    sprite_x = posx - refs[2];
                }
            }
            
            if (takerefs != null && pinta_antes) {
                paintRefs(g, origin_posx, origin_posy, screen_size_w, screen_size_h, scroll_x, scroll_y);
            }
            
            // Drawing is clipped to the given screen area.
            g.setClip(origin_posx, origin_posy, screen_size_w, screen_size_h);
            // Each frame entry takes 3 values: rectangle index, x and y inside the sprite.
            for (cc = 0; cc < frames[frame].length;) {
                ch = frames[frame][cc];
                rec = rects[ch];
                // Pieces are placed as the transform moves them: its 2 bit flips x, its 1 bit flips y,
                // and the rotations (4 and up) then swap x and y.
                ch_offx = (transf & 2) == 0 ? frames[frame][cc + 1] : sprite_w - frames[frame][cc + 1] - rec[2];
                ch_offy = (transf & 1) == 0 ? frames[frame][cc + 2] : sprite_h - frames[frame][cc + 2] - rec[3];
                if (transf >= T_MIRROR_270) {
                    int swap = ch_offx;
                    ch_offx = ch_offy;
                    ch_offy = swap;
                }
                ch_offx += sprite_x;
                ch_offy += sprite_y;
                if (tiles != null) {
                    g.drawRegion(tiles, rec[0], rec[1], rec[2], rec[3], transf, ch_offx, ch_offy, Graphics.LEFT | Graphics.TOP);
                }
                cc += 3;
            }
            if (takerefs != null && !pinta_antes) {
                paintRefs(g, origin_posx, origin_posy, screen_size_w, screen_size_h, scroll_x, scroll_y);
            }
            
            
            if (needs_exchange) {
                sprite_w = sizes[frame][1];
                sprite_h = sizes[frame][0];
            }
            // Absolute coordinates remove scroll and origin, for matching input against the
            // sprite.
            abs_sprite_x = sprite_x + scroll_x - origin_posx;
            abs_sprite_y = sprite_y + scroll_y - origin_posy;
            needs_repaint = false;
        }
    }
}

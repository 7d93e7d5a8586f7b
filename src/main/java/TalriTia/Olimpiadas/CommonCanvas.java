/*
 * Maps touch and key events to bitmask key states that the game loop polls, and forwards draw and
 * repaint calls to a shared Graphics. keyPressed and keyReleased set bits in two accumulators.
 * getKeyStatesPub turns them into a snapshot in states, which isKeyPressed, consumeKey and the
 * wait helpers read. Pointer events become key codes through fixed screen regions: a 3x3 grid
 * while PlaySkeet is set, then the touch bar at the bottom of the screen.
 */
package TalriTia.Olimpiadas;

import android.graphics.Canvas;

abstract class CommonCanvas
{
  /**
   * Digit aliases share bits with directions, so pressing 2 and pressing up set the same bit.
   */
  static final int P_UP  = 2,
                   P_DOWN = 4,
                   P_LEFT = 8,
                   P_RIGHT = 16,
                   P_ZERO = 256,
                   P_ONE = 2048,
                   P_TWO = P_UP,
                   P_FOUR = P_LEFT,
                   P_SIX  = P_RIGHT,
                   P_EIGHT = P_DOWN;
  
  static final int P_SI = 64,
                   P_FIRE = 32,
                   P_SD = 128,
                   P_SIGI = 512,
                   P_SIGD = 1024,
                   P_THREE = 4096,
                   P_SEVEN = 8192,
                   P_FIVE = P_FIRE,
                   P_NINE = 16384;
  private Canvas c;
  public static Graphics graphics;
  public static boolean touch_up = false, touch_right = false, touch_left = false, touch_down = false, touch_lsk=false,touch_rsk=false,touch_fire = false,PlaySkeet=false;
  public static int touch_key = 0;
  public static Image touch_bar, touch_bar_pre;
  public static boolean touch_on = false;
  public static int touch_y = 23;
  public int touchbar_y = 0;
  static boolean n95_quit = false, nokia_pause = false, resume_music = false;
  /**
   * keypressed holds bits for keys still down. keyreleased holds bits released since the last
   * poll, so a press and release between two polls still shows in one snapshot.
   */
  int keypressed = 0, keyreleased = 0, states = 0,key_press_mask, key_press_estado;
  static int actionKey = 0, bbAction = 0, bbRepeat  = 0;
  public static long pointer_time = 0;
  boolean repaint_complete, repaint_hud = true, needs_repaint = true;
  long last_repaint = 0;
  public boolean loading_active = false;
  public int help_check = 0;
  public void run(){ }
  public int getWidth() { return GameThread.surfaceView.getWidth(); }
  public int getHeight() {
  	// Loaded once. touchbar_y, the height of the area above the touch bar, is also computed only
  	// on this first call.
  	if (touch_bar == null) {
	    	try {
		    touch_bar = Image.createImage("/tbar.png");
		    touch_bar_pre = Image.createImage("/tbar_pre.png");
		} catch (Throwable err) {	}	    	  
		touchbar_y = GameThread.surfaceView.getHeight() - touch_bar.getHeight();
	}
	return touchbar_y;
  }
  public void pause() {
    // Guarded so that a second pause cannot overwrite resume_music with the result of a stopFX
    // call made while already stopped.
    if (!nokia_pause) {
      repaint_hud = needs_repaint = true;
      // Setting the bit in both masks gives a one-poll soft-left pulse: the next snapshot sees it,
      // then it is cleared.
      keypressed |= P_SI;
      keyreleased |= P_SI;
      nokia_pause = true;
      resume_music = SC.stopFX();
    }
  }
  public void resume() {
    repaint_hud = needs_repaint = true;
    keypressed |= P_SI;
    keyreleased |= P_SI;
    nokia_pause = false;
    // Music restarts only if the stopFX call made in pause returned true.
    if (resume_music) SC.playFX(0);
    resume_music = false;
  }
  public void setFullScreenPub(boolean fullscreen) {}
  int  getKeyStatesPub()  {
    // The snapshot keeps released keys for this one poll, then drops them from keypressed.
    states = keypressed;
    keypressed &= ~keyreleased;
    keyreleased = 0;
    return states;
  }
  protected void hideNotify() { pause(); }
  final  boolean isKeyPressed(int key) {  return  (states & key) != 0; }
  public boolean consumeKey(int key_pressed) {
    // Reads the last snapshot but clears the live bit, so the key reads as up until it is pressed
    // again.
    boolean pressed = (states & key_pressed) != 0;
    keypressed &= ~key_pressed;
    return pressed;
  }
  int waitFirePress(int timeout, int key) {
    int keystate = 0;
    // A timeout of 0 waits with no limit.
    if (key == 0) key = P_FIRE;
    initKeyPress(key);
    SC.startTimer();
    while (keystate == 0 & timeout >= 0) {
      SC.sleep(2);
      keystate = getKeyPress();
      if (timeout != 0) {
        timeout -= SC.partialTimer();
        // Landing exactly on 0 would turn the wait into an unlimited one, so it is pushed to -1 to
        // end the loop.
        if (timeout == 0) timeout --;
      }
    }
    return keystate & key;
  }
  void initKeyPress(int mask) {
    key_press_mask = mask;
    // If the key is already held, state 0 waits for a release first, so only a fresh press counts.
    if ((getKeyStatesPub() & mask) != 0) key_press_estado = 0;
    else key_press_estado = 1;
  }
  int getKeyPress() {
    int res = getKeyStatesPub() & key_press_mask;
    if (key_press_estado == 1 && res != 0) return res;
    if (key_press_estado == 0 && res == 0) {
      key_press_estado = 1;
    }
    return 0;
  }
  public void pointerPressed(int x, int y) {
  	int shift_y=0;
  	// On dense screens the skeet grid rows shift down 25 pixels. For example, the first row spans
  	// y 5 to 119 instead of 5 to 94, and the last ends at 297.
  	if (AbsoluteSummerSports.Density> 1.0f && PlaySkeet && y<272+25)
  	{
  	shift_y=25;
  	}
  		// Grid cells send codes 8 to 16, row by row.
  		if (PlaySkeet)
  		{
	  		if (y > 5 && y <94+shift_y) {
			      if (x > 5 && x < 108) keyPressed(8);
			      if (x > 109 && x < 211) keyPressed(9);
			      if (x > 211 && x < 315) keyPressed(10);
			    }
			    if (y > 94+shift_y && y <183+shift_y) {
			      if (x > 5 && x < 108) keyPressed(11);
			      if (x > 109 && x < 211) keyPressed(12);
			      if (x > 211 && x < 315) keyPressed(13);
			    }
			    if (y > 183+shift_y && y <272+shift_y) {
			      if (x > 5 && x < 108) keyPressed(14);
			      if (x > 109 && x < 211) keyPressed(15);
			      if (x > 211 && x < 315) keyPressed(16);
			    }
  		}
    // Touch-bar regions are tested relative to the bar top. For example, a tap at x 120 and 100
    // pixels below the bar top hits the down region and sends code 15.
    y -= touchbar_y;
	    if(x>=6&&x<=76&&y>=7&&y<=49) { touch_lsk=true; keyPressed(CS.SOFTI); }
	    else if(x>=244&&x<=315&&y>=7&&y<=49) { touch_rsk=true;keyPressed(CS.SOFTD); }
	    else if(x>=82&&x<=153&&y>=8&&y<=74) { touch_up=true; keyPressed(9);}
	    else if(x>=83&&x<=152&&y>=83&&y<=152) { touch_down=true;keyPressed(15);}
	    else if(x>=3&&x<70&&y>=79&&y<=155) { touch_left=true;keyPressed(11);}
	    else if(x>158&&x<=230&&y>=70&&y<=157) { touch_right=true;keyPressed(13);}
	    else if(x>=235&&x<=320&&y>=71&&y<=159) { touch_fire=true;keyPressed(12);}
  }
  public void pointerReleased(int x, int y) {
    // Release coordinates are ignored, so every code a press can send is released.
    keyReleased(8);
    keyReleased(9);
    keyReleased(10);
    keyReleased(11);
    keyReleased(12);
    keyReleased(13);
    keyReleased(14);
    keyReleased(15);
    keyReleased(16);
    keyReleased(CS.SOFTD);
    keyReleased(CS.SOFTI);
    touch_up=false;touch_right=false;touch_left=false;touch_down=false;touch_lsk=false;touch_rsk=false;touch_fire=false;
    pointer_time = System.currentTimeMillis();
  }
  // Codes 7-16 are the digit keys 0-9, 17 is star and 18 is pound; -6 and -7 are the soft keys.
  public void keyPressed(int code) {
    // While paused, only fire (code 12) does anything, and it resumes the game.
    if (nokia_pause) {
      if (code == 12) resume();
    }
    else switch (code) {
      case CS.SOFTI: keypressed |= P_SI; break;
      case CS.SOFTD: keypressed |= P_SD; break;

      case 7 : keypressed |= P_ZERO; break;
      case 8 : keypressed |= P_ONE; break;
      case 9 : keypressed |= P_UP; break;
      case 10 : keypressed |= P_THREE; break;
      case 11 : keypressed |= P_LEFT; break;
      case 12 : keypressed |= P_FIRE; break;
      case 13 : keypressed |= P_RIGHT; break;
      case 14 : keypressed |= P_SEVEN; break;
      case 15 : keypressed |= P_DOWN; break;
      case 16 : keypressed |= P_NINE; break;
      case 17 : keypressed |= P_SIGI; break;
      case 18 : keypressed |= P_SIGD; break;
      default:
    }
  }

  public void keyReleased( int code ){
    switch (code) {
      case CS.SOFTI: keyreleased |= P_SI; break;
      case CS.SOFTD: keyreleased |= P_SD;break;

      case 7: keyreleased |= P_ZERO; break;
      case 8: keyreleased |= P_ONE; break;
      case 9: keyreleased |= P_UP; break;
      case 10: keyreleased |= P_THREE; break;
      case 11: keyreleased |= P_LEFT; break;
      case 12: keyreleased |= P_FIRE; break;
      case 13: keyreleased |= P_RIGHT; break;
      case 14: keyreleased |= P_SEVEN; break;
      case 15: keyreleased |= P_DOWN; break;
      case 16: keyreleased |= P_NINE;break;
      case 17: keyreleased |= P_SIGI; break;
      case 18: keyreleased |= P_SIGD; break;
      default:
    }
  }
  protected void onDraw(Canvas c) {
    this.c = c;
    // A single static Graphics is reused and only retargeted at each new Canvas.
    if (graphics == null)
      graphics = new Graphics(c);
    else
      graphics.setCanvas(c);
    paint(graphics);
  }
  void handleRepaint() {
    repaint_complete = false;
    try {
      GameThread.requestRepaint(this);
      int c = 0;
      // The wait is capped at five yields, so the caller never blocks if repaint_complete is never
      // set.
      while (!repaint_complete && c < 5) {
        try {
          Thread.yield();
          c++;
        }
        catch (Exception err) {}
      }
    }
    catch (Exception ex) {
      SC.handleException(ex);
    }
  }
  abstract void paint(Graphics g);
}

/*
 * Hosts the game on an Android SurfaceView and runs the shared canvas loop on this thread. The
 * constructor builds the view and registers this object as its surface callback and key listener.
 * The first surfaceCreated starts the thread, and run hands control to
 * AbsoluteSummerSports.canvas. Key events and repaints go to that same static canvas through the
 * static surfaceView.
 */
package TalriTia.Olimpiadas;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameThread extends Thread implements
	SurfaceHolder.Callback,View.OnKeyListener {

	static SurfaceView surfaceView = null;
	public static boolean LANGUAGE_SELECTION = true;

	public Canvas canvas;
 	private AbsoluteSummerSports mainActivity;

	private boolean threadStarted = false;

	public GameThread(AbsoluteSummerSports mainActivity) {
		recreateView(mainActivity);
	}

	/**
	 * Replaces the static surfaceView that requestRepaint uses, and makes the new view the
	 * activity's content.
	 */
	void recreateView(AbsoluteSummerSports mainActivity) {
		this.mainActivity = mainActivity;

		surfaceView = new SurfaceView(mainActivity);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);
		surfaceView.setOnKeyListener(this);
		mainActivity.setContentView(surfaceView);
	}

    /**
     * Blocks until a canvas can be locked, retrying every 250 ms. The finally block posts the
     * canvas only if a lock was obtained.
     */
    static void requestRepaint(CommonCanvas screen) {
        Canvas c = null;

        try {
            // Obtener la superficie de dibujo
            while (c==null) {
        		c = surfaceView.getHolder().lockCanvas();

        		if (c==null)
        			try {
						sleep(250);
					} catch (InterruptedException e) {
					}
        	}

            // Realizar el dibujo
            screen.onDraw(c);
        } finally {
            if (c != null)
                surfaceView.getHolder().unlockCanvasAndPost(c);
        }
    }

	@Override
	public void run() {
		runGameLoop();
	}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a second start, because a Thread can only be started once, even if the
		// surface is created again.
		if (threadStarted == false) {
			threadStarted = true;
			this.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void runGameLoop() {

		AbsoluteSummerSports.canvas.run();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Any action other than ACTION_DOWN counts as a release. Returning false leaves the event
		// unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			AbsoluteSummerSports.canvas.keyPressed(event.getKeyCode());
		} else {
			AbsoluteSummerSports.canvas.keyReleased(event.getKeyCode());
		}
		return false;
	}
}

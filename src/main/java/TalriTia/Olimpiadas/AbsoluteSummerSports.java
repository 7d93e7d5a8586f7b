/*
 * Hosts the game as an Android activity. onCreate records the display density and keeps the first
 * instance in a static field that builds the canvas once. It also makes the window full screen and
 * creates the game thread, or rebinds an existing one. Lifecycle callbacks pass pause and resume
 * to the canvas, and onDestroy clears the static and ends the process. Touch events become pointer
 * press and release calls on the canvas. The game also gets preference lookups, asset streams,
 * vibration, its version name and an error dialog whose text is set in onPrepareDialog each time
 * it is shown.
 */
package TalriTia.Olimpiadas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public final class AbsoluteSummerSports extends Activity {

	/**
	 * Minimum length of the coordinate arrays in onTouchEvent, so indices 0 and 1 exist even when
	 * fewer pointers are reported.
	 */
	final int MAX_POINT_CNT = 2;

	public void exitApplication() {
		finish();
	}
	
	
    @Override
    protected void onDestroy() {
        logMessage("Main.onDestroy()");
        super.onDestroy();
        // Clearing the static lets the next onCreate adopt its instance, and System.exit ends the
        // process, discarding the static canvas and game thread with it.
        midlet = null;
        System.exit(0);
    }

    @Override
    protected void onPause() {
        logMessage("Main.onPause()");
        super.onPause();
        if (canvas != null)
            canvas.hideNotify();
        
        canvas.pause();
    }

    @Override
    protected void onResume() {
        logMessage("Main.onResume()");
        super.onResume();
        if (canvas != null)
            canvas.resume();
    }

    @Override
    protected void onRestart() {
        logMessage("Main.onRestart()");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        logMessage("Main.onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        logMessage("Main.onStop()");
        super.onStop();
    }


	/**
	 * Empty body, so every lifecycle log call in this class has no effect; getLogMessages likewise
	 * always returns null.
	 */
	public static void logMessage(String msg) {
	}
	
	public static String getLogMessages() {
		return null;
	}
	

    private String errorMessage;
    public static Object sync = new Object();
    /**
     * Set only in onCreate and only while null, so it keeps pointing at the first instance until
     * onDestroy clears it.
     */
    public static AbsoluteSummerSports midlet;
    /**
     * Pixel scale from DisplayMetrics.density; stays 0 until the first onCreate runs.
     */
    public static float Density = 0.0f;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        
    	Density = metrics.density;
    	
        // Only the first instance builds a canvas; a later onCreate while the static is still set
        // keeps the existing canvas.
        if (midlet == null) {
        	midlet = this;
        	canvas = new OlimpiadasCanvas(this); // Create a canvas
        }
        	   
        // Turn off the window's title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Remove the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	// The thread is static and built once; a recreated activity hands itself to the existing
    	// thread through recreateView instead.
    	if (gameThread == null) {    		
    		gameThread = new GameThread(this);    	       
    	} else {
    		gameThread.recreateView(this);
    	}
      
    }

    
    /**
     * Always throws UnsupportedOperationException, whatever the request.
     */
    public boolean platformRequest(String req) {
    	throw new  UnsupportedOperationException();
    }
    
    static OlimpiadasCanvas canvas = null; // Access to the game canvas
    
    /**
     * Reads this activity's private preferences and gives null when the key is absent.
     */
    public String getAppProperty(String key) {
        return getPreferences(MODE_PRIVATE).getString(key, null);
    }

    private Vibrator vibrator;
    /**
     * Returns null instead of throwing if the package lookup fails.
     */
    public String getVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The vibrator service is looked up once and cached; the method always reports true.
     */
    public boolean vibrate(int duration) {
        if (vibrator == null)
            vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(duration);
        return true;
    }



    /**
     * Asset paths have no leading slash, so "/a.png" is opened as "a.png"; a missing asset raises
     * IOException.
     */
    public InputStream getResourceAsStream(String resName) throws IOException {
        return getAssets().open(resName.startsWith("/") ? resName.substring(1) : resName);
    }

    static final int TEMPORARY_DEFAULT_COLOR = 0xaaaaaa;
    static final int TEMPORARY_ERROR_FIXER = 0x000001;
    static final int TEMPORARY_ERROR_FIXER_2 = 0x777777;
    static GameThread gameThread;
    
    
    /**
     * Only DIALOG_ERROR produces a dialog; any other id returns null. Both buttons have empty
     * handlers, so clicking either just closes the dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;
      
      switch (id) {
          case DIALOG_ERROR:
              dialog = new AlertDialog.Builder(this)
                      .setTitle("Oh Noes").setMessage("")
                      .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) { }
                      })
                      .setNegativeButton("Meh", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) { }
                      }).create();
              break;
          default: ;
      }
      
      return dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
     // The pointer index sits in the action's id bits and the action kind in its low bits; for
     // example, a second finger touching gives ACTION_POINTER_DOWN with index 1.
     int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
     int TouchEventAction = event.getAction() & MotionEvent.ACTION_MASK;
     
     int nPoints = event.getPointerCount();

     // Sized to at least the pointer count so pointerIndex always fits; only the entry at
     // pointerIndex is filled and used.
     int[] x = new int[Math.max(MAX_POINT_CNT, nPoints)];
     int[] y = new int[Math.max(MAX_POINT_CNT, nPoints)];
     
                  
     x[pointerIndex] = Math.round(event.getX(pointerIndex));
     y[pointerIndex] = Math.round(event.getY(pointerIndex));
     

     // First and later fingers both map to pointerPressed and pointerReleased; moves and other
     // actions reach the canvas not at all.
     switch(TouchEventAction){
     case MotionEvent.ACTION_DOWN:
    	 canvas.pointerPressed(x[pointerIndex], y[pointerIndex]);
      break;
     case MotionEvent.ACTION_UP:
    	 canvas.pointerReleased(x[pointerIndex], y[pointerIndex]);
      break;
     case MotionEvent.ACTION_POINTER_DOWN:
     canvas.pointerPressed(x[pointerIndex], y[pointerIndex]);
      break;
     case MotionEvent.ACTION_POINTER_UP:
    	canvas.pointerReleased(x[pointerIndex], y[pointerIndex]);
    	
      break;
     }   
     
     // Returns false for either kind of release and true for everything else, including moves.
     return (TouchEventAction != MotionEvent.ACTION_UP && TouchEventAction != MotionEvent.ACTION_POINTER_UP);
  }
  

    /**
     * This doesn't start the app, just informs the user that an error occured.
     */
    private static final int DIALOG_ERROR = 1;

    /** Sets the error message before the dialog is shown. */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // onPrepareDialog runs before every showing, so the latest errorMessage replaces the text
        // of an earlier one.
        switch (id) {
            case DIALOG_ERROR:
                ((AlertDialog)dialog).setMessage(errorMessage);
                break;
        }
    }
    
    /**
     * The message is stored first, then showDialog is posted to the UI thread, so the game can
     * call this from its own thread.
     */
    public void showErrorDialog(final String errorMessage) {
        this.errorMessage = errorMessage;
        runOnUiThread(new Runnable() {
            public void run() {
                showDialog(DIALOG_ERROR);
            }
        });
    }

}

package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the phone's surface behind android.view.SurfaceView (Robolectric's has none): once the
 * view is attached and laid out the holder calls surfaceCreated and surfaceChanged, surfaceDestroyed when
 * it goes; lockCanvas draws on a bitmap of the view's size, unlockCanvasAndPost makes it the screen.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
    @RealObject SurfaceView view;
    final Holder holder = new Holder();
    private boolean listening;

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        if (!listening) {
            listening = true;
            view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> holder.laidOut(r - l, b - t));
        }
        if (view.getWidth() > 0) holder.laidOut(view.getWidth(), view.getHeight());
    }

    @Implementation
    protected void onDetachedFromWindow() {
        holder.destroyed();
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The surface: a back bitmap the game draws on and the screen it posts to, guarded by this. */
    public static class Holder implements SurfaceHolder {
        static final Paint COPY = new Paint();
        static { COPY.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC)); }
        final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private Bitmap back, front;
        private volatile boolean created, gone;

        void laidOut(int w, int h) {
            if (w <= 0 || h <= 0 || gone) return;
            boolean fresh = !created;
            synchronized (this) {
                if (!fresh && back.getWidth() == w && back.getHeight() == h) return;
                back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                front.eraseColor(0xff000000);
                created = true;
            }
            for (Callback c : callbacks) {
                if (fresh) c.surfaceCreated(this);
                c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }

        void destroyed() {
            if (!created) return;
            created = false;
            for (Callback c : callbacks) c.surfaceDestroyed(this);
        }

        /** The device is gone: the game thread's next lockCanvas throws, which ends its run. */
        void kill() {
            gone = true;
        }

        boolean isCreated() {
            return created;
        }

        /** A copy of the last posted frame. */
        synchronized Bitmap screen() {
            return front == null ? null : front.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override public void addCallback(Callback c) { callbacks.add(c); }
        @Override public void removeCallback(Callback c) { callbacks.remove(c); }
        /**
         * Unlike Android's holder, isCreating is always false, and setType, setFixedSize,
         * setSizeFromLayout, setFormat and setKeepScreenOn change nothing; the size comes only
         * from layout, and getSurface always gives null.
         */
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int w, int h) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean on) { }
        @Override public Surface getSurface() { return null; }

        @Override
        public Canvas lockCanvas() {
            // After kill() this throws an Error, where Android's lockCanvas gives null for a
            // surface that is not valid; the Error is what ends the game thread's loop.
            if (gone) throw new Error("device gone");
            synchronized (this) {
                return created ? new Canvas(back) : null;
            }
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (this) {
                // The canvas argument is ignored: the whole back bitmap is copied to the screen,
                // whichever canvas the caller drew on.
                if (back != null) new Canvas(front).drawBitmap(back, 0, 0, COPY);
            }
        }

        @Override
        public synchronized Rect getSurfaceFrame() {
            return back == null ? new Rect() : new Rect(0, 0, back.getWidth(), back.getHeight());
        }
    }
}

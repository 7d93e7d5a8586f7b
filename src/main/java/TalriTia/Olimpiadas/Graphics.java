/*
 * Draws onto an Android Canvas through a phone-style API that keeps its own clip rather than
 * leaving one on the canvas. Every draw goes through begin, which saves the canvas and applies the
 * stored clip, and the caller restores only when begin returned true, so the canvas ends each call
 * as it began. The one Paint carries the colour from call to call. setCanvas must be given each
 * new canvas, and it resets the clip to the whole of it.
 */
package TalriTia.Olimpiadas;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The phone's drawing surface over an android.graphics.Canvas: a colour, a clip rectangle and
 * images drawn at an anchor, whole or as a turned region.
 */
public class Graphics {
    /**
     * LEFT and TOP need no shift; HCENTER wins over RIGHT, and VCENTER over BOTTOM, when both are
     * set.
     */
    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

    private Canvas canvas;
    private final Paint paint = new Paint();
    private final Rect clip = new Rect();

    public Graphics(Canvas canvas) {
        // No smoothing and no bitmap filtering, so turned regions keep hard pixel edges.
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);
        setCanvas(canvas);
    }

    /** Rebinds to a new frame's canvas; the clip becomes the whole canvas. */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        clip.set(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    public void setColor(int rgb) {
        // Alpha is forced to full, so 0x00ff00 draws as opaque green.
        paint.setColor(0xff000000 | rgb);
    }

    public void setClip(int x, int y, int w, int h) {
        clip.set(x, y, x + w, y + h);
    }

    public void clipRect(int x, int y, int w, int h) {
        // Rect.intersect leaves the clip as it was when there is no overlap, so it is emptied
        // here; later draws are then skipped and both clip sizes read 0.
        if (!clip.intersect(x, y, x + w, y + h))
            clip.setEmpty();
    }

    public int getClipWidth() {
        return clip.width();
    }

    public int getClipHeight() {
        return clip.height();
    }

    public void fillRect(int x, int y, int w, int h) {
        if (begin()) {
            canvas.drawRect(x, y, x + w, y + h, paint);
            canvas.restore();
        }
    }

    /** Both end points are drawn. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        if (begin()) {
            // The half-pixel shift centres the stroke on pixels rather than on their corners.
            canvas.translate(0.5f, 0.5f);
            canvas.drawLine(x1, y1, x2, y2, paint);
            canvas.drawPoint(x2, y2, paint);
            canvas.restore();
        }
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
    }

    /**
     * Draws the source rectangle turned by one of the eight transforms numbered as
     * SpriteAnimado.T_*; the anchor places the turned size.
     */
    public void drawRegion(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        boolean turned = transform >= 4;
        // Transforms 4 to 7 swap the sizes: a 10 x 20 region turned 90 fills a 20 x 10 box.
        int w = turned ? sh : sw, h = turned ? sw : sh;
        if ((anchor & HCENTER) != 0) x -= w / 2;
        else if ((anchor & RIGHT) != 0) x -= w;
        if ((anchor & VCENTER) != 0) y -= h / 2;
        else if ((anchor & BOTTOM) != 0) y -= h;
        // Where a source point (u, v) of the region lands inside the w x h box.
        float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
        // Case 5 maps (u, v) to (sh - v, u); with sw 10 and sh 20, the source corner (0, 0) lands
        // at (20, 0), the box's top right.
        switch (transform) {
            case 1: e = -1; f = sh; break;                      // mirror and 180
            case 2: a = -1; c = sw; break;                      // mirror
            case 3: a = -1; c = sw; e = -1; f = sh; break;      // 180
            case 4: a = 0; b = 1; d = 1; e = 0; break;          // mirror and 270
            case 5: a = 0; b = -1; c = sh; d = 1; e = 0; break; // 90
            case 6: a = 0; b = 1; d = -1; e = 0; f = sw; break; // 270
            case 7: a = 0; b = -1; c = sh; d = -1; e = 0; f = sw; break; // mirror and 90
        }
        if (!begin())
            return;
        // Only the box is kept, since the whole bitmap is drawn below.
        canvas.clipRect(x, y, x + w, y + h);
        Matrix m = new Matrix();
        // Moves the region's corner (sx, sy) to the origin before the turn, then moves the result
        // to (x, y); with no turn, sx 16 and x 50, bitmap column 16 lands at 50.
        m.setValues(new float[] {a, b, c - a * sx - b * sy + x, d, e, f - d * sx - e * sy + y, 0, 0, 1});
        canvas.concat(m);
        canvas.drawBitmap(img.bitmap, 0, 0, paint);
        canvas.restore();
    }

    private boolean begin() {
        // No save is made when nothing can show, which keeps save and restore paired.
        if (clip.isEmpty())
            return false;
        canvas.save();
        canvas.clipRect(clip);
        return true;
    }
}

/*
 * Wraps a Bitmap that is either decoded from bytes, a stream or an asset, or made blank and
 * mutable. Graphics draws the bitmap field directly, and getGraphics binds a new Graphics to it,
 * so drawing through that Graphics changes this image.
 */
package TalriTia.Olimpiadas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/** The phone's image over an android.graphics.Bitmap: decoded PNGs and mutable images. */
public class Image {
    final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private static Image decoded(Bitmap bitmap) {
        // BitmapFactory returns null for data it cannot decode; throwing here means no Image ever
        // lacks a bitmap.
        if (bitmap == null)
            throw new IllegalArgumentException("not an image");
        return new Image(bitmap);
    }

    public static Image createImage(byte[] data, int offset, int length) {
        return decoded(BitmapFactory.decodeByteArray(data, offset, length));
    }

    public static Image createImage(InputStream in) throws IOException {
        return decoded(BitmapFactory.decodeStream(in));
    }

    /** An asset, as "/tbar.png". */
    public static Image createImage(String name) throws IOException {
        InputStream in = AbsoluteSummerSports.midlet.getResourceAsStream(name);
        try {
            return createImage(in);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    /** A mutable image, white, that getGraphics draws into. */
    public static Image createImage(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap is transparent until it is erased.
        b.eraseColor(0xffffffff);
        return new Image(b);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Graphics getGraphics() {
        // Each call starts afresh, with the clip over the whole image and the default colour.
        return new Graphics(new Canvas(bitmap));
    }
}

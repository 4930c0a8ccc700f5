/*
 * Two unrelated static helpers: rounding seconds up to whole minutes, and drawing a view into a
 * bitmap.
 */
package ren.qiutu.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ClipboardUtils {

    /**
     * Seconds to whole minutes, rounded up, so a short workout still counts as 1 minute.
     */
    public static int toMinutes(int seconds) {
        // Example: 61 s gives 120 / 60 = 2; 60 s gives 1; 0 s gives 0.
        return (seconds + 59) / 60;
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap captureView(View view) {
        // The view must be laid out first, because a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

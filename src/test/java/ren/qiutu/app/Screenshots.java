/*
 * Test helpers that read back what a screen shows: save renders a view at its current laid-out
 * size into a PNG under target/screenshots, and collectTexts walks the view tree depth-first,
 * parents before children. Both read the layout as it is at the moment of the call, so the
 * activity must already be set up and laid out.
 */
package ren.qiutu.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Draws a view (e.g. a window's decor view) into a Bitmap and writes it as PNG. Needs @GraphicsMode(NATIVE). */
final class Screenshots {
    private Screenshots() {
    }

    static File save(View view, String name) throws IOException {
        // A view that is not laid out yet has width or height 0, and createBitmap throws
        // IllegalArgumentException for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // The path is relative to the working directory, and an existing file with the same name
        // is overwritten.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Texts of the TextViews (buttons included) under view that are shown and on screen, in layout order. */
    static void collectTexts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return; // hidden, or scrolled / paged off screen (e.g. the calendar's neighbouring months)
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}

/*
 * Runs as a JUnit test that starts the launcher screen against SchoolServer, prints every shown
 * text with its hint, and writes a PNG of the window. Native graphics mode makes drawing the decor
 * view put real pixels into the bitmap.
 */
package net.dalravo.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app's start. Brings the server stand-in up, starts the launcher activity, prints
 * the texts on its screen and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestCase {

    @Test
    public void start() throws Exception {
        Activity activity = launch(null);
        // A condition that is always true still idles the main looper once, so work queued during
        // launch runs before the screen is read.
        waitFor(() -> true);
        System.out.println("Started " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so a target directory must exist under the working directory, or
        // FileOutputStream throws.
        File png = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Returning on a hidden view also skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  [" + text.getText() + "]" + (text.getHint() != null ? " hint: " + text.getHint() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Boots HomeActivity from HomeScreen.launcher()'s intent on a 360 by 640 dp xhdpi screen with
 * native graphics, waits until any text shows, prints it, and draws the decor view into an
 * ARGB_8888 bitmap saved as a PNG.
 */
package com.lorlevex.news.features.home;

import static com.lorlevex.testing.StubBackend.idleMainUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: boots the app from its launcher intent against the stand-in backend
 * (a first start: no preference set), prints the first screen's text and writes
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreenTest {
    @Test
    public void firstScreen() throws Exception {
        Intent launcher = HomeScreen.launcher();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        View decor = activity.getWindow().getDecorView();
        idleMainUntil(() -> !HomeScreen.text(decor).isEmpty());
        String text = HomeScreen.text(decor);
        System.out.println("---- first screen ----\n" + text + "----------------------");

        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target directory does
        // not exist.
        File png = new File("target/first-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}

/*
 * Launches the app under Robolectric as the launcher would. It resolves the package's launch
 * intent, builds that activity, and lets the main looper and background threads settle. It then
 * draws the decor view into a bitmap and saves it as a PNG. The song-list server runs for the
 * whole start and is stopped in finally even if drawing or saving fails. The class does not extend
 * AppTest, so none of that class's resets apply.
 */
package com.bw.mobiletv.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bw.mobiletv.stubs.SongListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the test run): starts the app in its host, Robolectric,
 * as Android does (the manifest's Application, then its launcher activity), with the song-list
 * server running, and writes a screenshot of the first screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SongListServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Taken from the manifest, so the activity started is whichever one the manifest marks
            // as the launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Loaded by name and narrowed to Activity so that buildActivity accepts it; a launcher
            // class that is not an Activity fails here.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // The launch intent is passed on, so the activity sees the same intent Android would
            // give it.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs tasks posted for up to one simulated second, which covers delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time for background threads, such as loads from the song-list server, to post
            // their results.
            Thread.sleep(500);
            // Delivers what those threads posted before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // Sized from the decor view as laid out under the Config qualifier, so the image
            // matches that screen.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName()
                    + "; screenshot: " + png.getAbsolutePath());
        } finally {
            SongListServer.stop();
        }
    }
}

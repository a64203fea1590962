/*
 * Runs the app as a single JUnit method rather than as a check. It builds SplashScreen, idles so
 * the splash can ask for its next activity, then repeatedly builds whichever activity the current
 * one started, passing it that same intent. It settles after each one so list thumbnails have
 * loaded. When no activity is started, it draws the last one's decor view into a bitmap. At the
 * configured 360×640 dp xhdpi screen that bitmap is 720×1280 pixels.
 */
package com.renlano.livetubechannels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (see README.md), not a test: starts the app as Android's launcher does, on Robolectric
 * with the YouTube Data API stand-in, follows each activity that it asks for, and writes a
 * screenshot of the screen that it reaches to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppHost.idle();
        // The loop also stops at an intent without a component, such as an implicit share intent,
        // which has no class to build.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && next.getComponent() != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            // asSubclass fails if the named class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            AppHost.settle();
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view already has its size here, because setup() ran a layout pass for it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so Android ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + "; screenshot: target/screenshot.png");
    }
}

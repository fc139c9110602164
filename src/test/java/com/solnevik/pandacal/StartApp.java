/*
 * Launches the app once under Robolectric with native graphics and a tall 400×1500 dp screen, so
 * the home list can lay out all its cards. Before launch, one calendar is seeded with a one-hour
 * event starting now. After a fixed wait for the server, the decor view is drawn into a bitmap and
 * written out.
 */
package com.solnevik.pandacal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solnevik.pandacal.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): opens the app as a user would, on a device with one calendar
 * holding one event today, then saves the home screen as target/home.png and prints its texts.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1500dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        long calendarId = AppHost.device();
        long now = System.currentTimeMillis();
        AppHost.addEvent(calendarId, "Team meeting", now, now + 3600000);
        MainActivity main = AppHost.launch();
        // Lets the weather, horoscope and picture cards fetch from the server.
        long end = System.currentTimeMillis() + 5000;
        // Answers need real time to arrive, so for five seconds the loop sleeps 50 ms and then
        // runs pending work.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            AppHost.idle();
        }
        View root = main.getWindow().getDecorView();
        // Sized to the decor view's laid-out size; PNG is lossless, so the quality argument of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved as " + png.getAbsolutePath());
        for (String text : AppHost.texts(root)) {
            System.out.println("  " + text);
        }
    }
}

package com.talbevan.meet4u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import meetserver.MeetServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in meet server, runs the app from LogoActivity
 * in Robolectric, follows the screens it opens, then reports the screen it reached: the activity,
 * its visible texts and a screenshot (target/start-screen.png). With -Demail= and -Dpassword= the
 * app starts with those stored credentials, as after an earlier login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("email");
        if (email != null) {
            app().saveCredentials(email, System.getProperty("password"));
        }
        Activity screen = Robolectric.buildActivity(LogoActivity.class).setup().get();
        while (true) {
            Intent started = null;
            long end = System.currentTimeMillis() + 3000;
            while (started == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (started == null || started.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, started).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Texts shown: " + Texts.shown(screen));
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

/*
 * Starts the app from its splash screen against a local feed server and writes screenshots of the
 * home screen and the exit dialog. The feed URLs are static fields set before the splash activity
 * is built. The test then follows the started activities to the home screen and polls until the
 * parse stage reaches 2. After back is pressed, it waits until the dialog's first image turns into
 * a TransitionDrawable.
 */
package com.midevex.photoblendnature.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.midevex.photoblendnature.R;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app as its launcher does, with the promo feed served from 127.0.0.1, and writes the
 * home screen and, after back, the exit dialog to target/screens. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() builds addresses on whichever one was
        // bound.
        FeedServer feed = new FeedServer(new File("stubs/feed"), 0);
        // These statics must be set before the splash screen starts, since the home screen it
        // leads to reads them.
        MainActivity.promoUrl = feed.url("pf2.xml");
        MainActivity.newAppsUrl = feed.url("newapps.xml");
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity home = AppDriver.follow(splash, MainActivity.class);
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.parseStage == 2;
            }
        });
        save(home.getWindow().getDecorView(), "home.png");

        home.onBackPressed();
        // The view is final because the anonymous Callable below reads it.
        final ImageView first = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.firstImage);
        // the promoted apps' images arrive from the feed server
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getDrawable() instanceof TransitionDrawable;
            }
        });
        // a fade starts when first drawn
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        save(dialog, "exit.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This overwrites the first exit.png, so the file keeps the dialog as it looks one second
        // into the fade.
        save(dialog, "exit.png");
        feed.stop();
    }

    /**
     * The view must already be laid out, because its current width and height size the bitmap.
     */
    private static void save(View view, String name) throws Exception {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A mid-grey fill makes transparent parts of the view show up as grey rather than black.
        screen.eraseColor(0xFF808080);
        view.draw(new Canvas(screen));
        File file = new File("target/screens", name);
        // The folder is created on first use, and mkdirs does nothing when it already exists.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}

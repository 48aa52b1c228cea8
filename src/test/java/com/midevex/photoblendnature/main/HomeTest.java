package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevex.photoblendnature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertEquals("Photo Blend Nature", toolbar.getTitle().toString());
        for (int tile : new int[]{R.id.cameralay, R.id.gallerylay, R.id.viewFileslayout}) {
            LinearLayout layout = (LinearLayout) home.findViewById(tile);
            assertTrue(layout.isShown());
        }
        assertEquals("View Files", ((TextView) ((LinearLayout) home.findViewById(R.id.viewFileslayout)).getChildAt(1)).getText());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}

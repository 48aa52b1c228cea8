/*
 * Drives a photo from the home screen through the crop screen to the frames screen, then checks
 * the size of the bitmap left in AppStore. Setup clears the FileProvider cache, goes offline and
 * opens MainActivity. It then drops the activities MainActivity started while opening, so each
 * follow call sees only what the test caused. One test picks a 400 x 300 PNG and drags the crop
 * corner; the other takes a camera photo and accepts the crop as it starts.
 */
package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.common.AppStore;
import com.midevex.photoblendnature.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    private MainActivity home;

    @Before
    public void openHome() throws Exception {
        AppDriver.resetFileProvider();
        AppDriver.goOffline();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AppDriver.follow reads the next started activity, so anything left over from opening
        // would be taken for the crop screen.
        shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void pickedImageIsCroppedToTheChosenRectangle() throws Exception {
        File picked = AppDriver.writeImage(new File(Environment.getExternalStorageDirectory(), "Pictures/lake.png"),
                400, 300, Bitmap.CompressFormat.PNG);
        home.findViewById(R.id.gallerylay).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImageActivity crop = AppDriver.follow(home, CropImageActivity.class);
        ImageView view = (ImageView) crop.findViewById(R.id.cropImageView);
        float[] m = new float[9];
        // MSCALE_X and MTRANS_X/Y map image pixels to view pixels, so the image's bottom-right
        // corner sits at (tx + 400s, ty + 300s) in the view.
        view.getImageMatrix().getValues(m);
        float scale = m[Matrix.MSCALE_X];
        float right = m[Matrix.MTRANS_X] + 400 * scale;
        float bottom = m[Matrix.MTRANS_Y] + 300 * scale;
        // the bottom-right corner dragged in by 100 x 50 pixels of the image
        AppDriver.drag(view, right, bottom, right - 100 * scale, bottom - 50 * scale);
        crop.findViewById(R.id.cropDone).performClick();

        AppDriver.follow(crop, Frames_Activity.class);
        // 400 - 100 by 300 - 50 image pixels remain, so the crop gives 300 x 250.
        assertEquals(300, AppStore.bitmap.getWidth());
        assertEquals(250, AppStore.bitmap.getHeight());
    }

    @Test
    public void cameraPhotoIsCropped() throws Exception {
        AppDriver.installCamera();

        home.findViewById(R.id.cameralay).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, shot.requestCode);
        AppDriver.takePhoto(home, shot, 640, 480);

        CropImageActivity crop = AppDriver.follow(home, CropImageActivity.class);
        crop.findViewById(R.id.cropDone).performClick();
        AppDriver.follow(crop, Frames_Activity.class);
        // With no drag, Done keeps the whole 640 x 480 photo.
        assertEquals(640, AppStore.bitmap.getWidth());
        assertEquals(480, AppStore.bitmap.getHeight());
    }
}

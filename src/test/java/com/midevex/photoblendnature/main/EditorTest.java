/*
 * Opens the editor on a 200 x 100 bitmap with frame 10 selected, then drives the frame strip,
 * touch gestures, opacity bar, gallery replacement and exit dialog. The bitmap and frame number
 * reach the editor through the static AppStore.bitmap and FrameConstants.currentFrame, so both are
 * set before the activity is built. The expected values treat frames as eight to a category: 10 is
 * position 2 of framesSet2 and 11 is position 3. The fingers helper builds the multi-pointer
 * events needed for the pinch.
 */
package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.common.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Editing_Activity editor;
    private ImageView photo;

    @Before
    public void openEditor() throws Exception {
        AppDriver.resetFileProvider();
        AppStore.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        FrameConstants.currentFrame = 10;
        editor = Robolectric.buildActivity(Editing_Activity.class).setup().get();
        photo = (ImageView) editor.findViewById(R.id.shadowImage);
    }

    @Test
    public void showsTheFrameWithThePhotoOverIt() {
        ImageView frame = (ImageView) editor.findViewById(R.id.intentImage);
        assertEquals(FrameConstants.framesSet2[2], shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertSame(AppStore.bitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // 120 is the photo's alpha before the opacity bar is touched.
        assertEquals(120, photo.getImageAlpha());
        // The canvas height comes from the screen width, not from its content.
        assertEquals(Editing_Activity.screenWidth, editor.findViewById(R.id.framesLayout).getHeight());
    }

    @Test
    public void stripTapShowsThatFrameWithinTheCategory() {
        editor.findViewById(R.id.framesLout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = editor.findViewById(R.id.framesrecylerLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.edit_framesRecyclerView);
        // The fourth frame in the strip: index 3 of the category that frame 10 belongs to.
        AppDriver.tapChild(strip, strip.getChildAt(3));

        ImageView frame = (ImageView) editor.findViewById(R.id.intentImage);
        assertEquals(FrameConstants.framesSet2[3], shadowOf(frame.getDrawable()).getCreatedFromResId());
        // The category starts at 8, plus the tapped index 3.
        assertEquals(11, FrameConstants.currentFrame);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void photoIsMovedByOneFingerAndZoomedByTwo() {
        // Moving one finger by 30 by 40 moves the photo by the same amounts, starting from zero
        // translation.
        AppDriver.drag(photo, 50, 20, 80, 60);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);

        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        // The new finger's pointer index sits above ACTION_POINTER_INDEX_SHIFT; index 1 is the
        // second finger, put down at x = 200 while the first stays at 100.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 250));
        // The fingers start 100 pixels apart and move to 50 and 250, which is 200 apart, so the
        // scale doubles from 1 to 2.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void opacityBarSetsThePhotoAlphaAndACanvasTapClosesIt() {
        editor.findViewById(R.id.editLayout).performClick();
        View bar = editor.findViewById(R.id.editingLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(200);
        // Progress is used as the alpha directly: 200 in, 200 out.
        assertEquals(200, photo.getImageAlpha());

        // above the photo, where only the frame is
        AppDriver.drag(editor.findViewById(R.id.framesLayout), 10, 10, 10, 10);
        // A tap on the canvas hides the opacity bar again.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void galleryPhotoReplacesThePhoto() throws Exception {
        File picked = AppDriver.writeImage(new File(Environment.getExternalStorageDirectory(), "Pictures/hill.png"),
                600, 300, Bitmap.CompressFormat.PNG);
        editor.findViewById(R.id.gallerylout).performClick();
        // The gallery button opens a chooser dialog, and its gallery entry starts the pick.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the gallery's answer: the picked image's row, with its file path
        Uri uri = Uri.parse("content://media/external/images/media/3");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{picked.getAbsolutePath()}});
        // The cursor is registered for the uri before the result is delivered, so a query on that
        // uri while the result is handled finds the file path in the DATA column.
        shadowOf(editor.getContentResolver()).setCursor(uri, row);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertNotSame(AppStore.bitmap, shown);
        // Only the 2:1 ratio of the 600 x 300 image is checked, within 0.05, so a decode at a
        // reduced size still passes.
        assertEquals(2.0, shown.getWidth() / (double) shown.getHeight(), 0.05);
    }

    @Test
    public void exitDialogCancelStaysAndExitCloses() {
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the editor open.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        Toolbar toolbar = (Toolbar) editor.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by type rather than by id: every ImageButton
        // child of the toolbar is clicked, which opens the exit dialog again.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }

    /**
     * Fingers on a horizontal line at the given x positions, 50 pixels down.
     */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        // Times, meta and button state, device, edge flags, source and flags are zero, and both
        // precisions are 1. No offset is applied, so each pointer's raw and view positions are
        // equal.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

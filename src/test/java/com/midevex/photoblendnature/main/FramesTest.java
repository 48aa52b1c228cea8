/*
 * Opens the frames screen offline and checks its category list, frame taps, the apply menu item,
 * and the photo chooser with its gallery and camera results. The ActivityController is kept so the
 * camera test can recreate the screen while the capture is still pending. Rows are reached by
 * scrolling and laying out the RecyclerView directly, so a row's view holder exists before it is
 * read.
 */
package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.crop.CropImageActivity;
import com.midevex.photoblendnature.crop.CropUriHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    private ActivityController<Frames_Activity> controller;
    private Frames_Activity frames;

    @Before
    public void openFrames() throws Exception {
        AppDriver.resetFileProvider();
        AppDriver.goOffline();
        controller = Robolectric.buildActivity(Frames_Activity.class).setup();
        frames = controller.get();
    }

    @Test
    public void listShowsFiveCategoriesOfEightFrames() {
        RecyclerView list = (RecyclerView) frames.findViewById(R.id.recycler_view);
        // Titles are compared with their leading space, as the screen shows them.
        String[] titles = {" Water", " Flower", " Hills", " Forest", " Beach"};
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            ViewGroup row = row(list, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.categoryTitle)).getText().toString());
            assertEquals(8, ((ViewGroup) row.findViewById(R.id.categoryFrames)).getChildCount());
        }
    }

    @Test
    public void tappingAFrameOpensTheEditorWithIt() {
        RecyclerView list = (RecyclerView) frames.findViewById(R.id.recycler_view);
        ViewGroup beach = (ViewGroup) row(list, 4).findViewById(R.id.categoryFrames);
        beach.getChildAt(2).performClick();
        // Beach is category index 4, so its third frame, index 2, is frame 4 x 8 + 2 = 34.
        assertEquals(34, FrameConstants.currentFrame);

        Editing_Activity editor = AppDriver.follow(frames, Editing_Activity.class);
        ImageView frame = (ImageView) editor.findViewById(R.id.intentImage);
        // The editor then shows position 2 of framesSet5, the set for the fifth category.
        assertEquals(FrameConstants.framesSet5[2], shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void applyOpensTheEditor() {
        shadowOf(frames).clickMenuItem(R.id.apply);
        assertEquals(Editing_Activity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserHandsThePickedPhotoToTheCropScreen() {
        // The photo button is found by position, as the second child of the toolbar's parent.
        View photoButton = ((ViewGroup) frames.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        photoButton.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(R.id.OpenGallery).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(frames).getNextStartedActivityForResult();
        // Gallery picks use request code 2.
        assertEquals(2, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(frames).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The same Uri object is passed on through CropUriHolder before the crop screen starts.
        assertSame(photo, CropUriHolder.uri);
        assertEquals(CropImageActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoIsFoundAfterTheScreenIsRecreated() throws Exception {
        AppDriver.installCamera();
        ((ViewGroup) frames.findViewById(R.id.toolbar).getParent()).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenCamera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(frames).getNextStartedActivityForResult();

        // the screen turns while the camera app is open, a few seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Recreation gives a new activity instance, and the camera result is then delivered to it
        // rather than to the one that started the capture.
        frames = controller.recreate().get();
        AppDriver.takePhoto(frames, shot, 64, 48);
        // CropUriHolder.uri must name an existing file after the result reaches the recreated
        // screen.
        assertTrue(new File(CropUriHolder.uri.getPath()).isFile());
    }

    private static ViewGroup row(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout. Measuring and laying out at the list's current
        // size creates the row's view holder now, so findViewHolderForAdapterPosition does not
        // return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }
}

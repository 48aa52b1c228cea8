/*
 * Tests saving the edited canvas and listing saved pictures by driving real activities under
 * Robolectric. Each test first resets the file provider and sets the static frame index, then
 * clicks the save menu item or the home screen's files entry. The checks then read the "Photo
 * Blend Nature" folder under external storage, the latest toast, the content resolver's insert
 * statements and the next activity started.
 */
package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.SaveFileActivity;
import com.midevex.photoblendnature.ViewFiles1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        AppDriver.resetFileProvider();
        // The frame index is static, so it is set before any activity is built so that the editor
        // starts from a known frame.
        FrameConstants.currentFrame = 20;
        folder = new File(Environment.getExternalStorageDirectory(), "Photo Blend Nature");
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndShowsIt() {
        Editing_Activity editor = Robolectric.buildActivity(Editing_Activity.class).setup().get();
        // Saving runs synchronously enough that the folder, toast and started intent can be
        // checked right after the click.
        shadowOf(editor).clickMenuItem(R.id.save);

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Names look like Image-010126_100000.jpg: six digits, an underscore, then six more.
        assertTrue(saved[0].getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Width and height both equal screenWidth, so the saved canvas is a square of that side.
        assertEquals(Editing_Activity.screenWidth, picture.getWidth());
        assertEquals(Editing_Activity.screenWidth, picture.getHeight());
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        // The first insert goes to the external images collection, so the picture is registered
        // with the media store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getUri());

        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(saved[0].getAbsolutePath(), shown.getStringExtra("final_image_path"));
        // The result screen is built from the same intent, so it loads the picture from the path
        // extra.
        SaveFileActivity screen = Robolectric.buildActivity(SaveFileActivity.class, shown).setup().get();
        ImageView image = (ImageView) screen.findViewById(R.id.savedImage);
        assertEquals(Editing_Activity.screenWidth, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void offlineSaveWritesTheFileAndStays() {
        AppDriver.goOffline();
        Editing_Activity editor = Robolectric.buildActivity(Editing_Activity.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals(1, folder.listFiles().length);
        // Offline, the file is still written, but no result screen is opened.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void failedSaveTellsTheUserAndStays() {
        Editing_Activity editor = Robolectric.buildActivity(Editing_Activity.class).setup().get();
        // the storage folder is gone by the time the user saves
        folder.delete();
        // With the folder removed, the write fails, and the editor must stay put with an error
        // toast.
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void viewFilesListsSavedPicturesNewestFirst() throws Exception {
        File older = AppDriver.writeImage(new File(folder, "Image-010126_100000.jpg"), 40, 40, Bitmap.CompressFormat.JPEG);
        File newer = AppDriver.writeImage(new File(folder, "Image-020126_100000.jpg"), 60, 60, Bitmap.CompressFormat.JPEG);
        // Only the modification times decide the order: newer gets the larger timestamp, so its
        // 60-pixel picture must come first.
        older.setLastModified(1000000000000L);
        newer.setLastModified(1100000000000L);
        AppDriver.goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activities started while the home screen was set up are dropped, so that the activity
        // launched by the click is the one followed.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.viewFileslayout).performClick();
        ViewFiles1 files = AppDriver.follow(home, ViewFiles1.class);

        RecyclerView grid = (RecyclerView) files.findViewById(R.id.filesRecycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(60, firstThumbWidth(grid));

        File added = AppDriver.writeImage(new File(folder, "Image-030126_100000.jpg"), 80, 80, Bitmap.CompressFormat.JPEG);
        // The added file was just written, so its modification time is later than both others and
        // its 80-pixel thumbnail moves to the front.
        ViewFiles1.update(added.getAbsolutePath(), false);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(80, firstThumbWidth(grid));
    }

    /**
     * Thumbnail widths 40, 60 and 80 tell the three files apart, so the first row's width shows
     * which file sorts first. The main looper is idled first so that the adapter's pending loads
     * and layout finish before the first child is read.
     */
    private static int firstThumbWidth(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.fileThumb);
        return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth();
    }
}

/*
 * Tests the editor's text tool. Before each test the text panel is opened, and its input field and
 * colour swatch list are kept in fields. Pressing OK puts the text on canvasLayout as a ClipArt
 * image. The tests check that image by scanning its pixels for an exact colour, check that a later
 * OK replaces it, and drag it to move and select it. Other tests cover the font and style spinners
 * and the custom colour dialog, which the first swatch opens.
 */
package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.midevex.photoblendnature.ClipArt;
import com.midevex.photoblendnature.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    private Editing_Activity editor;
    private EditText field;
    private RecyclerView colors;

    @Before
    public void openTextPanel() {
        FrameConstants.currentFrame = 0;
        editor = Robolectric.buildActivity(Editing_Activity.class).setup().get();
        // The panel opens through a click, and idling the main looper lets its views be laid out
        // before they are looked up and tapped.
        editor.findViewById(R.id.textlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        field = (EditText) editor.findViewById(R.id.userText);
        colors = (RecyclerView) editor.findViewById(R.id.colorrecyclerview);
    }

    @Test
    public void textInAPickedSwatchColourIsAddedAndReplacedAndDragged() {
        field.setText("Lake");
        // The seventh swatch is expected to give #ef5a24, which holds() then looks for among the
        // text's pixels.
        AppDriver.tapChild(colors, colors.getChildAt(6));
        editor.findViewById(R.id.textOk).performClick();
        // onlyClipArt fails if two ClipArts exist, so a second OK must remove the first text and
        // not stack a new one on it.
        ClipArt first = onlyClipArt();
        assertTrue(holds(first, Color.parseColor("#ef5a24")));
        assertEquals(View.GONE, editor.findViewById(R.id.textDialogLinear).getVisibility());

        field.setText("Pines");
        editor.findViewById(R.id.textOk).performClick();
        ClipArt second = onlyClipArt();
        // The replacement is a new view, not the old one with new text.
        assertNotSame(first, second);
        // Idling lets the new view get its layout position before it is dragged.
        shadowOf(Looper.getMainLooper()).idle();

        float x = second.getX();
        // Dragging from (5,5) to (45,5) moves the pointer 40 pixels in x, so the view should move
        // from x to x + 40.
        AppDriver.drag(second, 5, 5, 45, 5);
        assertEquals(x + 40, second.getX(), 0.01f);
        assertSame(second, ClipArt.selectedClipArt);
        // A selected text shows a background, and it goes back to null when the selection clears.
        assertTrue(second.getBackground() != null);
        // A drag of zero distance on the canvas acts as a tap on empty space, which clears the
        // static selection.
        AppDriver.drag(Editing_Activity.canvasLayout, 2, 2, 2, 2);
        assertNull(ClipArt.selectedClipArt);
        assertNull(second.getBackground());
    }

    @Test
    public void emptyFieldGivesTheDefaultTextInOpaqueBlack() {
        editor.findViewById(R.id.textOk).performClick();
        // The expected bitmap uses the default text string and the field's typeface, so equal
        // widths show that the default text was drawn.
        Bitmap expected = editor.textAsBitmap(editor.getString(R.string.textstyltext), Color.BLACK, field.getTypeface());
        ClipArt text = onlyClipArt();
        assertEquals(expected.getWidth(), bitmap(text).getWidth());
        assertTrue(holds(text, Color.BLACK));
    }

    @Test
    public void everyFontAndStyleCanBePicked() {
        Spinner faces = (Spinner) editor.findViewById(R.id.textfontstyle);
        // Building every row makes each font load, so a font that fails to load breaks the test.
        for (int i = 0; i < faces.getCount(); i++) {
            // each row loads its font from the assets
            faces.getAdapter().getView(i, null, faces);
        }
        // Index 18 is the last of the 19 faces, and style index 3 is the last style that the
        // assertion checks.
        faces.setSelection(18);
        ((Spinner) editor.findViewById(R.id.textfontstyleboldoritealic)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, faces.getCount());
        assertEquals(18, editor.fontIndex);
        assertEquals(3, editor.fontStyleIndex);
    }

    @Test
    public void pickerColourReachesTheTextField() {
        AppDriver.tapChild(colors, colors.getChildAt(0));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> bars = new ArrayList<>();
        int[] rgb = {10, 200, 30};
        // SeekBars are collected in view order, and the first three get red, green and blue: 10,
        // 200 and 30.
        collectBars((ViewGroup) picker.getWindow().getDecorView(), bars);
        for (int i = 0; i < 3; i++) {
            ((SeekBar) bars.get(i)).setProgress(rgb[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Color.rgb gives an opaque colour, so the field's colour must also be fully opaque to
        // match.
        assertEquals(Color.rgb(10, 200, 30), field.getCurrentTextColor());
    }

    /**
     * Returns null if the canvas holds no ClipArt at all.
     */
    private ClipArt onlyClipArt() {
        ClipArt found = null;
        for (int i = 0; i < Editing_Activity.canvasLayout.getChildCount(); i++) {
            View child = Editing_Activity.canvasLayout.getChildAt(i);
            if (child instanceof ClipArt) {
                assertNull("one text at a time", found);
                found = (ClipArt) child;
            }
        }
        return found;
    }

    private static Bitmap bitmap(ClipArt clipArt) {
        return ((BitmapDrawable) clipArt.getDrawable()).getBitmap();
    }

    /**
     * Compares whole ARGB values, so a text drawn with a different alpha does not match. The scan
     * stops at the first matching pixel and returns false only after every pixel has been checked.
     */
    private static boolean holds(ClipArt clipArt, int color) {
        Bitmap bitmap = bitmap(clipArt);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first in child order, so bars come out in the order that they appear in the layout
     * tree.
     */
    private static void collectBars(ViewGroup group, ArrayList<View> bars) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SeekBar) {
                bars.add(child);
            } else if (child instanceof ViewGroup) {
                collectBars((ViewGroup) child, bars);
            }
        }
    }
}

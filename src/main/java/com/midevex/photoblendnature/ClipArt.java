/*
 * Turns a bitmap into a view on the editing canvas that can be selected and dragged. On touch-down
 * the view records itself in the static selectedClipArt, shows the blue border and saves the
 * finger and view positions. Each move then sets the position from the total offset since that
 * down. disableAll undoes both the border and the shared selection.
 */
package com.midevex.photoblendnature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midevex.photoblendnature.main.Editing_Activity;

/**
 * A bitmap placed on the editing canvas that can be selected and dragged. The selected one shows
 * a border; the padding is always there, so selecting does not change the view's size.
 */
public class ClipArt extends ImageView {
    /**
     * Shared by every clip art. It is set on touch-down and cleared by disableAll.
     */
    public static ClipArt selectedClipArt;

    private final GradientDrawable border;
    private float startRawX, startRawY, startX, startY;

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        float density = getResources().getDisplayMetrics().density;
        // Both values are kept at 1 px or more even at low density. At density 1.5 this gives a 3
        // px stroke and 6 px padding.
        int strokeWidth = Math.max(1, (int) (2 * density));
        int padding = Math.max(2, (int) (4 * density));
        setPadding(padding, padding, padding, padding);
        border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(strokeWidth, Color.parseColor("#2196F3"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This runs only when a different clip art was selected, so touching the same one
                // again keeps its state. The call comes before the field is reassigned.
                if (selectedClipArt != null && selectedClipArt != this) {
                    Editing_Activity.disableall();
                }
                selectedClipArt = this;
                setBackground(border);
                // Raw coordinates are screen-based, so they stay fixed while setX and setY move
                // the view. View-relative event coordinates would shift with the view itself.
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = getX();
                startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the view starts at x 100 with raw 300; with the finger now at raw 340,
                // the view moves to 140.
                setX(startX + event.getRawX() - startRawX);
                setY(startY + event.getRawY() - startRawY);
                break;
        }
        // Every event is consumed, so move events keep arriving after the down.
        return true;
    }

    /**
     * Shows this clip art as not selected and clears the selection.
     */
    public void disableAll() {
        setBackground(null);
        selectedClipArt = null;
    }
}

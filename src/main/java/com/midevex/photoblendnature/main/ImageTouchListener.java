package com.midevex.photoblendnature.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view with one finger and scales it with two. Positions are taken from raw screen
 * coordinates and distances are converted to screen pixels, so the view moving or growing under
 * the fingers does not feed back into the gesture.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final float MIN_DISTANCE = 10f;

    private int mode = NONE;
    private float startRawX, startRawY, startTranslationX, startTranslationY;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(v, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float distance = screenDistance(v, event);
                if (distance > MIN_DISTANCE) {
                    startDistance = distance;
                    startScale = v.getScaleX();
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float current = screenDistance(v, event);
                    if (current > MIN_DISTANCE) {
                        float scale = startScale * current / startDistance;
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                } else if (mode == DRAG) {
                    v.setTranslationX(startTranslationX + event.getRawX() - startRawX);
                    v.setTranslationY(startTranslationY + event.getRawY() - startRawY);
                } else if (event.getPointerCount() == 1) {
                    // A finger was lifted during a pinch: continue dragging from here.
                    startDrag(v, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger is picked up again on the next move.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private void startDrag(View v, MotionEvent event) {
        startRawX = event.getRawX();
        startRawY = event.getRawY();
        startTranslationX = v.getTranslationX();
        startTranslationY = v.getTranslationY();
        mode = DRAG;
    }

    /**
     * Distance between the first two pointers in screen pixels: event coordinates are local to
     * the unscaled view, so they are multiplied by its current scale.
     */
    private float screenDistance(View v, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = (event.getX(0) - event.getX(1)) * v.getScaleX();
        float dy = (event.getY(0) - event.getY(1)) * v.getScaleY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

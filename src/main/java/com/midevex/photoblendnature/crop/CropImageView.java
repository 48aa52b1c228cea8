/*
 * Shows a bitmap scaled to fit and lets the user move a crop rectangle or drag its corners. The
 * rectangle is stored in bitmap pixels. bitmapToView maps it to the screen for drawing, and its
 * inverse maps touches back, so scaling and padding never enter the stored values. Each gesture
 * saves the rectangle and touch point at down, then recomputes from them on every move, clamped to
 * the bitmap and a minimum size.
 */
package com.midevex.photoblendnature.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * Touch modes, telling what the current gesture drags.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    // The crop rectangle, in bitmap pixel coordinates.
    private RectF cropRect;
    /**
     * Rectangle as it was at touch-down. Moves are applied to this copy instead of accumulating.
     */
    private RectF startRect;
    private int bitmapWidth;
    private int bitmapHeight;
    private int mode;
    private float downX;
    private float downY;
    private Paint dimPaint;
    private Paint borderPaint;
    private float touchRadius;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Corners react within 32 dp of the touch, 64 px at density 2.
        touchRadius = 32 * density;
        dimPaint = new Paint();
        // Alpha 140 of 255 darkens the area outside the crop by about 55%.
        dimPaint.setColor(Color.argb(140, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        startRect = new RectF();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
            // A new image starts with the whole bitmap selected.
            cropRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        } else {
            cropRect = null;
        }
        // Any gesture in progress is dropped, because its start rectangle belongs to the old
        // bitmap.
        mode = NONE;
        invalidate();
    }

    public Rect getCropRect() {
        if (cropRect == null) {
            // Returns an empty Rect when no bitmap is set.
            return new Rect();
        }
        // Example: bitmap 100x80 with cropRect (-0.4, 10.6, 100.3, 79.8) rounds to (0, 11, 100,
        // 80). The max with left+1 and top+1 keeps width and height at least 1.
        int left = Math.max(0, Math.min(Math.round(cropRect.left), bitmapWidth - 1));
        int top = Math.max(0, Math.min(Math.round(cropRect.top), bitmapHeight - 1));
        int right = Math.max(left + 1, Math.min(Math.round(cropRect.right), bitmapWidth));
        int bottom = Math.max(top + 1, Math.min(Math.round(cropRect.bottom), bitmapHeight));
        return new Rect(left, top, right, bottom);
    }

    // Maps bitmap pixel coordinates to view coordinates.
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix();
        if (getDrawable() != null && bitmapWidth > 0 && bitmapHeight > 0) {
            // Scales from bitmap pixels to drawable units. The factor is 1 unless the drawable's
            // intrinsic size differs from the bitmap's, for example through density scaling.
            matrix.setScale((float) getDrawable().getIntrinsicWidth() / bitmapWidth,
                    (float) getDrawable().getIntrinsicHeight() / bitmapHeight);
        }
        // Next the ImageView's own FIT_CENTER matrix is applied, then the padding, because the
        // image matrix works inside the padded area.
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float minSize() {
        // The minimum is a tenth of the shorter side and at least 1 px, so 300 for a 4000x3000
        // bitmap.
        return Math.max(1f, Math.min(bitmapWidth, bitmapHeight) / 10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect == null) {
            return;
        }
        RectF r = new RectF();
        bitmapToView().mapRect(r, cropRect);
        float w = getWidth();
        float h = getHeight();
        // Four bands around the mapped rectangle dim everything outside it without overlapping,
        // then the border is stroked on top.
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        canvas.drawRect(r, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect == null) {
            return false;
        }
        // The inverse of the same matrix maps the touch into bitmap pixels, so the deltas below
        // are in bitmap units.
        Matrix toView = bitmapToView();
        Matrix toBitmap = new Matrix();
        toView.invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = new RectF();
                toView.mapRect(r, cropRect);
                // Corners are tested first, so a press near a corner just inside the rectangle
                // resizes instead of moving.
                mode = cornerAt(r, event.getX(), event.getY());
                if (mode == NONE && r.contains(event.getX(), event.getY())) {
                    mode = MOVE;
                }
                if (mode == NONE) {
                    // Returning false on down releases the gesture, and this view then receives no
                    // further events for it.
                    return false;
                }
                startRect.set(cropRect);
                downX = point[0];
                downY = point[1];
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mode == NONE) {
                    return false;
                }
                update(point[0] - downX, point[1] - downY);
                // UP applies the final position before the gesture ends.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mode = NONE;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel leaves the rectangle where the last move put it.
                mode = NONE;
                return true;
        }
        return false;
    }

    private int cornerAt(RectF r, float x, float y) {
        int corner = NONE;
        // Squared distances avoid a square root. Starting at the squared radius admits only
        // corners within touchRadius, and <= lets a later corner at an equal distance win.
        float best = touchRadius * touchRadius;
        float[][] corners = {
                {r.left, r.top}, {r.right, r.top}, {r.left, r.bottom}, {r.right, r.bottom}};
        int[] modes = {LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM};
        for (int i = 0; i < corners.length; i++) {
            float dx = x - corners[i][0];
            float dy = y - corners[i][1];
            float d = dx * dx + dy * dy;
            if (d <= best) {
                best = d;
                corner = modes[i];
            }
        }
        return corner;
    }

    private void update(float dx, float dy) {
        float min = minSize();
        // Resetting to the down-time rectangle means each move applies the total offset since
        // down, not just the last step.
        cropRect.set(startRect);
        if (mode == MOVE) {
            // The offset is clamped instead of the edges, so a move keeps the size. Example: with
            // width 100 and a rect spanning 20 to 60, dx 50 is cut to 40, giving 60 to 100.
            dx = clamp(dx, -startRect.left, bitmapWidth - startRect.right);
            dy = clamp(dy, -startRect.top, bitmapHeight - startRect.bottom);
            cropRect.offset(dx, dy);
            return;
        }
        if (mode == LEFT_TOP || mode == LEFT_BOTTOM) {
            // The dragged edge stays inside the bitmap and at least min away from the opposite
            // edge, which does not move during a resize.
            cropRect.left = clamp(startRect.left + dx, 0, startRect.right - min);
        } else {
            cropRect.right = clamp(startRect.right + dx, startRect.left + min, bitmapWidth);
        }
        if (mode == LEFT_TOP || mode == RIGHT_TOP) {
            cropRect.top = clamp(startRect.top + dy, 0, startRect.bottom - min);
        } else {
            cropRect.bottom = clamp(startRect.bottom + dy, startRect.top + min, bitmapHeight);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}

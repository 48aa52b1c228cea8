/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. Each intercepted event
 * goes to a GestureDetector, whose tap and long-press handlers find the child under the touch and
 * pass it on with its adapter position. Intercept returns false on every event, so the list still
 * handles them all itself.
 */
package com.midevex.photoblendnature;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on RecyclerView items without consuming any touch events, so
 * scrolling keeps working.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public RecyclerClickListener(Context context, final RecyclerView recyclerView, final RecyclerItemClickCallback callback) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touches on empty space between or after items find no child and are ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition can return NO_POSITION (-1) for a view that is being
                    // removed. The callback receives that value unchanged.
                    callback.onClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    callback.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
        // Without double-tap detection every tap is reported, even two quick taps in a row.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event passes through here before the list handles it. onTouchEvent below only runs
        // after an intercept returns true, so it can stay empty.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface RecyclerItemClickCallback {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}

/*
 * A WebView that takes part in nested scrolling, so an enclosing nested-scrolling parent can take
 * vertical drags before and after the page scrolls. All NestedScrollingChild methods forward to
 * one NestedScrollingChildHelper, and onTouchEvent drives them. A down starts a vertical nested
 * scroll. Each move first offers its delta to the parent, then lets the WebView scroll, then
 * reports what is left. An up or a cancel stops the nested scroll. Between events the view keeps
 * the last y and the total shift of the view, so coordinates stay consistent while the parent
 * moves it.
 */
package com.obritor.net.frags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;

/**
 * A {@link WebView} that supports {@link NestedScrollingChild}.
 */

public class NestedWebView extends WebView implements NestedScrollingChild {
    /**
     * Output arrays that are reused: the helper writes the change in window offset into
     * scrollOffset and the parent's consumed distances into scrollConsumed, with index 1 holding
     * the vertical value.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];
    /**
     * The finger's y from the previous event, corrected for any shift of the view; each move
     * computes its delta from it.
     */
    public int lastMotionY;
    /**
     * Total vertical shift of this view during the current gesture. It is reset on every down and
     * added to every event, so the WebView sees steady coordinates.
     */
    public int nestedOffsetY;
    public NestedScrollingChildHelper childHelper;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        // Passes the theme's WebView style attribute, so the view is styled like a plain WebView.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before enabling, because setNestedScrollingEnabled forwards to the helper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dx, int dy, int dw, int dh, int[] i) {
        return childHelper.dispatchNestedScroll(dx, dy, dw, dh, i);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsets) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsets);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // Works on a copy, so the location shifts below do not change the event the caller still
        // holds.
        final MotionEvent motionEvent = MotionEvent.obtain(event);
        final int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no shift, and this reset happens before the offset below
            // is applied.
            nestedOffsetY = 0;
        }

        final int y = (int) motionEvent.getY();
        motionEvent.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: moving from y 500 to y 480 gives 20, a scroll
                // toward the end of the page.
                int deltaY = lastMotionY - y;
                // The parent gets the first chance at the delta. If it consumes all 20, deltaY
                // becomes 0, and the event is shifted by how far the view moved.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    lastMotionY = y - scrollOffset[1];
                    motionEvent.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                returnValue = super.onTouchEvent(motionEvent);

                // After the WebView has handled the event, whatever deltaY is left is reported to
                // the parent as unconsumed. Any movement of the view this causes is added to the
                // event, the total shift and lastMotionY.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    motionEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(motionEvent);
                lastMotionY = y;
                // Vertical only. The helper looks for a cooperating parent here; without one, the
                // dispatch calls return false and the WebView scrolls on its own.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(motionEvent);
                // Ends the nested scroll, so the parent stops expecting moves from this gesture.
                stopNestedScroll();
                break;
        }

        return returnValue;
    }
}

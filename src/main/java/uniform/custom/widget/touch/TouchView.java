/*
 * A list row whose content slides left to reveal a second child laid out past its right edge. On
 * each touch-down, dispatchTouchEvent asks the adapter whether another row is open and closes it.
 * onInterceptTouchEvent and onTouchEvent track raw-coordinate deltas and lock a gesture to
 * horizontal once it passes three touch slops. They scroll the row, clamped to 0..maxScroll. On
 * release the row snaps open or shut through the Scroller, which computeScroll steps frame by
 * frame.
 */
package uniform.custom.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class TouchView extends ViewGroup {

    /**
     * Read on every ACTION_DOWN with no null check, so setAdapter must run before the first touch.
     */
    private TouchAdapter adapter;
    private Scroller scroller;
    /**
     * After a drag begins, each move resets touchDownX/Y to the latest point, so dpX becomes the
     * delta since the previous move.
     */
    private float touchX, touchY, touchDownX, touchDownY;
    /**
     * directionPending stays true until the first move past the slop settles the direction.
     * dragging marks a gesture claimed by interception; dragStarted marks one claimed in
     * onTouchEvent. intercepting swallows the rest of a gesture whose down closed another row.
     */
    private boolean dragging = false, dragStarted = false, directionPending = true, opened, swipeDisabled, intercepting;
    /**
     * maxScroll is the second child's width from onLayout; touchSlop is in pixels.
     */
    private int maxScroll, touchSlop;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; invalidate() asks for another frame, which calls
        // this again until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    public void close() {
        if (!isOpened()) return;

        // opened clears at once, before the animation ends, so the adapter stops reporting this
        // row immediately. The row scrolls back from wherever it is to 0.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        postInvalidate();
        opened = false;
    }

    public void disableSwipe() {
        swipeDisabled = true;
    }

    public void enableSwipe() {
        swipeDisabled = false;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == ev.ACTION_DOWN) {
            // Example: row 3 is open and the finger lands on row 5. Row 3 closes, and row 5
            // swallows every event until UP or CANCEL. Touching the open row itself only stops the
            // list from intercepting.
            int opened = adapter.getOpenedPosition();
            if (opened != -1) {
                if (adapter.getViewPosition(this) != opened) {
                    adapter.closeItem(opened);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    intercepting = true;
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            // intercepting clears before the check below, so the closing UP or CANCEL still
            // reaches super.
            if (ev.getAction() == ev.ACTION_UP || ev.getAction() == ev.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
                intercepting = false;
            }
            if (intercepting) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With swipe off, children keep every move.
                if (swipeDisabled) {
                    return false;
                }

                touchX = ev.getRawX();
                touchY = ev.getRawY();
                float dpX = touchX - touchDownX;
                float dpY = touchY - touchDownY;

                // Example: with a touchSlop of 8, moves under 24 pixels on both axes change
                // nothing.
                if (Math.abs(dpX) < touchSlop * 3 && Math.abs(dpY) < touchSlop * 3)
                    return false;

                // The direction is judged once per gesture. A vertical first crossing keeps this
                // false until UP/CANCEL, so the list can scroll.
                if (directionPending) {
                    directionPending = false;

                    if (Math.abs(dpX) > Math.abs(dpY)) {
                        // A left swipe gives a negative dpX and raises the scroll. Example: scroll
                        // 0, maxScroll 120. dpX -30 gives 30; dpX -150 gives 150, clamped to 120.
                        float newScrollX = this.getScrollX() - dpX;
                        if (newScrollX >= maxScroll) {
                            this.scrollTo(maxScroll, 0);
                        } else if (newScrollX <= 0) {
                            this.scrollTo(0, 0);
                        } else {
                            this.scrollBy((int) -dpX, 0);
                        }
                        // Moves the baseline so the next delta starts from here.
                        touchDownX = touchX;
                        touchDownY = touchY;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        dragging = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                directionPending = true;
                break;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Needs exactly two children: the content and the revealed button.
        if (getChildCount() != 2) {
            throw new RuntimeException("子view数量不对");
        }
        getChildAt(0).layout(0, 0 + getPaddingTop(), getMeasuredWidth(), getMeasuredHeight());
        View btn = getChildAt(1);
        // The button starts just off the right edge, hidden until the row scrolls.
        btn.layout(getMeasuredWidth(), 0 + getPaddingTop(), getMeasuredWidth() + btn.getMeasuredWidth(), getMeasuredHeight());
        maxScroll = btn.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // A wrap-content row in a list gets an unspecified height and takes its first child's.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(getChildAt(0).getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true keeps the gesture here, but the row doesn't move.
                if (swipeDisabled) {
                    return true;
                }

                touchX = ev.getRawX();
                touchY = ev.getRawY();
                float dpX = touchX - touchDownX;
                float dpY = touchY - touchDownY;

                // The gesture was claimed by interception, so each move scrolls by its delta with
                // no slop check.
                if (dragging) {
                    float newScrollX = this.getScrollX() - dpX;
                    if (newScrollX >= maxScroll) {
                        this.scrollTo(maxScroll, 0);
                    } else if (newScrollX <= 0) {
                        this.scrollTo(0, 0);
                    } else {
                        this.scrollBy((int) -dpX, 0);
                    }
                    touchDownX = touchX;
                    touchDownY = touchY;
                    break;
                }

                // The slop check applies only before this view starts its own drag.
                if (!dragStarted && Math.abs(dpX) < touchSlop * 3 && Math.abs(dpY) < touchSlop * 3)
                    return true;

                if (directionPending) {
                    directionPending = false;

                    if (Math.abs(dpX) > Math.abs(dpY)) {
                        float newScrollX = this.getScrollX() - dpX;
                        if (newScrollX >= maxScroll) {
                            this.scrollTo(maxScroll, 0);
                        } else if (newScrollX <= 0) {
                            this.scrollTo(0, 0);
                        } else {
                            this.scrollBy((int) -dpX, 0);
                        }
                        touchDownX = touchX;
                        touchDownY = touchY;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        dragStarted = true;
                        return true;
                    }

                } else if (dragStarted) {
                    // Continues a drag this view began, with the same clamping.
                    float newScrollX = this.getScrollX() - dpX;
                    if (newScrollX >= maxScroll) {
                        this.scrollTo(maxScroll, 0);
                    } else if (newScrollX <= 0) {
                        this.scrollTo(0, 0);
                    } else {
                        this.scrollBy((int) -dpX, 0);
                    }
                }

                touchDownX = touchX;
                touchDownY = touchY;
                break;

            // UP, CANCEL and any other action end the gesture and snap. Example: maxScroll 120 and
            // release at 70: 70 is not below 60, so the row opens by scrolling 50 more. Released
            // at 40, it scrolls back 40 and closes.
            default:
                directionPending = true;
                dragging = false;
                dragStarted = false;
                int startX = getScrollX();
                if (startX < maxScroll / 2) {
                    scroller.startScroll(getScrollX(), 0, -startX, 0);
                    opened = false;
                } else {
                    scroller.startScroll(getScrollX(), 0, maxScroll - startX, 0);
                    opened = true;
                }
                postInvalidate();

                // Lets the list intercept touches again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    public void setAdapter(TouchAdapter adapter) {
        this.adapter = adapter;
    }

}

/*
 * Draws up to seven adapter labels around the middle of a view five items tall and turns them by
 * touch. A drag changes totalScrollY directly. A fling schedules a FlingTask every 5 ms on a timer
 * thread shared by all wheels. On release, the wheel snaps to a whole number of items and tells
 * the listener. The current item is initPosition plus totalScrollY over the item height, rounded,
 * then wrapped when cyclic or clamped otherwise. getHandler is overridden to return this wheel's
 * WheelHandler.
 */
package pass.uniform.custom.widget.pickview.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pass.uniform.custom.widget.picker.wheel.adapter.WheelAdapter;
import pass.uniform.custom.widget.picker.wheel.scroll.FlingTask;
import pass.uniform.custom.widget.picker.wheel.scroll.WheelHandler;
import pass.uniform.custom.widget.pickview.contrarywind.interfaces.IPickerViewData;

/**
 * A wheel of options: drag or fling it, and it settles on the nearest item, which is drawn in the
 * centre in the selected colour. totalScrollY is how far the wheel has turned from initPosition;
 * a FlingTask turns it on a timer and the WheelHandler redraws and settles it on the main thread.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /**
     * onMeasure makes the view this many item heights tall.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final WheelHandler handler = new WheelHandler(this);
    /** One timer thread turns every wheel's fling. */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean loop;
    /**
     * Item height is the text size times this; 2 unless set.
     */
    private float lineSpacingMultiplier = 2f;
    /**
     * The item at the middle while totalScrollY is 0; setCurrentItem sets it and zeroes the
     * scroll.
     */
    private int initPosition;
    /**
     * Pixels turned since initPosition; positive values move toward later items. It is never
     * wrapped, so a cyclic wheel can hold many turns' worth.
     */
    private int totalScrollY;
    /**
     * Raw Y of the last touch, so each move adds only the distance since then.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        // A default of 15 sp, converted to pixels.
        setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any earlier fling is stopped first, so only one FlingTask turns this wheel at a
                // time.
                a();
                // Repeats every 5 ms with no first delay and is given the vertical fling velocity.
                future = EXECUTOR.scheduleWithFixedDelay(new FlingTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at item 0 with no scroll.
        setCurrentItem(0);
        requestLayout();
    }

    public void setCurrentItem(int position) {
        a();
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    /** The item at the centre once the wheel has settled. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // For example, item height 30, initPosition 2 and totalScrollY 70 give 70/30 = 2.33, which
        // rounds to 2, so the position is 4.
        int position = initPosition + Math.round(totalScrollY / getItemHeight());
        // Cyclic wheels wrap with a double modulo so negatives stay in range (-1 with 5 items
        // gives 4); other wheels are clamped to 0..count-1.
        return loop ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setTextSize(float px) {
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Stops a running fling. */
    public void a() {
        if (future != null && !future.isCancelled()) {
            // The scheduled repeat is cancelled with interruption, and future is cleared so the
            // next check starts fresh.
            future.cancel(true);
            future = null;
        }
    }

    /** Whether the wheel turns round past its ends. */
    public boolean b() {
        return loop;
    }

    /** Tells the listener which item the wheel settled on. */
    public void c() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    /** Settles the wheel on the nearest item, after a tap, a drag or a fling. */
    public void a(ACTION action) {
        a();
        int count = getItemsCount();
        // Rounds to whole items: totalScrollY 70 at height 30 gives 2 steps.
        int steps = Math.round(totalScrollY / getItemHeight());
        if (!loop && count > 0) {
            // Without looping, steps are clamped so initPosition plus steps stays in 0..count-1.
            // For example, initPosition 3 of 5 items allows steps from -3 to 1.
            steps = Math.max(-initPosition, Math.min(count - 1 - initPosition, steps));
        }
        // Snaps the scroll to an exact multiple of the item height, so the middle label lines up.
        totalScrollY = (int) (steps * getItemHeight());
        invalidate();
        // The listener hears the settled item; OptionsPicker uses it to refill the wheels that
        // follow.
        c();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        // At least 1 pixel, so dividing by the item height never divides by zero, even when the
        // text size or multiplier is 0.
        return Math.max(1f, centerPaint.getTextSize() * lineSpacingMultiplier);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the parent as given. Height is five item heights: 45 px text with
        // multiplier 2 gives 450 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (getItemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        // floor gives the item just above the middle, and offset is the leftover 0..itemHeight
        // pixels that shifts every label up.
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        float centerY = getHeight() / 2f;
        // The middle item is found by rounding, as in getCurrentItem, and compared before any
        // wrap, so both sides are unwrapped positions.
        int centre = initPosition + Math.round(totalScrollY / itemHeight);
        // Runs i from -3 to 3, one item past the five visible ones on each side, so labels
        // scrolling in are already drawn at the edges.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int position = initPosition + steps + i;
            Paint paint = position == centre ? centerPaint : outerPaint;
            if (loop) {
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            String text = label(adapter.getItem(position));
            // Adding a third of the text size lowers the baseline so the text sits about centred
            // in its slot.
            float y = centerY + i * itemHeight - offset + paint.getTextSize() / 3;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y, paint);
        }
    }

    private static String label(Object item) {
        // Rows that implement IPickerViewData supply their own text; others use String.valueOf, so
        // a null row shows "null".
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a fling is detected on release, the event is consumed here, so the snap in the
        // default branch is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                a();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY minus the new Y positive, which turns the wheel
                // toward later items.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                // Up, cancel and every other action snap the wheel to the nearest item.
                a(ACTION.DAGGLE);
                break;
        }
        return true;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}

/*
 * Builds a TouchRecyclerView of three TouchView rows from a TouchAdapter and sends raw
 * MotionEvents through the list, so the list's touch handling sees them before the rows do. Each
 * row holds a full-width text and a 200-pixel-wide second view. The adapter tracks the opened
 * row's position, which is -1 when none is open. The test swipes the first row open, then taps the
 * second and checks that the first has closed.
 */
package uniform.custom.widget.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rows that a swipe opens to show their button, in a list where a touch elsewhere closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchRowsTest {

    private static class Rows extends TouchAdapter<RecyclerView.ViewHolder> {
        Rows(RecyclerView list) {
            super(list);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TouchView row = new TouchView(parent.getContext(), null);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new TextView(parent.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            row.addView(new TextView(parent.getContext()), new ViewGroup.LayoutParams(200, 120));
            // The row gets its adapter, so opening or closing it updates getOpenedPosition.
            row.setAdapter(this);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /** A touch on the list, at a point of one of its rows. */
    private static void touch(View row, int action, float x, float y, long down) {
        // Row-relative coordinates are shifted by the row's left and top into list coordinates.
        // All events of one gesture share the same down time.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, row.getLeft() + x, row.getTop() + y, 0);
        ((View) row.getParent()).dispatchTouchEvent(event);
        event.recycle();
        // Idles after each event so any work the touch posts runs before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSwipeOpensARowAndATouchOnAnotherClosesIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TouchRecyclerView list = new TouchRecyclerView(page, null);
        list.setLayoutManager(new LinearLayoutManager(page));
        Rows rows = new Rows(list);
        list.setAdapter(rows);
        // At 720 by 1000 pixels, the list is large enough to lay out its 120-pixel rows on screen.
        page.setContentView(list, new ViewGroup.LayoutParams(720, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        TouchView first = (TouchView) list.getChildAt(0);
        assertEquals("a wrap-content row is as tall as its content", 120, first.getHeight());
        assertEquals(-1, rows.getOpenedPosition());

        long down = SystemClock.uptimeMillis();
        // A drag from x 600 to 300, in two moves with y shifting 2 pixels, travels 300 pixels
        // left, more than the 200-pixel second view.
        touch(first, MotionEvent.ACTION_DOWN, 600, 60, down);
        touch(first, MotionEvent.ACTION_MOVE, 450, 62, down);
        touch(first, MotionEvent.ACTION_MOVE, 300, 62, down);
        touch(first, MotionEvent.ACTION_UP, 300, 62, down);
        assertTrue(first.isOpened());
        assertEquals(0, rows.getOpenedPosition());

        TouchView second = (TouchView) list.getChildAt(1);
        down = SystemClock.uptimeMillis();
        // A tap at one point on the second row, with no move, closes the open first row.
        touch(second, MotionEvent.ACTION_DOWN, 100, 60, down);
        touch(second, MotionEvent.ACTION_UP, 100, 60, down);
        assertFalse(first.isOpened());
        assertEquals(-1, rows.getOpenedPosition());
    }
}

/*
 * Checks that page starts, page ends and clicks reach the statistics calls and PageTracker2 as
 * activities and fragments go through their lifecycles. RecordingStatService replaces
 * StatService's static methods and appends each call to one shared list. The tests drive
 * PagesActivity, which shows CourseFragment and then ListFragment, and then read that list and
 * PageTracker2's top record. A start names the activity and the fragment joined by a dash, an end
 * names the fragment alone, and a click is the event "click" with the activity name and the view's
 * resource name.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.mobstat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import uniform.custom.activity.BaseAppCompatActivity;

/**
 * Pages and clicks as the app's lifecycle hands them to the page tracker and the statistics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitorTest.RecordingStatService.class, instrumentedPackages = "com.baidu.mobstat")
public class MonitorTest {

    /** What the statistics SDK is handed. */
    @Implements(StatService.class)
    public static class RecordingStatService {
        /**
         * The shadow methods write to this list and the test thread reads it; the copy-on-write
         * list lets reads and writes overlap without a ConcurrentModificationException.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        /**
         * Each shadow keeps only the page or event text and ignores the Context, so the test
         * compares plain strings.
         */
        @Implementation
        protected static void onPageStart(Context context, String pageName) {
            calls.add("start " + pageName);
        }

        @Implementation
        protected static void onPageEnd(Context context, String pageName) {
            calls.add("end " + pageName);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, String label) {
            calls.add(eventId + " " + label);
        }
    }

    public static class CourseFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * setOnClickListener makes the button clickable even with an empty listener, so a tap on it
     * counts as a click.
     */
    public static class ListFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            Button button = new Button(inflater.getContext());
            button.setId(android.R.id.button1);
            button.setOnClickListener(v -> { });
            return button;
        }
    }

    /**
     * getLayout returns a ready view rather than a layout id, and the view carries widget_frame so
     * that both initViews and the test can put fragments into it by that id.
     */
    public static class PagesActivity extends BaseAppCompatActivity {
        @Override
        protected Object getLayout() {
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.widget_frame);
            return container;
        }

        @Override
        protected boolean isSlide() {
            return false;
        }

        @Override
        protected void initViews(Intent intent) {
            // commitNow attaches the fragment synchronously, so CourseFragment is in place when
            // setup() returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, new CourseFragment()).commitNow();
        }
    }

    /**
     * Sends a DOWN and then an UP at the view's centre through Activity.dispatchTouchEvent, so the
     * touch enters at the activity as a finger's would, instead of calling the listener directly.
     * For a view at screen (0, 0) sized 200 by 100, both events land at (100, 50), with the UP 50
     * ms after the DOWN.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ((android.app.Activity) view.getContext()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ((android.app.Activity) view.getContext()).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void openingSwitchingClickingAndLeavingAreRecordedWithTheirNames() {
        // The list is static, so it is emptied before this test's calls are recorded.
        RecordingStatService.calls.clear();
        ActivityController<PagesActivity> controller = Robolectric.buildActivity(PagesActivity.class).setup();
        PagesActivity activity = controller.get();
        // Runs the work that was posted to the main looper during setup before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        String course = CourseFragment.class.getCanonicalName();
        // The start record joins the binary and canonical names, for example
        // app.monitor.MonitorTest$PagesActivity-app.monitor.MonitorTest.CourseFragment.
        assertTrue(RecordingStatService.calls.contains("start " + PagesActivity.class.getName() + "-" + course));
        assertEquals(course, PageTracker2.getInstance().getTopRecord().pageName);

        // Replacing the fragment should move the top record to ListFragment and end CourseFragment
        // under its canonical name alone.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.widget_frame, new ListFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListFragment.class.getCanonicalName(), PageTracker2.getInstance().getTopRecord().pageName);
        assertTrue(RecordingStatService.calls.contains("end " + course));

        tap(activity.findViewById(android.R.id.button1));
        // The click label is the activity's binary name, a colon and the view's full resource
        // name, android:id/button1.
        assertTrue(RecordingStatService.calls.contains("click " + PagesActivity.class.getName() + ":android:id/button1"));

        // Leaving the activity ends the fragment's page that is still shown and drops its record,
        // so no top record is left.
        controller.pause().stop().destroy();
        assertTrue(RecordingStatService.calls.contains("end " + ListFragment.class.getCanonicalName()));
        assertNull("the page left is no longer tracked", PageTracker2.getInstance().getTopRecord());
    }

    @Test
    public void aSecondPageOfTheSameClassIsTrackedWithItsFragment() {
        ActivityController<PagesActivity> first = Robolectric.buildActivity(PagesActivity.class).setup();
        // Two instances of the same activity class: the top record must be the later one, compared
        // by identity, and it must still carry that instance's fragment name.
        ActivityController<PagesActivity> second = Robolectric.buildActivity(PagesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PageTracker2.getInstance().getTopRecord().activity == second.get());
        assertEquals(CourseFragment.class.getCanonicalName(), PageTracker2.getInstance().getTopRecord().pageName);
        // The activities are torn down newest first, the order in which they were stacked.
        second.pause().stop().destroy();
        first.pause().stop().destroy();
    }
}

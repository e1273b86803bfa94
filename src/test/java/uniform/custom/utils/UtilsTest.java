/*
 * Checks shared helpers and the page stack under Robolectric, one rule per test, mostly on edge
 * inputs: empty date strings, an empty stack, an empty permission result and a repeated user agent
 * lookup.
 */
package uniform.custom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import component.toolkit.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uniform.custom.R;
import uniform.custom.activity.ActivityStack;

/**
 * The shared helpers' rules: colours, weeks, file extensions, the page stack, permission results
 * and the web view's user agent.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void coloursKeepTwoDigitsAChannel() {
        // The colour comes back as six lowercase hex digits without alpha, and the leading 0 of 07
        // is kept.
        assertEquals("ff6e07", ColorUtil.getHexColor(RuntimeEnvironment.getApplication(), R.color.color_FF6E07));
    }

    @Test
    public void weeksCompareTheDaysAndRefuseWhatIsNoDate() {
        assertTrue(DateUtil.isSameWeek("2025-12-29", "2025-12-31"));
        // Two days that are both numbered week 1 but a year apart are not the same week.
        assertFalse("both numbered week 1", DateUtil.isSameWeek("2025-01-01", "2025-12-30"));
        assertFalse(DateUtil.isSameWeek("", "2025-12-30"));
    }

    @Test
    public void anExtensionIsTheFileNamesOnly() {
        // Uppercase is lowered and the query, with its own dot, is dropped. A dot in a directory
        // name gives no extension.
        assertEquals("mp4", UrlUtils.getFileExtension("https://cdn.example/v/clip.MP4?t=1.5"));
        assertEquals("", UrlUtils.getFileExtension("https://cdn.example/v1.2/clip"));
    }

    @Test
    public void anEmptyPageStackHasNoTopAndAnEmptyPermissionAnswerGrantsNothing() {
        ActivityStack.getInstance().finishAll();
        assertNull(ActivityStack.getInstance().getTopActivity());
        // finishTop on an empty stack must not throw.
        ActivityStack.getInstance().finishTop();
        assertFalse("a cancelled request", PermissionUtils2.getInstance().isAllGranted(new int[0]));
    }

    @Test
    public void theFirstUserAgentAskedForIsTheOneStored() {
        Application app = RuntimeEnvironment.getApplication();
        App.getInstance().app = app;
        String first = DensityUtils2.getWebViewUserAgent();
        assertFalse(first.isEmpty());
        assertEquals(first, DensityUtils2.getWebViewUserAgent());
    }
}

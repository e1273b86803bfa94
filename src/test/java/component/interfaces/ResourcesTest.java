/*
 * Checks that the module's own R.string.app_name resolves through the application context to the
 * app name, and has the same id as the app's R.string.app_name.
 */
package component.interfaces;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void handWrittenRIdResolvesToTheAppNameFromSrcMainRes() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("双师小课", context.getString(R.string.app_name));
        assertEquals(R.string.app_name, com.solnezo.app.R.string.app_name);
    }
}

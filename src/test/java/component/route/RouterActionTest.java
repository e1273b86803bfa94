/*
 * Routes three links and checks the toasts they leave. An action link with the app's scheme and
 * host calls the method named in its path on the provider for that module, and the provider toasts
 * the query. A link with an unknown method, or with another scheme and host, shows nothing.
 */
package component.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An action link reaches the provider at its route, which answers its method.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterActionTest {

    @Test
    public void actionLinkReachesItsProviderAndOtherLinksDoNothing() {
        AppRouter.navigate(RuntimeEnvironment.getApplication(), "pass_port://com.alvobex.passport/action/testModule/firstTestMethod?docId=42");
        assertEquals("docId=42", ShadowToast.getTextOfLatestToast());

        // Resetting drops the first toast, so the null check below sees only what the next two
        // links produce.
        ShadowToast.reset();
        AppRouter.navigate(RuntimeEnvironment.getApplication(), "pass_port://com.alvobex.passport/action/testModule/otherMethod?docId=7");
        AppRouter.navigate(RuntimeEnvironment.getApplication(), "https://site.example/action/testModule/firstTestMethod?docId=7");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks UrlRouter.handleUrl for the out link path. An ssxk link to /view/webview/out opens its
 * decoded url query value with a view intent in a new task. A link without url, a link with
 * another scheme, or a null link starts nothing.
 */
package com.solnezo.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import component.toolkit.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.getInstance().app = app;
    }

    @Test
    public void outLinkOpensItsUrlInTheBrowser() {
        UrlRouter.handleUrl(app, "ssxk://com.solnezo.app/view/webview/out?url=https%3A%2F%2Fsite.example%2Fa%3Fb%3D1");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://site.example/a?b=1"), intent.getData());
        // The flags are masked so other flags may also be set. The new-task bit is what matters,
        // because the context passed to the router is the application rather than an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void outLinkWithoutUrlAndForeignSchemesStartNothing() {
        UrlRouter.handleUrl(app, "ssxk://com.solnezo.app/view/webview/out");
        UrlRouter.handleUrl(app, "https://site.example/view/webview/out?url=https%3A%2F%2Fa.example");
        UrlRouter.handleUrl(app, null);

        // A single null check covers all three calls, since any started intent would still be
        // queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

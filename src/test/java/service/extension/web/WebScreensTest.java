/*
 * Drives two web screens from the JavaScript side: a hybrid page started by routing a view link,
 * and a side-panel WebDialog. Bridge calls are simulated by handing a JSON message to the
 * WebChromeClient's onJsPrompt, the path a page's prompt() call takes. Each test checks what a
 * link or message changed: the header title and colour, the status bar colour, the loaded URL, the
 * script a share click evaluates, or whether the dialog shows. The main looper is idled after
 * share clicks, before the evaluated script is read.
 */
package service.extension.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.solnezo.app.R;
import com.solnezo.app.base.webview.HybridWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.ServiceTransfer;

import uniform.custom.widget.CustomHeaderView;

/**
 * The hybrid page opened by a deep link, and the side-panel web dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Builds {handler, action, params} with params spliced in unquoted, so callers pass a JSON
     * object literal. The prompt result's callback does nothing.
     */
    private static void prompt(WebView webView, String handler, String action, String params) {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///page", "{\"handler\":\"" + handler
                + "\",\"action\":\"" + action + "\",\"params\":" + params + "}", "", new JsPromptResult(r -> { }));
    }

    /**
     * The url value is percent-encoded so its colon and slashes stay inside that one parameter.
     * The query argument adds further already-encoded parameters after an ampersand.
     */
    private static HybridWebActivity openHybrid(String query) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceTransfer.$().getRouter().route(from, "ssxk://com.solnezo.app/view/webview/hybrid"
                + "?url=https%3A%2F%2Fsite.example%2Fcourse&" + query);
        // Routing only records a start intent in the shadow application. The hybrid activity is
        // then built from that intent so it receives the link's extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HybridWebActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(HybridWebActivity.class, opened).setup().get();
    }

    @Test
    public void aDeepLinkOpensTheHybridPageWithItsColourAndShareButton() {
        // The title is UTF-8 percent-encoded, and head_color is six hex digits without a hash that
        // the header shows opaque: 1296DB becomes 0xFF1296DB.
        HybridWebActivity page = openHybrid("title=%E8%AF%BE%E7%A8%8B&head_color=1296DB&share=true");
        CustomHeaderView header = page.findViewById(R.id.layout_head);
        assertEquals("课程", header.titleView.getText().toString());
        assertEquals(0xFF1296DB, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals("https://site.example/course", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getWebView().getSettings().getMixedContentMode());

        // eventBridgeInit names the page function that receives native events, so the share click
        // below evaluates onEvent('setShare').
        prompt(page.getWebView(), "Core", "eventBridgeInit", "{\"eventDispatchFunction\":\"onEvent\"}");
        View share = page.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onEvent('setShare');", shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageWithoutTheHeaderTakesAHeadColourFromTheLinkAndThePage() {
        // With hideheader the layout has no header view at all, and the link's colour goes to the
        // status bar instead.
        HybridWebActivity page = openHybrid("hideheader=true&head_color=1296DB");
        assertEquals(null, page.findViewById(R.id.layout_head));
        assertEquals(0xFF1296DB, page.getWindow().getStatusBarColor());

        // A page's colour may carry a leading hash, and #FF6E07 also ends up opaque as 0xFFFF6E07.
        prompt(page.getWebView(), "CommonUI", "setHeadBackground", "{\"head_color\":\"#FF6E07\"}");
        assertEquals(0xFFFF6E07, page.getWindow().getStatusBarColor());
    }

    @Test
    public void theSidePanelLoadsItsPageAndClosesFromThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the hybrid page, the panel is constructed directly with its title and URL instead
        // of through a link.
        WebDialog panel = new WebDialog(from, "目录", true, false, false, "https://site.example/menu");
        panel.show();
        // panel.webView wraps the system WebView, whose shadow records loads and scripts.
        WebView webView = panel.webView.getWebView();
        assertEquals("https://site.example/menu", shadowOf(webView).getLastLoadedUrl());
        assertTrue(panel.isShowing());

        prompt(webView, "Core", "eventBridgeInit", "{\"eventDispatchFunction\":\"onEvent\"}");
        // The panel's share icon is looked up in its container, not in an activity layout.
        panel.container.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onEvent('setShare');", shadowOf(webView).getLastEvaluatedJavascript());

        // closePage with empty params is enough to dismiss the dialog.
        prompt(webView, "CommonUI", "closePage", "{}");
        assertFalse(panel.isShowing());
    }
}

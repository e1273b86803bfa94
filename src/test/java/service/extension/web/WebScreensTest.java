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
    private static void prompt(WebView webView, String handler, String action, String params) {
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///page", "{\"handler\":\"" + handler
                + "\",\"action\":\"" + action + "\",\"params\":" + params + "}", "", new JsPromptResult(r -> { }));
    }

    @Test
    public void aDeepLinkOpensTheHybridPageWithItsColourAndShareButton() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceTransfer.$().getRouter().route(from, "ssxk://com.solnezo.app/view/webview/hybrid"
                + "?url=https%3A%2F%2Fsite.example%2Fcourse&title=%E8%AF%BE%E7%A8%8B&head_color=1296DB&share=true");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HybridWebActivity.class.getName(), opened.getComponent().getClassName());

        HybridWebActivity page = Robolectric.buildActivity(HybridWebActivity.class, opened).setup().get();
        CustomHeaderView header = page.findViewById(R.id.layout_head);
        assertEquals("课程", header.titleView.getText().toString());
        assertEquals(0xFF1296DB, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals("https://site.example/course", shadowOf(page.getWebView()).getLastLoadedUrl());

        prompt(page.getWebView(), "Core", "eventBridgeInit", "{\"eventDispatchFunction\":\"onEvent\"}");
        View share = page.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onEvent('setShare');", shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void theSidePanelLoadsItsPageAndClosesFromThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebDialog panel = new WebDialog(from, "目录", false, false, false, "https://site.example/menu");
        panel.show();
        WebView webView = panel.webView.getWebView();
        assertEquals("https://site.example/menu", shadowOf(webView).getLastLoadedUrl());
        assertTrue(panel.isShowing());

        prompt(webView, "CommonUI", "closePage", "{}");
        assertFalse(panel.isShowing());
    }
}

/*
 * Attaches course selection's StudyWebFragment to a bare activity with a bundled asset page and
 * checks it as an X5 page. prompt sends synchronous bridge messages to the presenter's chrome
 * client and returns the value the handler confirmed, so a status call can be parsed as JSON. The
 * test then replays a page start and finish on the system WebView underneath. It idles past
 * delayed work to check that the error view in the padding layout stays hidden.
 */
package service.extension.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.solnezo.app.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ssxk.business.courseselection.study.web.StudyWebFragment;

/**
 * An X5 page (course selection's fragment on WebFragment): its bridge calls land and its load
 * finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebFragmentTest {
    private static final String PAGE = "file:///android_asset/agreement.html";

    private static String prompt(WebFragment page, String handler, String action, String params) {
        // The one-element array lets the anonymous result keep the value passed to
        // confirm(String). If only confirm() or cancel() is called, it stays null and null is
        // returned.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult() {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }

            @Override
            public void confirm() {
            }

            @Override
            public void cancel() {
            }
        };
        // With msgType sync, the handler's reply is expected through confirm on this result, which
        // answer[0] captures.
        page.presenter.getBridgeChromeClient().onJsPrompt(page.getWebView(), PAGE, "{\"handler\":\"" + handler
                + "\",\"action\":\"" + action + "\",\"params\":" + params + ",\"msgType\":\"sync\"}", "", result);
        return answer[0];
    }

    @Test
    public void bridgeCallsFromAnX5PageLandAndItsLoadFinishes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyWebFragment page = new StudyWebFragment();
        page.setArg("url", PAGE);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // commonStatus is expected to answer a JSON object whose pid is the string 2.
        assertEquals("2", JSON.parseObject(prompt(page, "Common", "commonStatus", "{}")).getString("pid"));
        prompt(page, "zwwl", "showLoadingDialog", "{\"tips\":\"加载中\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // getWebView() returns the X5 wrapper, and its getView() is cast to a system WebView whose
        // shadow holds the WebViewClient.
        android.webkit.WebView system = (android.webkit.WebView) page.getWebView().getView();
        WebViewClient client = shadowOf(system).getWebViewClient();
        client.onPageStarted(system, PAGE, null);
        client.onPageFinished(system, PAGE);
        // Sixteen seconds of virtual time run any delayed callbacks the load events queued before
        // the error view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(page.paddingView.findViewById(R.id.ll_padding_error).isShown());
    }
}

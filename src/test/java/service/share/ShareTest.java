package service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnezo.app.common.CommonActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.share.model.ShareMessage;
import uniform.custom.R;

/**
 * A page's doShare through the share panel to WeChat, which this machine does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void aPageShareOpensThePanelWithItsTitleAndLinkAndSaysWeChatIsMissing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("url", "file:///android_asset/privacy_agreement.html").putExtra("hideheader", false);
        WebView webView = Robolectric.buildActivity(CommonActivity.class, intent).setup().get().getWebView();
        String message = "{\"handler\":\"CommonUI\",\"action\":\"doShare\",\"params\":{\"shareTitle\":\"一年级数学\","
                + "\"shareDesc\":\"十节课\",\"shareIconUrl\":\"https://site.example/icon.png\",\"shareUrl\":\"https://site.example/course/1\"},"
                + "\"callbackId\":\"cb1\",\"callbackFunction\":\"onNative\",\"msgType\":\"async\"}";
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///page", message, "", new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals("一年级数学", ((TextView) panel.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("https://site.example/course/1", ((TextView) panel.findViewById(R.id.tv_share_url)).getText().toString());
        panel.findViewById(R.id.tv_share_wechat).performClick();
        assertFalse(panel.isShowing());
        assertEquals("您还未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRequestCarriesTheKindTitleDescriptionLinkAndScene() {
        ShareMessage message = new ShareMessage();
        message.title = "一年级数学";
        message.description = "十节课";
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = "https://site.example/course/1";
        SendMessageToWX.Req req = ShareUtil.request(message, page, SendMessageToWX.Req.WXSceneTimeline);
        assertEquals(WXMediaMessage.IMediaObject.TYPE_URL, req.message.getType());
        assertEquals("一年级数学", req.message.title);
        assertEquals("十节课", req.message.description);
        assertEquals("https://site.example/course/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    }
}

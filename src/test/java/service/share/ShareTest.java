/*
 * Follows a page's doShare bridge call to the share panel, and the WeChat request the share code
 * builds. In the first test the panel shows the page's title and link, and choosing WeChat closes
 * it with a toast. The second test replaces WXAPIFactory with InstalledWeChat, whose proxy records
 * each request, and calls ShareUtil directly. An image from the WithStandInServer server becomes a
 * thumbnail 150 pixels wide within the SDK's size limit, and an image that cannot be loaded leaves
 * no thumbnail.
 */
package service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnezo.app.common.CommonActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import testutil.MainLooper;
import testutil.WithStandInServer;

import uniform.custom.R;

/**
 * A page's doShare through the share panel to WeChat, which this machine does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends WithStandInServer {

    @Test
    public void aPageShareOpensThePanelWithItsTitleAndLinkAndSaysWeChatIsMissing() {
        // The activity opens a bundled asset page with its header shown, and only its WebView's
        // bridge is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("url", "file:///android_asset/privacy_agreement.html").putExtra("hideheader", false);
        WebView webView = Robolectric.buildActivity(CommonActivity.class, intent).setup().get().getWebView();
        // doShare params carry the title, description, icon URL and link, and callbackId with
        // async mode match a page's asynchronous call.
        String message = "{\"handler\":\"CommonUI\",\"action\":\"doShare\",\"params\":{\"shareTitle\":\"一年级数学\","
                + "\"shareDesc\":\"十节课\",\"shareIconUrl\":\"https://site.example/icon.png\",\"shareUrl\":\"https://site.example/course/1\"},"
                + "\"callbackId\":\"cb1\",\"callbackFunction\":\"onNative\",\"msgType\":\"async\"}";
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///page", message, "", new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals("一年级数学", ((TextView) panel.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("https://site.example/course/1", ((TextView) panel.findViewById(R.id.tv_share_url)).getText().toString());
        // Choosing WeChat when it is not installed dismisses the panel and shows the toast instead
        // of sending.
        panel.findViewById(R.id.tv_share_wechat).performClick();
        assertFalse(panel.isShowing());
        assertEquals("您还未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat as if installed: the requests it is handed. */
    @Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
    public static class InstalledWeChat {
        /**
         * Requests from every proxy that createWXAPI builds go into this one static list, which
         * the test reads back by index.
         */
        static final List<SendMessageToWX.Req> sent = new ArrayList<>();

        @Implementation
        public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            // The proxy returns true from any boolean method, so any yes-or-no query the share
            // code makes reads as success. It returns null from all other methods, after recording
            // sendReq's request.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (api, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent.add((SendMessageToWX.Req) args[0]);
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = InstalledWeChat.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
    public void theRequestCarriesTheKindTextLinkSceneAndThePagesPictureAsThumbnail() throws Exception {
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonActivity.class).putExtra("url", "file:///android_asset/privacy_agreement.html")).setup().get();
        // shareWapWechatCircle targets the timeline scene. The request is recorded only after the
        // image is fetched, so the test idles until one request exists.
        ShareUtil.shareWapWechatCircle(page, "一年级数学", "十节课", "https://site.example/course/1", server.url() + "image/400x300.png", null);
        MainLooper.idleUntil(() -> InstalledWeChat.sent.size() == 1);
        SendMessageToWX.Req req = InstalledWeChat.sent.get(0);
        assertEquals(WXMediaMessage.IMediaObject.TYPE_URL, req.message.getType());
        assertEquals("一年级数学", req.message.title);
        assertEquals("十节课", req.message.description);
        assertEquals("https://site.example/course/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The thumbnail must fit the SDK's byte limit and decode to an image 150 pixels wide.
        assertTrue(req.message.thumbData.length <= WXMediaMessage.THUMB_LENGTH_LIMIT);
        assertEquals(150, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

        // shareWapWechat targets the chat scene, and an image that cannot be loaded still sends
        // the request, only without thumbData.
        ShareUtil.shareWapWechat(page, "一年级数学", "十节课", "https://site.example/course/1", server.url() + "image/missing.png", null);
        MainLooper.idleUntil(() -> InstalledWeChat.sent.size() == 2);
        assertNull(InstalledWeChat.sent.get(1).message.thumbData);
        assertEquals(SendMessageToWX.Req.WXSceneSession, InstalledWeChat.sent.get(1).scene);
    }
}

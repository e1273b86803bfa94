/*
 * Tests the web page bridge by giving CommonActivity's WebChromeClient the JSON message a page
 * passes to prompt(), on an activity showing a local asset page. Synchronous actions answer
 * through the prompt result, which call() returns. Asynchronous actions answer by evaluating a
 * JavaScript callback on the web view; lastScript() reads that callback after the main looper
 * runs, and callbackJson() unwraps it. Each test starts its own server and routes NetHelper
 * through it as a proxy, so network actions arrive there and can be inspected.
 */
package service.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvobex.passport.presentation.view.activity.LoginActivity;
import com.solnezo.app.R;
import com.solnezo.app.common.CommonActivity;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ssxk.business.courseselection.main.presentation.view.bridge.CourseSelectionBridge;

import stubs.server.StandInServer;

import testutil.MainLooper;

import uniform.custom.widget.CustomHeaderView;

/**
 * Each action as a page calls it: the JSON it hands to prompt(), through the chrome client.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class JsBridgeTest {
    private Application app;
    private org.robolectric.android.controller.ActivityController<CommonActivity> controller;
    private CommonActivity page;
    private WebView webView;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        // The proxy is set before the activity is built, so the bridge's requests reach the server
        // even when addressed to another host, as the Fetch test shows.
        component.net.NetHelper.getInstance().setProxy(server.proxy());
        Intent intent = new Intent(app, CommonActivity.class)
                .putExtra("url", "file:///android_asset/privacy_agreement.html").putExtra("hideheader", false);
        controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        page = controller.get();
        webView = page.getWebView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What prompt() returns to the page. */
    private String call(String handler, String action, String params, boolean sync) {
        // The result's receiver does nothing. getStringResult returns whatever the handler
        // confirmed, and stays null when no handler answers, as the last test checks.
        JsPromptResult result = new JsPromptResult(answered -> { });
        // Every message uses callbackId cb1 and callbackFunction onNative, which is the prefix
        // callbackJson strips. params is inserted as raw text, so it must already be JSON such as
        // {} or null.
        String message = "{\"handler\":\"" + handler + "\",\"action\":\"" + action + "\",\"params\":" + params
                + ",\"callbackId\":\"cb1\",\"callbackFunction\":\"onNative\",\"msgType\":\"" + (sync ? "sync" : "async") + "\"}";
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///page", message, "", result);
        return result.getStringResult();
    }

    /** The last script the page was sent, once the main thread has run. */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The JSON the last callback handed the page. */
    private JSONObject callbackJson() {
        String script = lastScript();
        // Cuts off the onNative prefix and the trailing '); and then undoes the escaping of quotes
        // and backslashes. For example, javascript:onNative('cb1','{\"a\":1}'); becomes {"a":1}.
        String arg = script.substring("javascript:onNative('cb1','".length(), script.length() - "');".length());
        return JSON.parseObject(arg.replace("\\\"", "\"").replace("\\\\", "\\"));
    }

    @Test
    public void coreRegistersTheEventFunctionThatNativeEventsCall() {
        // After eventBridgeInit names onEvent, native events reach the page as onEvent calls:
        // pausing the activity, a type-2 dispatch and a pull to refresh each send their own event
        // name.
        call("Core", "eventBridgeInit", "{\"eventDispatchFunction\":\"onEvent\"}", false);

        controller.pause();
        assertEquals("javascript:onEvent('webviewDisappear');", lastScript());
        EventDispatcher.getInstance().dispatch(new EventMessage(2, null));
        assertEquals("javascript:onEvent('userLoginStatusChange');", lastScript());
        page.onRefresh();
        assertEquals("javascript:onEvent('trigerPullRefresh');", lastScript());
    }

    @Test
    public void commonActionsAnswerFromTheClipboardParamsLoginAndRouter() {
        // copyContent both shows a toast and fills the clipboard that getPastboard then reads back
        // synchronously.
        call("Common", "copyContent", "{\"str\":\"课程编号123\"}", false);
        assertEquals("成功复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("课程编号123", JSON.parseObject(call("Common", "getPastboard", "{}", true)).getString("content"));

        // commonStatus answers either way: as prompt JSON when sync, and as an onNative callback
        // carrying a JSON object when async.
        assertEquals("2", JSON.parseObject(call("Common", "commonStatus", "{}", true)).getString("pid"));
        call("Common", "commonStatus", "{}", false);
        assertTrue(lastScript().startsWith("javascript:onNative('cb1','{"));

        // loginStatus answers 0 until a token is stored in the user_info preferences, then 1.
        assertEquals("0", call("Common", "loginStatus", "{}", true));
        SPUtils.getInstance("user_info").putStringRes("token", "t-1");
        assertEquals("1", call("Common", "loginStatus", "{}", true));

        // exeRouter on the webview/out route decodes the url query parameter and starts an
        // ACTION_VIEW intent with it.
        call("Common", "exeRouter", "{\"url\":\"ssxk://com.solnezo.app/view/webview/out?url=https%3A%2F%2Fsite.example%2F\"}", false);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://site.example/"), browser.getData());

        // loginoutAndTryLogin completes on the main looper. After it runs, loginStatus is back to
        // 0 and LoginActivity is the next activity started.
        call("Common", "loginoutAndTryLogin", "{}", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", call("Common", "loginStatus", "{}", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commonUiActionsDriveTheHeaderLoadingAndPage() {
        // Each CommonUI action changes the page directly: the header title, a toast, the swipe
        // container enabled, and finally the activity finishing.
        call("CommonUI", "setTitle", "{\"title\":\"我的课程\"}", false);
        CustomHeaderView header = page.findViewById(R.id.layout_head);
        assertEquals("我的课程", header.titleView.getText().toString());

        call("CommonUI", "nativeTips", "{\"tips\":\"已保存\"}", false);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        call("CommonUI", "enableRefresh", "{}", false);
        assertTrue(page.findViewById(R.id.swipe_container).isEnabled());

        call("CommonUI", "closePage", "{}", false);
        assertTrue(page.isFinishing());
    }

    @Test
    public void fetchAndStorageAnswerThePageAsynchronously() throws Exception {
        // Of the two httpGet calls, only one countrycode request reaches the server: the one
        // addressed to the other host. Its data object arrives as the query parameter page=2.
        call("Fetch", "httpGet", "{\"url\":\"" + server.url() + "other/users/sms/countrycode\"}", false);
        call("Fetch", "httpGet", "{\"url\":\"https://sapi.content-service.example/app/users/sms/countrycode\",\"data\":{\"page\":2}}", false);
        // String.valueOf turns a null script, before any script has run, into the text null, so
        // contains can be called safely on the result.
        MainLooper.idleUntil(() -> String.valueOf(lastScript()).contains("phone_code"));
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("countrycode")).count());
        assertEquals("2", server.received().stream().filter(r -> r.path.endsWith("countrycode")).findFirst().get().params.get("page"));

        assertEquals("success", JSON.parseObject(call("Storage", "setValueByKey", "{\"name\":\"grade\",\"value\":\"三年级\"}", true)).getString("status"));
        assertEquals("三年级", JSON.parseObject(call("Storage", "getValueByKey", "{\"name\":\"grade\"}", true)).getString("value"));

        // File actions answer asynchronously. The file named by name under path is written, then
        // read back by a second call.
        call("Storage", "setFileByPath", "{\"name\":\"note.txt\",\"path\":\"/notes/\",\"value\":\"第一课\"}", false);
        MainLooper.idleUntil(() -> lastScript().contains("success"));
        call("Storage", "getFileByPath", "{\"name\":\"note.txt\",\"path\":\"/notes/\"}", false);
        MainLooper.idleUntil(() -> lastScript().contains("第一课"));

        // A path that climbs with .. toward the shared_prefs directory gets a fail answer instead
        // of the preference file's content.
        call("Storage", "getFileByPath", "{\"name\":\"user_info.xml\",\"path\":\"/../shared_prefs/\"}", false);
        MainLooper.idleUntil(() -> lastScript().contains("fail"));
    }

    @Test
    public void debugAlertsAndImagesAreStoredAsBase64Jpeg() throws Exception {
        // naAlert shows its info as the message of an AlertDialog.
        call("Debug", "naAlert", "{\"info\":\"页面出错\"}", false);
        android.app.AlertDialog alert = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("页面出错", shadowOf(alert).getMessage().toString());

        call("Storage", "setImageByPath", "{\"name\":\"cover.jpg\",\"path\":\"/img/\",\"overwrite\":true,\"src\":\""
                + server.url() + "image/8x6.png\"}", false);
        MainLooper.idleUntil(() -> String.valueOf(lastScript()).contains("success"));
        call("Storage", "getImageByPath", "{\"name\":\"cover.jpg\",\"path\":\"/img/\"}", false);
        MainLooper.idleUntil(() -> lastScript().contains("value"));
        // Escaped line breaks left in the base64 value as backslash-n text are removed first. The
        // first two bytes are then compared with the JPEG start marker, showing the stored file is
        // JPEG even though the source was named .png.
        byte[] jpeg = android.util.Base64.decode(callbackJson().getString("value").replace("\\n", ""), android.util.Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // A source the server cannot supply makes setImageByPath answer fail.
        call("Storage", "setImageByPath", "{\"name\":\"gone.jpg\",\"path\":\"/img/\",\"src\":\"" + server.url() + "no-such.png\"}", false);
        MainLooper.idleUntil(() -> lastScript().contains("fail"));
    }

    @Test
    public void extraBridgesAnswerUserInfoSlideAndTeacherName() throws Exception {
        // getUserInformation answers with the stored user JSON under userinfo and the stored token
        // under usertoken.
        SPUtils.getInstance("user_info").putStringRes("user_info_json", "{\"parent\":{\"name\":\"王芳\"},\"students\":[{\"name\":\"小明\"}]}");
        SPUtils.getInstance("user_info").putStringRes("token", "t-2");
        call("UserInfo", "getUserInformation", "{}", false);
        JSONObject info = callbackJson();
        assertEquals("王芳", info.getJSONObject("userinfo").getJSONObject("parent").getString("name"));
        assertEquals("t-2", info.getString("usertoken"));

        call("zwwl", "isAllowSlide", "{\"allowSlide\":true}", false);

        List<String> names = new ArrayList<>();
        // HANDLE_METHOD is invoked statically with the action, a sync flag, a callback id and
        // function, the params and a TeacherNameCallback. The callback receives the teachername
        // value once.
        CourseSelectionBridge.HANDLE_METHOD.invoke(null, "getTeacherName", false, "cb", "fn",
                JSON.parseObject("{\"teachername\":\"李老师\"}"), (ssxk.business.courseselection.callback.TeacherNameCallback) names::add);
        assertEquals("[李老师]", names.toString());
    }

    @Test
    public void unknownActionsAndMissingParamsAnswerNothing() {
        // An unknown action, an unknown handler and params of null all leave the prompt result
        // null, and none of them closes the page.
        assertNull(call("Common", "noSuchAction", "{}", true));
        assertNull(call("NoSuchHandler", "x", "{}", true));
        assertNull(call("Common", "exeRouter", "null", true));
        assertFalse(page.isFinishing());
    }
}

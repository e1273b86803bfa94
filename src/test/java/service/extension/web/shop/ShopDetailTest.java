/*
 * Exercises the shop detail screen, the shop tabs and the shop web view. The detail screen is
 * opened the way a shop page's controller opens it when it intercepts a goods link.
 * shopPageController gives the link to ShopWebController.shouldOverrideUrl, takes the start intent
 * that was recorded and builds ShopDetailActivity from it, so each detail-screen test starts the
 * same way. Page events are injected with postMessage and checked through X5LogUtils log lines or
 * the started share intent. History, reloads and back presses are checked on the system WebView's
 * shadow. The login tests tie together the user_info token, the common config's user_login flag,
 * and dispatcher events 1 and 2.
 */
package service.extension.web.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.solnezo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import service.extension.web.youzan.base.BaseWebView;

import uniform.custom.widget.CustomHeaderView;

/**
 * A shop page opened from another shop page, its page events and its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
    /**
     * A goods link, which the detail tests expect shouldOverrideUrl to claim and open in
     * ShopDetailActivity.
     */
    private static final String GOODS = "https://shop.example/v2/goods/abc123";

    /**
     * setup() creates, starts and resumes the activity. Tests that pause and resume it use
     * shopPageController directly.
     */
    private static ShopDetailActivity openFromAShopPage() {
        return shopPageController().setup().get();
    }

    private static ActivityController<ShopDetailActivity> shopPageController() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The list controller sits on a throwaway BaseWebView of the launching activity, and only
        // its link handling is used.
        ShopWebController list = new ShopWebController(new BaseWebView(from), from);
        // true means the controller consumed the link instead of letting its web view load it.
        assertTrue(list.shouldOverrideUrl(GOODS, from));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ShopDetailActivity.class, opened);
    }

    /**
     * The shop page's web view wraps a system WebView, which the shadow assertions need.
     */
    private static WebView system(ShopDetailActivity page) {
        return (WebView) page.getWebView().getView();
    }

    /**
     * Handler output is observed as a substring of any message logged under the X5LogUtils tag.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("X5LogUtils").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void opensTheGoodsPageWithItsHeaderAndBackButton() {
        ShopDetailActivity page = openFromAShopPage();
        CustomHeaderView header = page.findViewById(R.id.custom_header_view);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, header.backImage.getVisibility());
        assertEquals(GOODS, shadowOf(system(page)).getLastLoadedUrl());
    }

    @Test
    public void eachPageEventReachesItsHandlerWithItsData() {
        ShopDetailActivity page = openFromAShopPage();
        BaseWebView browser = (BaseWebView) page.getWebView();

        // buyNow and addToCart carry an object with alias and title, addUp an array of goods, and
        // state no data. Each event is expected to log its own line.
        browser.postMessage("buyNow", "{\"alias\":\"abc123\",\"title\":\"数学思维课\"}");
        browser.postMessage("addToCart", "{\"alias\":\"abc123\",\"title\":\"数学思维课\"}");
        browser.postMessage("addUp", "[{\"alias\":\"abc123\"}]");
        browser.postMessage("state", "");
        // The handlers' logging is only checked after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("立即购买”事件---数学思维课"));
        assertTrue(logged("添加到购物车事件"));
        assertTrue(logged("结算"));
        assertTrue(logged("页面初始化完成"));

        // share is expected to start a chooser whose wrapped intent's text joins the title and
        // link with a colon.
        browser.postMessage("share", "{\"title\":\"数学思维课\",\"link\":\"" + GOODS + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("数学思维课:" + GOODS, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backGoesBackInTheShopBeforeClosing() {
        ShopDetailActivity page = openFromAShopPage();
        // the page went from the goods to the cart
        shadowOf(system(page)).pushEntryToHistory(GOODS);
        shadowOf(system(page)).pushEntryToHistory("https://shop.example/v2/cart");
        CustomHeaderView header = page.findViewById(R.id.custom_header_view);

        // With two history entries, the first click goes back in the web view and the activity
        // keeps running.
        header.backImage.performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(system(page)).getGoBackInvocations());

        // No history is left to go back through, so this click finishes the activity.
        header.backImage.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void returningReloadsThePageOnlyOnceItHasBackHistory() {
        // The controller is kept so the activity can be paused and resumed.
        ActivityController<ShopDetailActivity> controller = shopPageController().setup();
        WebView system = system(controller.get());
        // Without back history, a resume reloads nothing.
        controller.pause().resume();
        assertEquals(0, shadowOf(system).getReloadInvocations());

        shadowOf(system).pushEntryToHistory(GOODS);
        shadowOf(system).pushEntryToHistory("https://shop.example/v2/cart");
        // Once the page can go back, the next resume reloads it exactly once.
        controller.pause().resume();
        assertEquals(1, shadowOf(system).getReloadInvocations());
    }

    @Test
    public void theShopPagesUserInfoBridgeAnswersTheStoredToken() {
        // The token is stored under user_info before the page opens, and the UserInfo handler is
        // expected to read it from there.
        component.toolkit.utils.SPUtils.getInstance("user_info").putStringRes("token", "t-shop");
        ShopDetailActivity page = openFromAShopPage();
        WebView system = system(page);
        // The async message names callback cb1 and function onNative, and the reply comes back as
        // evaluated script that contains the token.
        shadowOf(system).getWebChromeClient().onJsPrompt(system, GOODS, "{\"handler\":\"UserInfo\",\"action\":\"getUserToken\","
                + "\"params\":{},\"callbackId\":\"cb1\",\"callbackFunction\":\"onNative\",\"msgType\":\"async\"}", "",
                new android.webkit.JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(system).getLastEvaluatedJavascript().contains("t-shop"));
    }

    @Test
    public void aLoginResultIsSyncedToTheShopAndAFailedOneClearsIt() throws Exception {
        ShopDetailActivity page = openFromAShopPage();
        java.util.List<Integer> events = new java.util.ArrayList<>();
        // Listeners for event types 1 and 2 record the order in which events are dispatched.
        component.event.EventDispatcher.getInstance().register(1, e -> events.add(e.getType()));
        component.event.EventDispatcher.getInstance().register(2, e -> events.add(e.getType()));
        component.toolkit.utils.SPUtils.getInstance("user_info").putStringRes("token", "t-9");

        // An OK result for request code 0x1000 sets user_login in the common config and is
        // expected to dispatch event 1.
        page.onActivityResult(0x1000, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(component.toolkit.utils.SPUtils.getInstance("ssxk_sp_common_config").getBoolean("user_login"));

        // A cancelled result clears user_login and dispatches event 2, so the recorded order is 1
        // then 2.
        page.onActivityResult(0x1000, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(component.toolkit.utils.SPUtils.getInstance("ssxk_sp_common_config").getBoolean("user_login"));
        assertEquals(java.util.Arrays.asList(1, 2), events);
    }

    @Test
    public void theStudyTabReloadsOnLoginEvents() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ssxk.business.study.fragment.StudyWebFragment tab = new ssxk.business.study.fragment.StudyWebFragment();
        // LOGIN is set before the tab is attached so its view is built with it.
        tab.setArg("LOGIN", true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView system = (WebView) tab.getWebView().getView();

        // Event 1 loads the paid-content page and event 2 the shop's login page, each checked by
        // URL prefix.
        component.event.EventDispatcher.getInstance().dispatch(new component.event.EventMessage(1, null));
        assertTrue(shadowOf(system).getLastLoadedUrl().startsWith("https://h5.youzan.com/v2/ump/paidcontent?page=mypay"));
        component.event.EventDispatcher.getInstance().dispatch(new component.event.EventMessage(2, null));
        assertTrue(shadowOf(system).getLastLoadedUrl().startsWith("https://passport.youzan.com/login?redirectUrl="));
    }

    @Test
    public void theShopTabKeepsItsRequestedHeaderWhenRecreated() {
        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        ssxk.business.courseselection.study.web.RefreshWebFragment tab = new ssxk.business.courseselection.study.web.RefreshWebFragment();
        // setArg chains, and the tab is given a title and hideheader.
        tab.setArg("title", "学习").setArg("hideheader", true);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        // After recreation the restored tab still shows its header with the requested title, even
        // though hideheader was set.
        host.recreate();
        View restored = host.get().getSupportFragmentManager().findFragmentByTag("tab").getView();
        CustomHeaderView header = restored.findViewById(R.id.custom_header_view);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("学习", header.titleView.getText().toString());
    }

    @Test
    public void theShopWebViewRunsScriptsAndHandlesOddLinks() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView browser = new BaseWebView(from);
        ShopWebController controller = new ShopWebController(browser, from);
        WebView system = (WebView) browser.getView();
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, system.getSettings().getMixedContentMode());

        // callJsFunction evaluates a script naming the callback function, and the result callback
        // here ignores its value.
        controller.callJsFunction("cb1", "onNative", "{}", v -> { });
        assertTrue(shadowOf(system).getLastEvaluatedJavascript().contains("onNative"));
        // actionhideBottom is expected to load a javascript: URL rather than evaluate a script.
        browser.actionhideBottom();
        assertTrue(shadowOf(system).getLastLoadedUrl().startsWith("javascript:"));

        // A URL with a bare percent sign, which is not valid percent-encoding, is not overridden,
        // so the web view loads it itself.
        assertFalse(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "https://shop.example/v2/goods/abc?off=50%"));
    }
}

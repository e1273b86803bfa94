/*
 * Starts the app under Robolectric and checks what launch does. The application registers service
 * implementations and fetches a remote config, and SplashActivity opens either CommonActivity with
 * the bundled privacy agreement, or RootActivity once agreement is stored. Agreement actions are
 * sent as the page's script would send them, as a JSON message through the WebChromeClient's
 * onJsPrompt, and their effects are read from preferences and started intents. NormalWebActivity
 * is checked for loading a bundled document, closing from its header, and showing an error view
 * after a timeout that retry reloads. The server's app version is set once for all tests.
 */
package com.solnezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solnezo.app.base.webview.NormalWebActivity;
import com.solnezo.app.common.CommonActivity;
import com.solnezo.app.main.RootActivity;
import com.solnezo.app.splash.SplashActivity;

import component.interfaces.IAppContext;
import component.interfaces.StorageInfo;
import component.toolkit.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;
import service.interfaces.zwwl.ZwwlServiceTransfer;

import testutil.MainLooper;
import testutil.WithStandInServer;
import uniform.custom.widget.CommonPaddingView;

/**
 * The program's start as a phone runs it: SsxkApp, then the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends WithStandInServer {
    /**
     * The asset the agreement page loads, also given as the page URL in simulated prompts.
     */
    private static final String AGREEMENT_PAGE = "file:///android_asset/privacy_agreement.html";

    /**
     * Runs once before any test in the class; the config test waits for getApp_ver to report this
     * same version.
     */
    @BeforeClass
    public static void prepareServer() {
        server.config.appVersion = "2.0.0";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the launcher and returns the screen it opened, or null. */
    private static Intent launch() {
        // What SplashActivity starts is recorded on the application's shadow, so the next started
        // activity is read from there, or null if none.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Builds {"handler":"agreePro","action":...,"params":...} with params inserted as raw text, so
     * it must already be JSON such as "{}", and passes it to onJsPrompt with a no-op
     * JsPromptResult; returns the action unchanged.
     */
    private static String prompt(WebView webView, String action, String params) throws Exception {
        JsPromptResult result = new JsPromptResult(answered -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, AGREEMENT_PAGE,
                "{\"handler\":\"agreePro\",\"action\":\"" + action + "\",\"params\":" + params + "}", "", result);
        return action;
    }

    @Test
    public void startRegistersTheImplementationsAndFetchesTheRemoteConfig() throws Exception {
        assertTrue(app() instanceof SsxkApp);
        // Each registry must return the concrete class startup registered: the com.solnezo
        // implementations for the app's own slots and the com.alvobex ones for the passport slots.
        assertTrue(ServiceTransfer.$().getBaseApi() instanceof com.solnezo.app.base.serviceimpl.BaseApiImpl);
        assertTrue(ServiceTransfer.$().getImplClass("passport_baseApi") instanceof com.alvobex.passport.base.serviceimpl.BaseApiImpl);
        assertTrue(PassportServiceTransfer.$().getImplClass("passport_net_service") instanceof com.alvobex.passport.base.serviceimpl.NetImpl);
        assertTrue(ZwwlServiceTransfer.$().getiNetService() instanceof com.solnezo.app.base.serviceimpl.NetImpl);
        IAppContext appContext = StorageInfo.getInstance().getAppContext("appContext");
        assertTrue(appContext instanceof com.solnezo.app.base.componentimpl.AppContextImpl);
        // ARouter.getInstance throws if ARouter has not been initialised, so this call checks that
        // startup did it.
        ARouter.getInstance();

        // The config arrives asynchronously, so the test waits until getApp_ver reports the
        // server's version, then checks that the /config/ request carried key ssxk_app_Android.
        MainLooper.idleUntil(() -> "2.0.0".equals(ZwwlServiceTransfer.$().getiConfig().getApp_ver(app())));
        assertEquals("ssxk_app_Android", server.received().stream()
                .filter(r -> r.path.equals("/config/")).findFirst().get().params.get("key"));
    }

    /**
     * Native graphics and a 360 by 640 dp screen at xxhdpi, a factor of 3, give a 1080 by 1920
     * pixel device, so the decor view draws to a real bitmap; the PNG is written but never
     * compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void freshStartShowsTheAgreementPageInCommonActivity() throws Exception {
        // With no agreement flag stored, the launcher opens CommonActivity, whose WebView loads
        // the bundled agreement.
        Intent opened = launch();
        assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());

        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
        assertEquals(AGREEMENT_PAGE, shadowOf(page.getWebView()).getLastLoadedUrl());

        View screen = page.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void agreeStoresTheFlagAndClosesThePage() throws Exception {
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, launch()).setup().get();
        // The agree action stores is_agree_privacy_agreement in ssxk_sp_common_config, starts
        // RootActivity and finishes the page.
        prompt(page.getWebView(), "agree", "{}");

        assertTrue(SPUtils.getInstance("ssxk_sp_common_config").getBoolean("is_agree_privacy_agreement"));
        assertEquals(RootActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void userAgreementOpensTheBundledPageWhoseHeaderClosesIt() throws Exception {
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, launch()).setup().get();
        prompt(page.getWebView(), "handlerUserAgreement", "{\"userAgreementUrl\":\"agreement.html\"}");

        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(NormalWebActivity.class.getName(), opened.getComponent().getClassName());
        NormalWebActivity doc = Robolectric.buildActivity(NormalWebActivity.class, opened).setup().get();
        assertEquals("file:////android_asset/agreement.html", shadowOf(doc.webView).getLastLoadedUrl());
        assertEquals("用户服务协议", doc.headerView.titleView.getText().toString());

        // The header's back view finishes the document activity.
        doc.headerView.backView.performClick();
        assertTrue(doc.isFinishing());
    }

    @Test
    public void aPageThatTimesOutShowsTheErrorViewAndRetryReloads() {
        Intent intent = new Intent(app(), NormalWebActivity.class).putExtra("url", "https://site.example/slow");
        NormalWebActivity doc = Robolectric.buildActivity(NormalWebActivity.class, intent).setup().get();
        CommonPaddingView padding = doc.findViewById(R.id.common_padding_view);
        // onPageStarted is called directly to begin the page load; right after it the error view
        // is still hidden.
        shadowOf(doc.webView).getWebViewClient().onPageStarted(doc.webView, "https://site.example/slow", null);
        assertFalse(padding.findViewById(R.id.ll_padding_error).isShown());

        // Advancing the main looper by 15 seconds with no onPageFinished call is enough for the
        // timeout to show ll_padding_error.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(padding.findViewById(R.id.ll_padding_error).isShown());

        // Loading about:blank first changes the last loaded URL, so the check after retry proves
        // btn_padding_reload loaded the original URL again.
        doc.webView.loadUrl("about:blank");
        padding.findViewById(R.id.btn_padding_reload).performClick();
        assertEquals("https://site.example/slow", shadowOf(doc.webView).getLastLoadedUrl());
    }

    @Test
    public void aSecondStartAfterAgreeingSkipsTheAgreement() {
        // With the flag stored before launch, SplashActivity goes straight to RootActivity.
        SPUtils.getInstance("ssxk_sp_common_config").putBoolean("is_agree_privacy_agreement", true);
        assertEquals(RootActivity.class.getName(), launch().getComponent().getClassName());
    }
}

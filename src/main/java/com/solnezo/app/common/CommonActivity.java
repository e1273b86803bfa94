/*
 * Web page screen reached through the "/common/activity" route, configured entirely by intent
 * extras. initViews injects those extras into the fields before the base setup runs, and the
 * protected overrides hand the field values to BaseWebActivity. As an AgreementView, it receives
 * the "agreePro" bridge calls from onExtraBridge. Those calls either record acceptance and move to
 * the root page, or open a bundled agreement page in the normal web view.
 */
package com.solnezo.app.common;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.solnezo.app.R;
import com.solnezo.app.common.bridge.CommonActivityBridge;
import com.solnezo.app.common.view.AgreementView;

import component.toolkit.utils.SPUtils;

import service.extension.web.BaseWebActivity;

@Route(path = "/common/activity")
public class CommonActivity  extends BaseWebActivity implements AgreementView {

    @Autowired(name = "title")
    protected String title;

    @Autowired(name = "url")
    protected String url;

    @Autowired(name = "refresh")
    protected boolean refresh;

    @Autowired(name = "login")
    protected boolean login;

    @Autowired(name = "share")
    protected boolean share;

    /**
     * hasNativeHeader returns this value unchanged, so the default true reports a native header
     * unless the intent sets "hideheader" to false.
     */
    @Autowired(name = "hideheader")
    protected boolean hideHeader = true;

    /**
     * hideBackImage returns the negation, so the back image is shown by default and hidden only
     * when "is_display_back" is false.
     */
    @Autowired(name = "is_display_back")
    protected boolean displayBack = true;

    /**
     * 打开网页页面
     */
    public void openWebPage(String url, String title) {
        // Opens a separate web view page with the given url and title as extras, using the
        // transfer animations for the transition.
        ARouter.getInstance().build("/webview/normal").withTransition(R.anim.transfer_in, R.anim.transfer_out).withString("url", url).withString("title", title).navigation(this);
    }

    @Override
    public void onAgree() {
        // The acceptance flag is saved before navigating, and finish() then removes this page, so
        // going back from the root page does not return here.
        SPUtils.getInstance("ssxk_sp_common_config").putBoolean("is_agree_privacy_agreement",true);
        ARouter.getInstance().build("/root/page").navigation(this);
        finish();
    }

    @Override
    public void openPrivacyPolicy(String url) {
        // The url argument is not read; the bundled privacy policy asset always opens, titled with
        // the localized string.
        openWebPage("file:////android_asset/privacyPolicy.html",getResources().getString(R.string.str_privacy_agreement));
    }

    @Override
    protected String getHeaderColor() {
        return null;
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    public void onHeaderBackClick() {
        super.onHeaderBackClick();
        // Runs after the base back handling, so pressing the header back button also closes this
        // activity.
        finish();
    }

    @Override
    public boolean hideBackImage() {
        return !displayBack;
    }


    @Override
    protected void initViews(Intent intent) {
        // Injection has to come before super.initViews so the base setup sees the extras rather
        // than the field defaults.
        ARouter.getInstance().inject(this);
        super.initViews(intent);
    }

    @Override
    protected boolean hasNativeHeader() {
        return hideHeader;
    }

    @Override
    protected boolean hasShareButton() {
        return share;
    }

    @Override
    protected boolean isLoadingEnabled() {
        // The loading switch is driven by the "login" extra, which defaults to false.
        return login;
    }

    @Override
    protected boolean isAlwaysRefresh() {
        return refresh;
    }

    @Override
    protected String getPageTitle() {
        // A null or empty title is replaced by a fixed default and stored back, so later calls
        // return the same default.
        if (title == null || title.length() == 0) {
            title = "双师小课";
        }
        return title;
    }

    @Override
    protected String getPageUrl() {
        return url;
    }


    /////////////////////////////////////////////////////////BRIDGE/////////////////////////////////////////////////////
    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {

        try {
            // Only the agreePro handler goes to the bridge; everything else, and any failure in it,
            // falls to the base handler.
            if (CommonActivityBridge.HANDLE_NAME.equals(handler)) {
                // handle is static, so invoke gets null as its receiver and this activity is
                // passed as the AgreementView. Its result is returned as is, so an unknown action,
                // or a void target method, yields null here instead of reaching super.
                return (String) CommonActivityBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onExtraBridge(handler, action, sync, callbackId, callbackFunction, params);
    }

    @Override
    public void openUserAgreement(String url) {
        // As with the privacy policy, the url argument is ignored and the bundled agreement asset
        // opens under the localized service agreement title.
        openWebPage("file:////android_asset/agreement.html",getResources().getString(R.string.str_service_agreement));
    }
}

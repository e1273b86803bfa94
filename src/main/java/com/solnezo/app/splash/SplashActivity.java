/*
 * Reads one stored flag, forwards to the matching page, then closes itself at once.
 */
package com.solnezo.app.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import component.toolkit.utils.SPUtils;

import uniform.custom.constant.PrefKeys;
import uniform.custom.constant.RouterPaths;

/**
 * The launcher: the privacy agreement page until the user has agreed, the root page after.
 */
@Route(path = RouterPaths.SplashPaths.splashPage)
public class SplashActivity extends AppCompatActivity {
    static final String AGREEMENT_PAGE = "file:///android_asset/privacy_agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a fresh install goes to the agreement page.
        if (SPUtils.getInstance(PrefKeys.SpKeys.commonConfigSpFile).getBoolean(PrefKeys.SpKeys.privacyAgreed)) {
            ARouter.getInstance().build(RouterPaths.RootPaths.rootPage).navigation(this);
        } else {
            ARouter.getInstance().build(RouterPaths.CommonPaths.commonActivity)
                    .withString("url", AGREEMENT_PAGE).navigation(this);
        }
        // Finishing right after navigating keeps the splash out of the back stack, so Back from
        // the next page does not return here.
        finish();
    }
}

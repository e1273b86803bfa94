package com.alvobex.passport.presentation.view.activity.base;

import uniform.custom.widget.LoadingDialog2;

/**
 * Base for the passport screens: the app's base screen (layout, then initViews, then
 * initListener) with a loading dialog.
 */
public abstract class BaseAppCompatActivity extends uniform.custom.activity.BaseAppCompatActivity {

    private LoadingDialog2 loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}

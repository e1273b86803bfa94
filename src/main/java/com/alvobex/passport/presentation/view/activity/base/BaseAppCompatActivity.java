/*
 * Adds three things to the shared base screen. It registers the activity with AppManager on
 * create. It keeps a permission handler that receives the system's permission results, and a
 * single loading dialog that showLoading and hideLoading toggle. The handler and the dialog sit in
 * fields built on first use, so a subclass can call getHandlerPermissions or showLoading without
 * any setup of its own.
 */
package com.alvobex.passport.presentation.view.activity.base;

import android.os.Bundle;

import pass.uniform.custom.manager.AppManager;
import pass.uniform.custom.util.permission.PermissionHandler;
import pass.uniform.custom.util.permission.PermissionHandlerImpl;

import uniform.custom.widget.LoadingDialog2;

/**
 * Base for the passport screens: the app's base screen (layout, then initViews, then
 * initListener) with a loading dialog and the call-permission handler.
 */
public abstract class BaseAppCompatActivity extends uniform.custom.activity.BaseAppCompatActivity {

    private LoadingDialog2 loadingDialog;
    private PermissionHandler handlerPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the activity is already in AppManager while
        // the base class builds the screen.
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Overriding this swaps in another PermissionHandler; it runs once, on the first
     * getHandlerPermissions call.
     */
    public PermissionHandler createHandlerPermissions() {
        return new PermissionHandlerImpl(this);
    }

    public PermissionHandler getHandlerPermissions() {
        if (handlerPermissions == null) {
            handlerPermissions = createHandlerPermissions();
        }
        return handlerPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; the permission names are dropped.
        getHandlerPermissions().onRequestPermissionsResult(requestCode, grantResults);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        // Skipped while the activity is finishing or the dialog is already up, so repeated calls
        // never stack a second show.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open dialog before the activity is torn down.
        hideLoading();
        super.onDestroy();
    }
}

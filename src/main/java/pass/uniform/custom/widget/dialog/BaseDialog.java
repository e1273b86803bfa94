/*
 * Fits BaseViewDialog to subclasses: createContentView keeps the view from getContentView in the
 * view field, and initData runs initView and then initListener, both empty unless overridden. The
 * show, state and dismiss methods pass straight to the dialog's own calls.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import uniform.custom.widget.BaseViewDialog;

/**
 * The passport's name for the app's base dialog: getContentView builds the view, then initView
 * and initListener run.
 */
public abstract class BaseDialog extends BaseViewDialog {

    /**
     * Null until createContentView has run.
     */
    protected View view;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        view = getContentView(inflater);
        return view;
    }

    @Override
    protected void initData() {
        initView();
        initListener();
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected void initView() {
    }

    protected void initListener() {
    }

    /**
     * The given views are passed to bindDismissClicks.
     */
    protected void setClickViews(View[] views) {
        bindDismissClicks(views);
    }

    public void showDialog() {
        show();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public void dismissDialog() {
        dismiss();
    }
}

/*
 * Base for dialogs whose body is a view built by a subclass: the constructor inflates that view,
 * wraps it in a Dialog with the style from getStyle, then calls the initWindow and initData hooks.
 * show runs onBeforeShow on every call before showing, and the other methods forward to the
 * wrapped dialog.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import uniform.custom.R;

/**
 * 基础弹出对话框
 */

public abstract class BaseViewDialog {

    protected Context context;

    protected Dialog dialog;

    protected View contentView;

    /**
     * createContentView, getStyle, initWindow and initData all run inside this constructor, before
     * a subclass's own field initializers and constructor body, so overrides must not depend on
     * subclass fields.
     */
    public BaseViewDialog(Context mContext) {
        this.context = mContext;
        contentView = createContentView(LayoutInflater.from(context));
        dialog = new Dialog(mContext, getStyle());
        dialog.setCancelable(true);// 可以用“返回键”取消
        dialog.setCanceledOnTouchOutside(true);// 设置弹出框可点击外部取消
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initWindow();
        initData();
    }

    protected abstract View createContentView(LayoutInflater inflater);

    protected int getStyle() {
        return R.style.MyDialog;
    }

    protected void initData() {

    }

    protected void initWindow() {

    }

    /**
     * Each given view closes the dialog when clicked, replacing any click listener it had.
     */
    protected void bindDismissClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void cancel() {

        dialog.cancel();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public boolean isShowing() {

        return dialog.isShowing();
    }

    /**
     * onBeforeShow runs even when the dialog is already showing, so it can refresh content on
     * every call.
     */
    public void show() {
        onBeforeShow(contentView);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void onBeforeShow(View contentView) {

    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

}

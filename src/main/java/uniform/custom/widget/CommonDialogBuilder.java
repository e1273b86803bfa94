/*
 * Dialog base with fluent setters whose return type T is the concrete subclass, so chained calls
 * keep the subclass's methods; each setter casts this to T unchecked. Gravity and window animation
 * settings are stored until onCreate applies them to the window, and the static factories create
 * the three dialog types used elsewhere.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import pass.uniform.custom.widget.dialog.CustomBaseDialog;
import pass.uniform.custom.widget.dialog.CustomWarnDialog;

import uniform.custom.R;

/**
 * 自定义对话框封装类
 */

public class CommonDialogBuilder<T> extends Dialog {
    /**
     * -1 means unset for both this and gravity: onCreate then skips the animation call and falls
     * back to CENTER gravity.
     */
    protected int windowAnimations = -1;
    protected int gravity = -1;
    //是否全屏
    protected boolean fullScreen = false;
    protected Context context;
    public CommonDialogBuilder(Context context) {
        super(context, R.style.custom_common_dialog);
        this.context = context;
    }

    /**
     * 创建一个提示Dialog
     */
    public static CustomWarnDialog createWarnDialog(Context context) {
        CustomWarnDialog warnDialog = new CustomWarnDialog(context);
        return warnDialog;
    }

    public T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    public T setWindowAnimations(int styleRes) {
        this.windowAnimations = styleRes;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }

        if (windowAnimations != -1) {
            window.setWindowAnimations(windowAnimations);
        }
    }

    /**
     * 创建一个自定义的Dialog
     */
    public static ContentDialog<ContentDialog> createCustomDialog(Context context) {
        ContentDialog contentDialog = new ContentDialog(context);
        return contentDialog;
    }

    /**
     * Only stored here; ContentDialog reads it in its onCreate.
     */
    public T setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return (T) this;
    }

    /**
     * 创建一个CustomBaseDialog
     */
    public static CustomBaseDialog createBaseDialog(Context context) {
        CustomBaseDialog customBaseDialog = new CustomBaseDialog(context);
        return customBaseDialog;
    }
}

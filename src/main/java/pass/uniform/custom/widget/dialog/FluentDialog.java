/*
 * Base for chained dialog builders. Each subclass passes its own type as T, so setGravity,
 * setAnimStyle and setFullScreen return the subclass and calls can be chained. These setters only
 * record values, and onCreate applies gravity and animation to the window, so they must be called
 * before the dialog is first shown. The static factories create the concrete subclasses.
 */
package pass.uniform.custom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import pass.uniform.custom.R;

@SuppressWarnings("unchecked")
public class FluentDialog<T> extends Dialog {

    protected Context context;

    /**
     * -1 means unset. Gravity then falls back to CENTER, and no window animation is applied.
     */
    protected int animStyle = -1;
    protected int gravity = -1;
    /**
     * Read by subclasses such as TextDialog, which make the window fill the screen.
     */
    protected boolean fullScreen = false;

    public FluentDialog(Context context) {
        super(context, R.style.custom_common_dialog);
        this.context = context;
    }

    public static CustomWarnDialog warnDialog(Context context) {
        return new CustomWarnDialog(context);
    }

    public T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    public T setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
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
        if (animStyle != -1) {
            window.setWindowAnimations(animStyle);
        }
    }

    public static TextDialog<TextDialog> textDialog(Context context) {
        return new TextDialog<TextDialog>(context);
    }

    /**
     * @param fullScreen 是否需要全屏
     */
    public T setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return (T) this;
    }

    public static CustomBaseDialog baseDialog(Context context) {
        return new CustomBaseDialog(context);
    }

}

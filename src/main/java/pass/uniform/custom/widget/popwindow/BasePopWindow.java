/*
 * Builds the popup inside the constructor: getContentView first, then the focus, outside-touch and
 * background settings, then the initView and initListener hooks. These hooks run inside the
 * superclass constructor, so a subclass's field initializers have not yet run when the hooks
 * execute.
 */
package pass.uniform.custom.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window around the view getContentView builds; initView and initListener run after it.
 * Touching outside closes it.
 */
public abstract class BasePopWindow {

    protected Context context;
    protected PopupWindow popupWindow;
    protected View contentView;

    public BasePopWindow(Context context) {
        this.context = context;
        contentView = getContentView(context);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable is set because PopupWindow relies on a background to catch
        // outside touches on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        initView();
        initListener();
    }

    protected abstract View getContentView(Context context);

    protected abstract void initView();

    protected abstract void initListener();

    public void show(View view) {
        popupWindow.showAsDropDown(view);
    }

    public void showBelow(View view) {
        show(view);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Dismissing is skipped when the popup is already hidden, so dismiss can be called at any
     * time.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

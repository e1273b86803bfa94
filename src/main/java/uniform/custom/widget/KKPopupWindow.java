package uniform.custom.widget;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The app's popup window, which PopupHelper configures and AnimatedPopupWindow animates.
 */
public class KKPopupWindow extends PopupWindow {

    /**
     * Adds nothing to PopupWindow; settings come from whoever builds it.
     */
    public KKPopupWindow(Context context) {
        super(context);
    }
}

package pass.uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The passport's name for the common header (back view and title).
 */
public class CustomHeaderView extends uniform.custom.widget.CustomHeaderView {

    public CustomHeaderView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor when the view is declared in XML.
     */
    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package uniform.custom.widget;

import android.content.Context;
import android.view.View;

/**
 * The night-mode veil laid over a page: translucent black, letting touches through.
 */
public class DayNightView extends View {

    public DayNightView(Context context) {
        super(context);
        // Alpha 0x66 is 102 of 255: about 40% black over the page.
        setBackgroundColor(0x66000000);
    }
}

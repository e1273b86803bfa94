/*
 * A badge that keeps one GradientDrawable as its background, so setStrokeWidth changes the ring on
 * that same drawable in place.
 */
package uniform.custom.widget.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab's badge: white text on a red rounded background, with an optional white ring.
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.parseColor("#F23030"));
        // A radius far above any badge height rounds the ends fully, giving a pill shape, or a
        // circle when width equals height.
        background.setCornerRadius(100f);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setStrokeWidth(int strokeWidth) {
        // A width of 0 draws no ring.
        background.setStroke(strokeWidth, Color.WHITE);
    }
}

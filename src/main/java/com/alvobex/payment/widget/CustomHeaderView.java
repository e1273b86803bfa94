package com.alvobex.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The payment module's names for the common header's back icon and title.
 */
public class CustomHeaderView extends uniform.custom.widget.CustomHeaderView {
    public ImageView ivLeft;
    public TextView tvCenter;

    public CustomHeaderView(Context context) {
        // Code-built headers pass null attrs, the same as an empty XML attribute set.
        this(context, null);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The aliases are copied after super, so they hold whatever the base set by then. A later
        // replacement in the base is not reflected here.
        ivLeft = backImage;
        tvCenter = titleView;
    }
}

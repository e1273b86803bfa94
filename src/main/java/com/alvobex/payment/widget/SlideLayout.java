package com.alvobex.payment.widget;

import android.content.Context;

/**
 * The payment module's name for the swipe-to-close layout.
 */
public class SlideLayout extends uniform.custom.widget.SlideLayout {

    public SlideLayout(Context context) {
        super(context);
    }

    /**
     * Only a public name for the parent's attachToDecor.
     */
    public void bind() {
        attachToDecor();
    }
}

package com.alvobex.payment.widget;

import android.content.Context;

import uniform.custom.widget.LoadingDialog2;

/**
 * The payment module's name for the loading dialog.
 */
public class PayLoadingDialog extends LoadingDialog2 {

    /**
     * Adds nothing to LoadingDialog2; the dialog is built there for this context.
     */
    public PayLoadingDialog(Context context) {
        super(context);
    }
}

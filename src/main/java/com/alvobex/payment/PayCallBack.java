/*
 * Reports a payment's result: success, user cancel, or error message.
 */
package com.alvobex.payment;

public interface PayCallBack {
    void onPaySuccess();
    void onPayCancel();
    void onPayError(String e);
}

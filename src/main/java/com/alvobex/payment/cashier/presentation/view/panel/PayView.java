/*
 * Outcome callbacks a payment screen implements: cancel, failure, success, or an exception
 * carrying an error message.
 */
package com.alvobex.payment.cashier.presentation.view.panel;

public interface PayView {

    /**
     * 支付取消
     */
    public void onPayCancel();

    /**
     * 支付失败
     */
    public void onPayError();

    /**
     * 支付成功
     */
    public void onPaySuccess();

    /**
     * 支付异常
     */
    public void onPayException(String errorMessage);
}

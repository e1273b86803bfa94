/*
 * Entry point of the payment module. init records the debug flag and application context, then
 * registers the service implementation class name under "pay_baseApi". The two jump methods store
 * a callback in one static field, which PayActivity or ZeroPayActivity can read through
 * getPayCallBack, and then start that activity with the order data as intent extras. WeChat
 * results arriving from outside are forwarded to the CashierPresenter singleton.
 */
package com.alvobex.payment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.alvobex.payment.activitystack.ScreenManager;
import com.alvobex.payment.cashier.presentation.presenter.CashierPresenter;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;
import com.alvobex.payment.cashier.presentation.view.activity.ZeroPayActivity;
import com.alvobex.payment.constants.ConfigIsDebug;

import component.toolkit.utils.App;

import executor.context.ContextInitializer;

import service.interfaces.ServiceTransfer;

public class PayManager {

    /**
     * There is a single static slot, so a new jump call replaces the callback of any earlier
     * payment still in progress.
     */
    private static PayCallBack payCallBack;

    public static void clearActivityStack() {
        // Finishes every activity tracked by ScreenManager, which covers only activities that were
        // pushed onto its stack.
        ScreenManager.getInstance().finishAllActivity();
    }

    public static PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public static void init(Application application, boolean isDebug) {
        // Any exception during setup is printed and swallowed, so init never throws; the later
        // steps are skipped once one of them fails.
        try {
            ConfigIsDebug.getInstance().setIsDebug(isDebug);
            App.getInstance().app = application;
            ContextInitializer.init(application);
            onAppCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void injectServiceImpl() {
        // Registers the implementation by class name only, so the class is located through
        // ServiceTransfer by the key "pay_baseApi" rather than instantiated here.
        ServiceTransfer.$().setImplClassName("pay_baseApi", "com.alvobex.payment.base.serviceimpl.BaseApiImpl");
    }

    /**
     * The callback is stored before the activity starts, so it is already available when
     * PayActivity reads it. The four strings travel as the extras order_price, product_name,
     * order_num and token.
     */
    public static void jumpCashier(Context context, String orderPrice, String productName, String orderNum, String token, PayCallBack callBack) {
        payCallBack = callBack;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("order_price", orderPrice);
        intent.putExtra("product_name", productName);
        intent.putExtra("order_num", orderNum);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    /**
     * Same flow as jumpCashier, but without a price or product name, since only order_num and
     * token are sent.
     */
    public static void jumpZeroPay(Context context, String orderNum, String token, PayCallBack callBack) {
        payCallBack = callBack;
        Intent intent = new Intent(context, ZeroPayActivity.class);
        intent.putExtra("order_num", orderNum);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    private static void onAppCreate() {
        injectServiceImpl();
    }

    public static void setWxPayResult(BaseResp baseResp) {
        CashierPresenter.getInstance().setWxPayResult(baseResp);
    }
}

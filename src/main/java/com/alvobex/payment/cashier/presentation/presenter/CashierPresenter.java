/*
 * Drives one checkout from fetching payment info to confirming the order, shared as a lazily
 * created singleton. init must run first to supply the context, view, UseCaseHandler and both use
 * cases. getPayInfo then fetches the order info, remembers the order number and token, and starts
 * the channel's payment SDK. A successful payment, reported by the ALI callback or by
 * setWxPayResult, starts a Timer that polls getOrderResult every 2 seconds. Polling ends on a paid
 * result or after the retry limit, and the loading dialog, order number, token and poll count are
 * shared across all these steps.
 */
package com.alvobex.payment.cashier.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayUtils;
import com.alvobex.payment.cashier.data.model.OrderResultEntity;
import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.domain.GetOrderResult;
import com.alvobex.payment.cashier.domain.GetPayResult;
import com.alvobex.payment.cashier.presentation.view.panel.PayView;
import com.alvobex.payment.widget.PayLoadingDialog;

import app.base.usecase.UseCase;
import app.base.usecase.UseCaseHandler;

import java.util.Timer;
import java.util.TimerTask;

public class CashierPresenter {

    private UseCaseHandler mUseCaseHandler;
    private PayView payView;
    /**
     * onDestroy clears this, so the next getInstance builds a new presenter that needs init again.
     */
    private static CashierPresenter cashierPresenter = null;
    private GetPayResult mGetPayResult;
    private GetOrderResult mGetOrderResult;
    private Context mContext;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Counts the polls issued in the current round. startTimer and startZeroTimer leave it as it
     * is, so only stopTimer starts a new round from 0.
     */
    private int count = 0;
    /**
     * These are set by getPayInfo (the token first, then order_no from the reply) or by
     * startZeroTimer, and every poll sends them.
     */
    private String order_no = "", token = "";
    /**
     * The caller of getPayInfo supplies this dialog; the presenter shows and dismisses it at each
     * step but never creates it.
     */
    private PayLoadingDialog loadingDialog = null;

    private CashierPresenter() {
    }

    public static CashierPresenter getInstance() {
        if (cashierPresenter == null) {
            synchronized (CashierPresenter.class) {
                if (cashierPresenter == null) {
                    cashierPresenter = new CashierPresenter();
                }
            }
        }
        return cashierPresenter;
    }

    /**
     * Alipay reports through PayCallBack here; WeChat passes no callback, so its outcome
     * must come in through setWxPayResult.
     */
    private void pay(int channel, String orderInfo){

        // A channel other than the two constants falls through without starting a payment, so no
        // polling starts and the view gets no callback.
        switch (channel){

            case PayUtils.PAY_TYPE_ALI:
                PayUtils.getInstance().pay(mContext, PayUtils.PAY_TYPE_ALI, orderInfo, new PayCallBack() {
                    @Override
                    public void onPaySuccess() {
                        // Success reported by the SDK is not final; the order is then confirmed by
                        // polling the server.
                        startTimer();
                    }

                    @Override
                    public void onPayError(String msg) {
                        if(loadingDialog != null) loadingDialog.dismiss();
                        if (payView != null) payView.onPayError();
                    }

                    @Override
                    public void onPayCancel() {
                        if(loadingDialog != null) loadingDialog.dismiss();
                        if (payView != null) payView.onPayCancel();
                    }
                });

                break;
            case PayUtils.PAY_TYPE_WX:
                PayUtils.getInstance().pay(mContext, PayUtils.PAY_TYPE_WX, orderInfo, null);
                break;
        }
    }

    private void startTimer() {
        if (loadingDialog != null) loadingDialog.show();

        // stopTimer nulls a cancelled Timer, so a fresh one is made here. A live Timer is reused
        // with only its old task cancelled, so one task polls at a time.
        if (mTimer == null) mTimer = new Timer();
        if (mTimerTask != null) mTimerTask.cancel();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so the dialog and view callbacks are posted to the
                // UI thread.
                if (count < 10) {
                    getOrderResult(order_no);
                    count++;
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            stopTimer();
                            if (payView != null) payView.onPayError();
                        }
                    });
                }
            }
        };
        if (mTimer != null && mTimerTask != null) {
            // With delay 0 and period 2000 ms, queries go out at 0, 2, …, 18 s with count 0 to 9.
            // The tick at 20 s finds count 10 and ends the round with onPayError, unless a paid
            // result stopped it earlier.
            mTimer.schedule(mTimerTask, 0, 2000);
        }

    }

    private void stopTimer() {

        if(loadingDialog != null) loadingDialog.dismiss();

        // 停止计时器
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer cannot schedule again, so it is dropped and the next start creates
            // a new one.
            mTimer.purge();
            mTimer = null;
        }

        count = 0;
    }

    public void getOrderResult(String order_no) {

        GetOrderResult.RequestValues.Params params = new GetOrderResult.RequestValues.Params();
        params.order_no = order_no;
        params.token = token;

        // Each poll sends its request before incrementing count, so a reply handled after the
        // tenth poll sees count 10 and ends the round with onPayException. Earlier unpaid replies
        // and errors are ignored, and polling continues.
        mUseCaseHandler.execute(mGetOrderResult, new GetOrderResult.RequestValues(params), new UseCase.UseCaseCallback<GetOrderResult.ResponseValue>() {

            @Override
            public void onSuccess(GetOrderResult.ResponseValue response) {
                OrderResultEntity orderResultEntity = response.result;
                // A null entity is ignored, leaving the next tick to query again.
                if (orderResultEntity != null) {
                    if (orderResultEntity.isResult()) {
                        stopTimer();
                        if (payView != null) payView.onPaySuccess();
                    } else {
                        if (count > 9) {
                            stopTimer();
                            if (payView != null) payView.onPayException(orderResultEntity.getErr_msg());
                        }

                    }
                }
            }

            @Override
            public void onError(Exception error) {

                if (count > 9) {
                    stopTimer();
                    if (payView != null) payView.onPayException(error.getMessage());
                }

            }
        });

    }

    /**
     * init must have run, or mUseCaseHandler is null. channel is sent as its decimal string and
     * reused unchanged to pick the branch in pay.
     */
    public void getPayInfo(String oid,int channel, String scene ,String token,PayLoadingDialog loadingDialog) {
        this.token = token;
        this.loadingDialog = loadingDialog;
        if(loadingDialog != null) loadingDialog.show();

        GetPayResult.RequestValues.Params params = new GetPayResult.RequestValues.Params();
        params.oid = oid;
        params.channel = String.valueOf(channel);
        params.scene = scene;
        params.token = token;

        mUseCaseHandler.execute(mGetPayResult, new GetPayResult.RequestValues(params), new UseCase.UseCaseCallback<GetPayResult.ResponseValue>() {

            @Override
            public void onSuccess(GetPayResult.ResponseValue response) {

                // The dialog is closed before paying, and startTimer shows it again once the
                // payment reports success.
                if(CashierPresenter.this.loadingDialog != null) CashierPresenter.this.loadingDialog.dismiss();

                PayInfoEntity payInfoEntity = response.result;

                // Without an entity the dialog is already closed and nothing else happens, so the
                // view receives no callback.
                if (payInfoEntity != null) {
                    // This is stored so that later polls query this order.
                    order_no = payInfoEntity.getOrder_num();
                    pay(channel,payInfoEntity.getOrder_info());
                }

            }

            @Override
            public void onError(Exception error) {
                if(CashierPresenter.this.loadingDialog != null) CashierPresenter.this.loadingDialog.dismiss();
                if (payView != null) payView.onPayException(error.getMessage());
            }
        });

    }

    public void init(Context context, PayView payView, UseCaseHandler useCaseHandler,GetPayResult getPayResult,GetOrderResult getOrderResult) {

        mContext = context;
        this.payView = payView;
        mUseCaseHandler = useCaseHandler;
        mGetPayResult = getPayResult;
        mGetOrderResult = getOrderResult;
    }

    public void onDestroy() {
        payView = null;
        cashierPresenter = null;
    }

    /**
     * resp must not be null. Only pay responses are handled here, and error codes other than the
     * three below are ignored.
     */
    public void setWxPayResult(BaseResp resp) {

        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: //支付成功
                    startTimer();
                    break;
                case BaseResp.ErrCode.ERR_COMM: //支付失败
                    if(loadingDialog != null) loadingDialog.dismiss();
                    if (payView != null) payView.onPayError();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //支付取消
                    if(loadingDialog != null) loadingDialog.dismiss();
                    if (payView != null) payView.onPayCancel();
                    break;
            }
        }

    }


    /**
     * Starts polling for an order directly, without fetching pay info, paying or showing the
     * loading dialog. It shares the count, the Timer and stopTimer with startTimer.
     */
    public void startZeroTimer(String order_no,String token){
        this.order_no = order_no;
        this.token = token;

        if (mTimer == null) mTimer = new Timer();
        if (mTimerTask != null) mTimerTask.cancel();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (count < 10) {
                    getOrderResult(CashierPresenter.this.order_no);
                    count++;
                } else {
                    // The timeout is posted through mContext cast to Activity, so init must have
                    // been given an Activity. With a null context nothing is posted, and the task
                    // keeps ticking every 2 s until stopTimer is called elsewhere.
                    if (null != mContext) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopTimer();
                                if (payView != null) payView.onPayError();
                            }
                        });
                    }
                }

            }
        };
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 0, 2000);
        }
    }
}

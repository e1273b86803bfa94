/*
 * Screen for a zero-amount order: it binds the shared CashierPresenter to itself, starts the
 * presenter's zero timer for the order number and token from the intent, and waits. isReturn
 * blocks leaving until the presenter reports an error, an exception or success. Until then both
 * the system back press and the header back button only show a still-paying toast.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayManager;
import com.alvobex.payment.R;
import com.alvobex.payment.base.BaseAppCompatActivity;
import com.alvobex.payment.cashier.presentation.presenter.CashierPresenter;
import com.alvobex.payment.cashier.presentation.view.Injection;
import com.alvobex.payment.cashier.presentation.view.panel.PayView;
import com.alvobex.payment.widget.CustomHeaderView;

import component.toolkit.utils.ToastUtils;

/**
 * 描述:0元支付
 */
public class ZeroPayActivity extends BaseAppCompatActivity implements View.OnClickListener, PayView {

    public String order_num;
    public String token;

    /**
     * Set true by onPayError, onPayException and onPaySuccess; onPayCancel leaves it false, so a
     * cancel report does not unlock leaving.
     */
    private boolean isReturn = false;

    private CustomHeaderView headerView;//标题

    private TextView zero_pay_prompt_tv;
    private ImageView zero_pay_prompt_iv;

    @Override
    protected Object getLayout() {
        return R.layout.activity_zero_pay;
    }

    @Override
    protected void initListener() {
        super.initListener();
        headerView.ivLeft.setOnClickListener(this);
    }



    @Override
    protected void initViews(Intent savedInstanceState) {

        order_num = getIntent().getStringExtra("order_num");
        token = getIntent().getStringExtra("token");

        headerView = findViewById(R.id.zero_pay_header_view);
        // The title is cleared rather than left with the layout's text.
        headerView.tvCenter.setText("");

        zero_pay_prompt_iv = findViewById(R.id.zero_pay_prompt_iv);
        zero_pay_prompt_tv = findViewById(R.id.zero_pay_prompt_tv);

        CashierPresenter.getInstance().init(this,
                this,
                Injection.provideUseCaseHandler(),
                Injection.getPayResult(),
                Injection.getOrderResult());

        // The order number and token are passed as read, even when an extra is missing and they
        // are null.
        CashierPresenter.getInstance().startZeroTimer(order_num,token);
    }


    @Override
    public void onBackPressed() {
        if (isReturn){
            finish();
        }else {
            ToastUtils.showToast(this,getString(R.string.str_order_pay_loading));
        }
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Same gate as onBackPressed, so the header arrow cannot close the screen before a result
        // arrives.
        if (v==headerView.ivLeft){//返回
            if (isReturn){
                finish();
            }else {
                ToastUtils.showToast(this,getString(R.string.str_order_pay_loading));
            }
        }
    }

    @Override
    protected void onDestroy() {
        CashierPresenter.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    public void onPayError() {
        isReturn = true;
        // Failure keeps the screen open with the error icon and text; the user leaves via back
        // once isReturn is set.
        zero_pay_prompt_iv.setImageResource(R.drawable.ic_pay_error);
        zero_pay_prompt_tv.setText(getString(R.string.str_pay_fail));
    }

    @Override
    public void onPaySuccess() {
        // On success the screen closes at once after notifying any registered PayManager callback.
        isReturn = true;
        PayCallBack payCallBack = PayManager.getPayCallBack();
        if (payCallBack!=null){
            payCallBack.onPaySuccess();
        }
        finish();
    }

    @Override
    public void onPayException(String errorMessage) {
        isReturn = true;
        zero_pay_prompt_iv.setImageResource(R.drawable.ic_pay_error);
        zero_pay_prompt_tv.setText(TextUtils.isEmpty(errorMessage)?getString(R.string.str_data_load_error):errorMessage);
    }
}

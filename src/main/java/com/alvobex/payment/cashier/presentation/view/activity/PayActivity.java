/*
 * Cashier screen that shows an order's price and product name from the launching intent, lets the
 * user pick WeChat or Alipay, and asks the shared CashierPresenter for payment info when the pay
 * row is tapped. initViews finds the views, reads the extras and binds the presenter singleton to
 * this activity as both context and PayView. initListener then wires the clicks, and onClick keeps
 * the radio icons, the shown pay type and the channel field in step. Results come back through the
 * PayView callbacks, and onDestroy releases the dialog and the presenter.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayManager;
import com.alvobex.payment.PayUtils;
import com.alvobex.payment.R;
import com.alvobex.payment.base.BaseAppCompatActivity;
import com.alvobex.payment.cashier.presentation.presenter.CashierPresenter;
import com.alvobex.payment.cashier.presentation.view.Injection;
import com.alvobex.payment.cashier.presentation.view.panel.PayView;
import com.alvobex.payment.widget.CustomHeaderView;
import com.alvobex.payment.widget.PayLoadingDialog;

import component.toolkit.utils.ToastUtils;

/**
 * 描述:支付页面
 *
 */
public class PayActivity extends BaseAppCompatActivity implements View.OnClickListener, PayView {

    private CustomHeaderView headerView;//标题

    private TextView tv_price;//商品价格
    private TextView tv_pay_product_name;//商品名字
    private ImageView wx_pay_radio,ali_pay_radio;//微信支付选中按钮
    private LinearLayout ll_wx,ll_ali,ll_pay;//微信布局,支付布局
    private TextView tv_pay_type,//支付方式
            tv_pay_price,//支付金额
            tv_pay_balance_prompt;//提示

    /**
     * Payment channel sent to the presenter: WeChat is the default, matching the initially
     * selected row.
     */
    private int channel = PayUtils.PAY_TYPE_WX;


    /**
     * Filled from intent extras in initViews; each is null when its extra is absent.
     */
    public String order_price;
    public String product_name;
    public String order_num;
    public String token;

    //加载框
    private PayLoadingDialog payLoadingDialog = null;


    @Override
    protected Object getLayout() {
        return R.layout.activity_pay;
    }

    /**
     * Dereferences headerView and the row layouts found in initViews, so this must run after
     * initViews or it throws a NullPointerException.
     */
    @Override
    protected void initListener() {
        super.initListener();

        headerView.ivLeft.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_ali.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
    }

    @Override
    protected void initViews(Intent savedInstanceState) {

        payLoadingDialog  = initPayLoadingDialog(this);

        order_price = getIntent().getStringExtra("order_price");
        product_name = getIntent().getStringExtra("product_name");
        order_num = getIntent().getStringExtra("order_num");
        token = getIntent().getStringExtra("token");

        headerView = findViewById(R.id.pay_header_view);
        headerView.tvCenter.setText("收银台");

        tv_price = findViewById(R.id.tv_price);
        // Empty or missing extras leave the layout's own text in place instead of clearing it.
        if (!TextUtils.isEmpty( order_price)){
            tv_price.setText(order_price);
        }
        tv_pay_product_name = findViewById(R.id.tv_pay_product_name);
        if (!TextUtils.isEmpty( product_name)){
            tv_pay_product_name.setText(product_name);
        }

        ll_wx = findViewById(R.id.ll_wx);
        wx_pay_radio = findViewById(R.id.wx_pay_radio);

        ll_ali = findViewById(R.id.ll_ali);
        ali_pay_radio = findViewById(R.id.ali_pay_radio);

        ll_pay = findViewById(R.id.ll_pay);

        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay_price = findViewById(R.id.tv_pay_price);
        if (!TextUtils.isEmpty(order_price)){
            tv_pay_price.setText(order_price);
        }
        tv_pay_balance_prompt = findViewById(R.id.tv_pay_balance_prompt);
        // Colors the first character and characters 19 to 22 of the prompt string (end index 23 is
        // exclusive); the string resource must stay at least 23 characters long or setSpan throws.
        SpannableString spannableString = new SpannableString(getString(R.string.str_pay_balance_prompt));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F93737")),0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F93737")),19,23,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_balance_prompt.setText(spannableString);

        // Binds the singleton presenter to this activity with fresh use cases that share the
        // repository cached in Injection; ZeroPayActivity binds the same singleton the same way.
        CashierPresenter.getInstance().init(this,
                this,
                Injection.provideUseCaseHandler(),
                Injection.getPayResult(),
                Injection.getOrderResult());
    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by view identity; each row switch updates both radio icons, the label
        // and channel together so they cannot drift apart.
        if (v==headerView.ivLeft){//返回
            finish();
        }else if (v==ll_wx){//微信
            wx_pay_radio.setImageResource(R.drawable.check_box_select);
            ali_pay_radio.setImageResource(R.drawable.check_box_default);
            tv_pay_type.setText(getString(R.string.wx_pay));

            channel = PayUtils.PAY_TYPE_WX;

        }else if (v==ll_ali){//支付宝
            wx_pay_radio.setImageResource(R.drawable.check_box_default);
            ali_pay_radio.setImageResource(R.drawable.check_box_select);
            tv_pay_type.setText(getString(R.string.ali_pay));

            channel = PayUtils.PAY_TYPE_ALI;

        }else if (v==ll_pay){//确认支付
            // Sends the currently selected channel; order_num and token go through as read from
            // the intent, even if null.
            CashierPresenter.getInstance().getPayInfo(order_num,channel, "app", token,payLoadingDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the presenter is torn down, and the field is nulled so a
        // repeated call skips it.
        if (payLoadingDialog!=null){
            payLoadingDialog.dismiss();
            payLoadingDialog = null;
        }

        CashierPresenter.getInstance().onDestroy();
        super.onDestroy();
    }


    @Override
    public void onPayCancel() {

        ToastUtils.showToast(this,getString(R.string.str_pay_cancel));
    }

    @Override
    public void onPayError() {

        ToastUtils.showToast(this,getString(R.string.str_pay_fail));

    }

    @Override
    public void onPaySuccess() {
        // The callback registered with PayManager is optional; when none is set the screen simply
        // closes.
        PayCallBack payCallBack = PayManager.getPayCallBack();
        if (payCallBack!=null){
            payCallBack.onPaySuccess();
        }
        finish();
    }

    @Override
    public void onPayException(String errorMessage) {
        // A null or empty message falls back to the generic load-error string.
        ToastUtils.t(TextUtils.isEmpty(errorMessage)?getString(R.string.str_data_load_error):errorMessage);
    }
}

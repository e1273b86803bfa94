/*
 * Runs the forgot-password screen, where an account is recovered either by phone with an SMS code
 * or by email. initViews builds the AccountPresenter, binds the views, switches to phone mode and
 * asks the presenter for the country list and the service phone numbers. initListener wires the
 * clicks and text watchers, and it relies on initViews having already created the pop-up window
 * and the dialog. The text watchers turn the get-code and next buttons on or off, based on the
 * current mode, phoneLength and the countdown flag. The presenter callbacks dismiss the loading
 * indicator, start the resend countdown, or store the returned token and route to the next screen.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.mvp.model.DataSourceFactory;
import com.alvobex.passport.mvp.model.contract.PwdForgetView;
import com.alvobex.passport.presenter.AccountPresenter;
import com.alvobex.passport.presentation.view.activity.base.BaseAppCompatActivity;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;
import com.alvobex.passport.widget.popwindow.CountryPopWindow;

import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import pass.uniform.custom.common.ClickFilter;
import pass.uniform.custom.util.InputValidator;
import pass.uniform.custom.util.permission.PermissionCallback;
import pass.uniform.custom.util.permission.PermissionHandler;
import pass.uniform.custom.util.permission.PermissionHandlerImpl;
import pass.uniform.custom.widget.CustomHeaderView;

/**
 * 忘记密码
 */
@Route(path = "/login/pwd/forget")
public class PwdForgetActivity extends BaseAppCompatActivity implements PwdForgetView, PermissionCallback, View.OnClickListener {
    /**
     * These are the values of accountType. Every check compares against TYPE_PHONE, so any other
     * value behaves as email mode.
     */
    public static final int TYPE_EMAIL = 0; // 邮箱
    public static final int TYPE_PHONE = 1; // 手机
    private AppCompatTextView agreementView; // 服务电话入口
    private AppCompatTextView nextView; // 下一步
    private AppCompatImageView deleteNumIcon; // 删除按钮
    private CustomHeaderView headerView; // 头部
    private AppCompatTextView countryCodeView; // 手机区号
    private AppCompatTextView phoneTab; // 手机
    private AppCompatTextView emailTab; // 邮箱
    private AppCompatEditText identifyInput; // 验证码输入框
    private AppCompatTextView getCodeView; // 获取验证码
    private AppCompatImageView deleteVerifyIcon; // 验证码删除按钮
    private AppCompatEditText numberInput; // 账号输入框
    private CountdownHandler countdownHandler; // 定时器
    private CallPhoneDialog callPhoneDialog; // 拨打服务电话对话框
    private CountryPopWindow countryPopWindow; // 国家码选择
    private View lineThree; // 验证码输入框下面的线
    /**
     * Holds the seconds left before another SMS code can be requested. onCodeSent sets it to 60,
     * and CountdownHandler lowers it by one per tick.
     */
    private int countdownSeconds; // 定时器秒
    /**
     * Stays true while ticks are running. The number watcher reads it so that typing a valid
     * number does not make get-code clickable during a countdown.
     */
    private boolean countingDown = false; // 定时器运行
    private int accountType; // 登录账号类型
    private AccountPresenter presenter; // 账号Presenter
    private String countryName = "中国"; // 当前选择的国家
    private String phoneCode = "86"; // 当前选择的国家码
    /**
     * Serves as both the LengthFilter cap in phone mode and the length checked by the watchers. It
     * stays 11 until a default country arrives from onCountryListLoaded.
     */
    private int phoneLength = 11; // 当前选择的手机号长度
    /**
     * Set by submit and sendIdentifyCode. onEmailCodeSent later passes it to the email screen.
     */
    private String account; // 用户输入的账号 手机或邮箱
    private List<String> phoneList = null; // 服务电话
    private List<CountryBean.ListBean> countryList; // 区号集合.
    /**
     * Set when a dialog item is picked, just before the permission request. callServicePhone reads
     * this field rather than taking the number as an argument.
     */
    private String servicePhone; // 当前选择的服务电话

    @Override
    public PermissionHandler createHandlerPermissions() {
        return new PermissionHandlerImpl(this);
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_pwd_forget;
    }

    @Override
    protected void initListener() {
        nextView.setOnClickListener(this);
        deleteNumIcon.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        deleteVerifyIcon.setOnClickListener(this);
        headerView.backView.setOnClickListener(this);
        // Both buttons start disabled, and the watchers enable them once the input qualifies.
        setNextEnabled(false);
        setGetCodeEnabled(false);

        countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(CountryBean.ListBean countryBean) {
                // The inputs are cleared only when a different country is picked, because its
                // phone length may differ. Picking the same country again keeps what was typed.
                if (!countryName.equals(countryBean.getName_zh())) {
                    identifyInput.setText("");
                    numberInput.setText("");
                }
                applyCountry(countryBean);
            }
        });
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                // Uses INVISIBLE rather than GONE, so the icon keeps its space and the row layout
                // does not shift while typing.
                deleteNumIcon.setVisibility((phone.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                if (accountType == TYPE_PHONE) {
                    String code = identifyInput.getText().toString().trim();
                    // Both buttons depend on this length check against phoneLength. Next also
                    // needs a non-blank code, and get-code stays off while a countdown runs.
                    if (InputValidator.hasMinLength(phone, phoneLength)) {
                        setGetCodeEnabled(!countingDown);
                        setNextEnabled(InputValidator.isPresent(code));
                    } else {
                        setGetCodeEnabled(false);
                        setNextEnabled(false);
                    }
                } else {
                    // In email mode any non-empty text enables next. The email format is checked
                    // only in submit.
                    if (numberInput.getText().toString().length() > 0) {
                        setNextEnabled(true);
                    } else {
                        setNextEnabled(false);
                    }
                }
            }
        });
        identifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String identify = editable.toString();
                deleteVerifyIcon.setVisibility((identify.length() == 0) ? View.INVISIBLE : View.VISIBLE);
                String phone = numberInput.getText().toString();
                // This watcher does not look at the mode. In email mode the code field is hidden
                // and cleared by switchMode, so next is driven by the number watcher instead.
                if (InputValidator.isPresent(identify) && InputValidator.hasMinLength(phone, phoneLength)) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }
        });

        // 选择服务电话后申请拨号权限.
        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String phone) {
                // Stores the choice first, because the dial step reads servicePhone once the
                // permission flow finishes.
                PwdForgetActivity.this.servicePhone = phone;
                getHandlerPermissions().requestPermission();
            }
        });
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // The presenter must exist before the load calls at the end of this method.
        presenter = new AccountPresenter(this, DataSourceFactory.provideUseCaseHandler(), DataSourceFactory.provideCountrySource(),
                DataSourceFactory.provideSmsCodeSource(), DataSourceFactory.provideVerifySource(), DataSourceFactory.provideEmailSource(),
                DataSourceFactory.provideServicePhoneSource());
        nextView = findViewById(R.id.tv_next);
        deleteNumIcon = findViewById(R.id.iv_delete);
        headerView = findViewById(R.id.rl_header);
        countryCodeView = findViewById(R.id.tv_num_type);
        phoneTab = findViewById(R.id.tv_num_count);
        emailTab = findViewById(R.id.tv_num_email);
        identifyInput = findViewById(R.id.et_identify);
        numberInput = findViewById(R.id.et_num_input);
        lineThree = findViewById(R.id.v_line_three);
        agreementView = findViewById(R.id.tv_agreement);
        getCodeView = findViewById(R.id.tv_identify_get);
        deleteVerifyIcon = findViewById(R.id.iv_delete_verify);
        headerView.titleView.setText(getString(R.string.forget_pwd));
        // accountType is still 0 (TYPE_EMAIL) here, so this applies the 100-character cap. The
        // switchMode call below replaces it with the phone cap.
        numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountType == TYPE_PHONE ? phoneLength : 100)});
        getHandlerPermissions().setPermissionCallback(this);
        // These objects are created here because initListener attaches listeners to the dialog and
        // the pop-up window, and onDestroy touches the handler.
        countdownHandler = new CountdownHandler(this);
        callPhoneDialog = new CallPhoneDialog(this);
        countryPopWindow = new CountryPopWindow(this);
        // Phone mode is the default. switchMode also clears both inputs, which leaves both buttons
        // disabled.
        switchMode(TYPE_PHONE);
        // Results arrive in onCountryListLoaded and onPhoneListLoaded. Until then the Chinese
        // defaults apply and phoneList stays null.
        presenter.loadCountries();
        presenter.loadServicePhones();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity, because every clickable view shares this single listener.
        if (v == headerView.backView) {
            finish();
        } else if (v == deleteNumIcon) {
            numberInput.setText("");
        } else if (v == deleteVerifyIcon) {
            identifyInput.setText("");
        } else if (v == agreementView) {
            showServicePhoneDialog();
        } else if (v == countryCodeView) {
            // The tap is ignored until a non-empty country list has been loaded.
            if (countryList != null && countryList.size() > 0) {
                countryPopWindow.showBelow(countryCodeView);
            }
        } else if (v == phoneTab) {
            switchMode(TYPE_PHONE);
        } else if (v == getCodeView) {
            // Moves focus to the code field so the user can type the code as soon as it arrives.
            identifyInput.requestFocus();
            sendIdentifyCode();
        } else if (v == emailTab) {
            switchMode(TYPE_EMAIL);
        } else if (v == nextView) {
            submit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view and removes every queued message (a null token matches all of them),
        // so no countdown tick runs after destruction.
        presenter.detachView();
        countdownHandler.removeCallbacksAndMessages(null);
        if (callPhoneDialog != null && callPhoneDialog.isShowing()) callPhoneDialog.dismiss();
        if (countryPopWindow != null && countryPopWindow.isShowing()) countryPopWindow.dismiss();
    }

    private class CountdownHandler extends Handler {
        /**
         * Held weakly so that a delayed tick waiting in the queue does not keep a finished
         * activity reachable. A tick is dropped once the reference is cleared.
         */
        private WeakReference<PwdForgetActivity> activityRef;

        public CountdownHandler(PwdForgetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PwdForgetActivity activity = activityRef.get();
            if (activity == null) return;
            // Message 100 is the only tick. Starting from 60, each tick decrements, shows the new
            // value and reschedules itself after 1000 ms, so the label runs from 59s down to 0s.
            // The next tick finds zero and restores the orange resend label, about 60 seconds
            // after the first tick.
            if (msg.what == 100) {
                if (countdownSeconds == 0) {
                    countingDown = false;
                    getCodeView.setClickable(true);
                    getCodeView.setText(getString(R.string.get_verify_again));
                    getCodeView.setTextColor(getResources().getColor(R.color.color_FF6E07));
                } else {
                    countdownSeconds--;
                    countingDown = true;
                    countdownHandler.sendEmptyMessageDelayed(100, 1000);
                    getCodeView.setText(countdownSeconds + "s");
                    getCodeView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                }
            }
        }
    }

    private void submit() {
        // Returns early when ClickFilter.isFastClick() reports true, so a repeated tap sends no
        // second request.
        if (ClickFilter.isFastClick()) {
            return;
        }
        String code = identifyInput.getText().toString().trim();
        account = numberInput.getText().toString().trim();
        // Phone mode sends the number, the code and the country code without re-checking them.
        // Next only becomes clickable after the watchers have approved the input.
        if (accountType == TYPE_PHONE) {
            showLoading();
            presenter.verifySms(account, code, phoneCode);
        } else {
            //验证邮箱合法性.
            if (InputValidator.isValidEmail(account)) {
                showLoading();
                presenter.sendMail(account);
            }
        }
    }

    private void showServicePhoneDialog() {
        // The dialog opens only when numbers have been loaded. Otherwise a toast is shown.
        if (phoneList != null && phoneList.size() > 0) {
            callPhoneDialog.setData(phoneList);
            callPhoneDialog.show();
        } else {
            ToastUtils.t("前方拥挤，请稍后再试哦");
        }
    }

    private void sendIdentifyCode() {  //获取验证码
        // The loading indicator is dismissed in onCodeSent or in showError.
        showLoading();
        account = numberInput.getText().toString().trim();
        presenter.sendSms(account, phoneCode);
    }

    private void setGetCodeEnabled(boolean enabled) {
        // Uses clickability plus text color instead of setEnabled. Orange means clickable and grey
        // means blocked.
        getCodeView.setClickable(enabled);
        getCodeView.setTextColor(enabled ? this.getResources().getColor(R.color.color_FF6E07) : this.getResources().getColor(R.color.color_CCCCCC));
    }

    private void setNextEnabled(boolean enabled) {
        nextView.setClickable(enabled);
        // The background drawable is the only visual sign of whether next is clickable.
        nextView.setBackgroundResource(enabled ? R.drawable.select_login_bg : R.drawable.btn_grey);
    }

    @Override
    public void onEmailCodeSent(ShortTimeTokenBean shortTimeTokenBean) {
        ToastUtils.t("验证码发送成功");
        dismissLoading();
        // Saves the token's k value under user_info before routing. The account typed in submit
        // goes along as user_num, with type_set_pwd set to 1.
        SPUtils.getInstance("user_info").putStringRes("k", shortTimeTokenBean.getK());
        ARouter.getInstance().build("/login/send/email")
                .withInt("type_set_pwd", 1)
                .withString("user_num", account)
                .navigation(this);
    }

    @Override
    public void callServicePhone() {  //拨打服务电话
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly, which needs the CALL_PHONE permission requested
        // after the dialog choice.
        intent.setData(Uri.parse("tel:" + servicePhone));
        startActivity(intent);
    }

    @Override
    public void onEmptyCallback() {

    }

    @Override
    public void onPhoneTokenReceived(ShortTimeTokenBean shortTimeTokenBean) {
        dismissLoading();
        // Saves the token's k value under user_info, then opens the new-password screen with
        // type_new_pwd_or_old_pwd set to 1.
        SPUtils.getInstance("user_info").putStringRes("k", shortTimeTokenBean.getK());
        ARouter.getInstance().build("/login/set/new/pwd").withInt("type_new_pwd_or_old_pwd", 1).navigation(this);
    }

    @Override
    public void showError(String errorMsg) {
        // Ends the loading indicator from any pending send or verify request before showing the
        // message.
        dismissLoading();
        ToastUtils.t(errorMsg);
    }

    private void switchMode(int type) {
        // Must be set before the fields are cleared, because each setText fires the watchers, and
        // they read accountType to decide the button states.
        accountType = type;
        identifyInput.setText("");
        numberInput.setText("");
        identifyInput.clearFocus();
        numberInput.clearFocus();
        phoneTab.setSelected(type == TYPE_PHONE);
        emailTab.setSelected(type != TYPE_PHONE);
        lineThree.setVisibility(type == TYPE_PHONE ? View.VISIBLE : View.GONE);
        countryCodeView.setVisibility(type == TYPE_PHONE ? View.VISIBLE : View.GONE);
        identifyInput.setVisibility(type == TYPE_PHONE ? View.VISIBLE : View.GONE);
        getCodeView.setVisibility(type == TYPE_PHONE ? View.VISIBLE : View.GONE);
        // The selected tab is drawn at 18 sp and the other at 16 sp.
        phoneTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == TYPE_PHONE ? 18 : 16);
        emailTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == TYPE_PHONE ? 16 : 18);
        numberInput.setInputType(type == TYPE_PHONE ? InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
        // The phone cap follows the current country's phoneLength. Email allows up to 100
        // characters.
        numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(type == TYPE_PHONE ? phoneLength : 100)});
        Spannable objSp = new SpannableString(type == TYPE_PHONE ? "请输入手机号码" : "请输入邮箱号码");
        numberInput.setHint(objSp);
        nextView.setText(type == TYPE_PHONE ? "下一步" : "发送验证码");
    }

    private void applyCountry(CountryBean.ListBean bean) {
        // Does not clear the inputs itself. The pop-up listener clears them only when the country
        // actually changes.
        phoneCode = bean.getPhone_code();
        phoneLength = bean.getPhone_len();
        countryName = bean.getName_zh();
        countryCodeView.setText("+" + phoneCode);
        // Phone mode takes the country's phone length; email mode keeps its 100 characters.
        numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountType == TYPE_PHONE ? phoneLength : 100)});
    }

    @Override
    public void onCountryListLoaded(CountryBean countryBeanList) {
        if (countryBeanList == null || countryBeanList.getList() == null || countryBeanList.getList().size() <= 0) {
            return;
        }
        // The list is kept both for the pop-up and so the country-code tap knows there is data to
        // show.
        countryList = countryBeanList.getList();
        countryPopWindow.setData(countryList);
        //筛选默认国家数据
        for (CountryBean.ListBean bean : countryList) {
            // Every entry flagged as default is applied in order, so if several are flagged the
            // last one wins.
            if (bean.getIs_default() == 1) {
                applyCountry(bean);
            }
        }
    }

    @Override
    public void onCodeSent(CommonDetailBean result) {
        dismissLoading();
        ToastUtils.t("验证码发送成功");
        // Starts the countdown at 60. The first tick runs immediately, and get-code is made
        // unclickable right away so it cannot be pressed before that tick.
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(100);
        getCodeView.setClickable(false);
    }

    @Override
    public void onPhoneListLoaded(PhoneNum phoneNum) {
        if (phoneNum == null || phoneNum.getPhone() == null || phoneNum.getPhone().size() <= 0) {
            return;
        }
        // Stored only when non-empty. Otherwise phoneList stays null and the service-phone tap
        // shows a toast instead of the dialog.
        phoneList = phoneNum.getPhone();
    }
}

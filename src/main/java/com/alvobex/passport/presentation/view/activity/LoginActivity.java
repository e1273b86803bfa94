/*
 * One screen for three flows: SMS-code login, account-and-password login, and binding a phone
 * number. Taps are checked against the current mode's input rules, then sendCode or submit pass
 * them to LoginPresenter, and results come back through the showResult overloads. A user detail
 * result picks the next step by account_state, and only a loaded user index stores the user,
 * dispatches userEvent and calls AppManager's finishAllActivity. Subclasses reuse the form by
 * overriding startPresenter, sendCode, submit and userEvent.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserIndexBean;
import com.alvobex.passport.mvp.provider.DataSourceFactory;
import com.alvobex.passport.presentation.view.activity.base.BaseAppCompatActivity;
import com.alvobex.passport.presenter.LoginPresenter;
import com.alvobex.passport.ui.contract.view.LoginView;
import com.alvobex.passport.usecase.ResetPasswordUseCase;
import com.alvobex.passport.usecase.UserDetailByTokenUseCase;
import com.alvobex.passport.util.UserInfoHelper;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;
import com.alvobex.passport.widget.popwindow.CountryPopWindow;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.manager.AppManager;
import pass.uniform.custom.util.InputValidator;
import pass.uniform.custom.util.permission.PermissionCallback;
import pass.uniform.custom.widget.CustomHeaderView;

/**
 * 登录: by SMS code or by account and password. Opened with type_from 4 (account_state 2) it binds
 * a phone number to the account with the stored k first, then logs in with k.
 */
@Route(path = "/login/pages")
public class LoginActivity extends BaseAppCompatActivity implements LoginView, PermissionCallback, View.OnClickListener {
    protected CustomHeaderView headerView;
    private AppCompatTextView codeTab; // 验证码登录
    private AppCompatTextView accountTab; // 账号密码登录
    protected AppCompatTextView countryCodeView; // 手机区号
    protected AppCompatTextView getCodeView; // 获取验证码
    protected AppCompatTextView submitView; // 登录
    private AppCompatTextView forgetView; // 忘记密码
    private AppCompatTextView servicePhoneView; // 联系客服
    protected AppCompatEditText numberInput; // 手机号或账号
    protected AppCompatEditText secretInput; // 验证码或密码
    private CountryPopWindow countryPopWindow;
    private CallPhoneDialog callPhoneDialog;
    private CountDownTimer countdown;
    /**
     * Stays 86 until the country list's default entry or the user's choice replaces it; subclasses
     * read it when sending codes.
     */
    protected String phoneCode = "86"; // 当前选择的国家码
    /**
     * Caps the number field, and isNumberValid uses it as the length test in phone mode.
     */
    private int phoneLength = 11; // 当前选择的手机号长度
    private boolean accountLogin; // 账号密码登录
    private boolean bindPhone; // 先绑定手机号
    /**
     * The trimmed number field as of the last tap, which handleUserDetail carries on to the next
     * screens.
     */
    private String account;
    /**
     * Set only by an account login, so the student screen receives an empty password after a code
     * login.
     */
    private String password = "";
    private List<String> phoneList; // 服务电话
    /**
     * The number picked in the call dialog, which callServicePhone reads.
     */
    private String servicePhone;
    /**
     * Stays null in subclasses that override startPresenter, which is why onDestroy checks it.
     */
    private LoginPresenter presenter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        headerView = findViewById(R.id.rl_header);
        codeTab = findViewById(R.id.tv_login_code);
        accountTab = findViewById(R.id.tv_login_account);
        countryCodeView = findViewById(R.id.tv_num_type);
        getCodeView = findViewById(R.id.tv_identify_get);
        submitView = findViewById(R.id.tv_login);
        forgetView = findViewById(R.id.tv_forget_pwd);
        servicePhoneView = findViewById(R.id.tv_agreement);
        numberInput = findViewById(R.id.et_num_input);
        secretInput = findViewById(R.id.et_identify);
        countryPopWindow = new CountryPopWindow(this);
        callPhoneDialog = new CallPhoneDialog(this);
        getHandlerPermissions().setPermissionCallback(this);
        headerView.titleView.setText(getString(R.string.login));
        // A type_from of 4 opens the bind flow; any other value, including the default 3, opens a
        // login.
        bindPhone = getIntent().getIntExtra("type_from", 3) == 4;
        if (bindPhone) {
            headerView.titleView.setText(getString(R.string.bind_phone));
            submitView.setText(getString(R.string.bind_phone));
            findViewById(R.id.ll_tabs).setVisibility(View.GONE);
        }
        // Account mode applies only when not binding and when type_is_count_login is 1; switchMode
        // touches the views, so it must come after they are found.
        switchMode(!bindPhone && getIntent().getIntExtra("type_is_count_login", 0) == 1);
        // Runs last, so subclasses can restyle views that are already set up.
        startPresenter();
    }

    /**
     * Both lists load right away, before the user taps anything.
     */
    protected void startPresenter() {
        presenter = new LoginPresenter(this, DataSourceFactory.provideUseCaseHandler(), DataSourceFactory.provideCountrySource(),
                DataSourceFactory.provideSmsCodeSource(), new UserDetailByTokenUseCase(DataSourceFactory.provideRepository()),
                DataSourceFactory.provideAccountInfoUseCase(), new ResetPasswordUseCase(DataSourceFactory.provideRepository()),
                DataSourceFactory.provideUserIndexUseCase(), DataSourceFactory.provideServicePhoneSource());
        presenter.loadCountries();
        presenter.loadServicePhones();
    }

    @Override
    protected void initListener() {
        headerView.backView.setOnClickListener(this);
        codeTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
        // One watcher on both fields re-evaluates the button looks after every edit.
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        };
        numberInput.addTextChangedListener(inputWatcher);
        secretInput.addTextChangedListener(inputWatcher);
        countryPopWindow.setOnItemClickListener(new CountryPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(CountryBean.ListBean countryBean) {
                applyCountry(countryBean);
            }
        });
        // Keeps the chosen number and asks for the call permission; the call itself happens in
        // callServicePhone.
        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String phone) {
                servicePhone = phone;
                getHandlerPermissions().requestPermission();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every tap, so handleUserDetail later sees the number as it was at the last tap.
        account = numberInput.getText().toString().trim();
        String secret = secretInput.getText().toString().trim();
        if (v == headerView.backView) {
            finish();
        } else if (v == codeTab || v == accountTab) {
            switchMode(v == accountTab);
        } else if (v == countryCodeView) {
            countryPopWindow.show(countryCodeView);
        } else if (v == getCodeView && isNumberValid()) {
            showLoading();
            sendCode(account);
        } else if (v == submitView && canSubmit()) {
            showLoading();
            submit(account, secret);
        } else if (v == forgetView) {
            ARouter.getInstance().build("/login/pwd/forget").navigation(this);
        } else if (v == servicePhoneView) {
            // The list is set only from a non-empty result, so null means it has not loaded or
            // came back empty.
            if (phoneList != null && phoneList.size() > 0) {
                callPhoneDialog.setData(phoneList);
                callPhoneDialog.show();
            } else {
                ToastUtils.t("前方拥挤，请稍后再试哦");
            }
        }
    }

    protected void sendCode(String mobile) {
        presenter.sendSms(mobile, phoneCode);
    }

    /**
     * Binding takes precedence, and with the tabs hidden the user cannot switch to account mode
     * during it. Only the account branch records the password for the student screen.
     */
    protected void submit(String mobile, String secret) {
        if (bindPhone) {
            presenter.bindMobile(phoneCode, mobile, secret);
        } else if (accountLogin) {
            password = secret;
            presenter.accountLogin(mobile, secret);
        } else {
            presenter.quickLogin(mobile, secret, phoneCode);
        }
    }

    /**
     * As on the other passport screens: a phone number has the chosen country's length; in account
     * mode any account name will do.
     */
    private boolean isNumberValid() {
        String number = numberInput.getText().toString().trim();
        // In phone mode the test uses phoneLength, which also caps the field, so the test and the
        // cap change together when the country changes.
        return accountLogin ? InputValidator.isPresent(number) : InputValidator.hasMinLength(number, phoneLength);
    }

    private boolean canSubmit() {
        return isNumberValid() && InputValidator.isPresent(secretInput.getText().toString().trim());
    }

    /**
     * Get-code and login look enabled only on valid input; a tap on either does nothing otherwise.
     */
    private void updateButtons() {
        // Called from the text watcher and from applyNumberRule, so mode and country changes
        // refresh the look too.
        getCodeView.setTextColor(getResources().getColor(isNumberValid() ? R.color.color_FF6E07 : R.color.color_CCCCCC));
        submitView.setBackgroundResource(canSubmit() ? R.drawable.select_login_bg : R.drawable.btn_grey);
    }

    /**
     * The number field takes the country's length in phone mode (up to 100 characters for an
     * account name); the buttons follow.
     */
    private void applyNumberRule() {
        // Replaces any earlier filters, so only one length cap applies at a time.
        numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountLogin ? 100 : phoneLength)});
        updateButtons();
    }

    private void switchMode(boolean account) {
        accountLogin = account;
        codeTab.setSelected(!account);
        accountTab.setSelected(account);
        // Clearing the secret keeps a code from being sent as a password, or the reverse, after a
        // tab change.
        secretInput.setText("");
        secretInput.setHint(account ? R.string.input_pwd : R.string.input_verify);
        secretInput.setInputType(account ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER);
        numberInput.setHint(account ? R.string.input_account : R.string.input_phone);
        countryCodeView.setVisibility(account ? View.GONE : View.VISIBLE);
        getCodeView.setVisibility(account ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the link's space in the layout in code mode.
        forgetView.setVisibility(account ? View.VISIBLE : View.INVISIBLE);
        applyNumberRule();
    }

    private void applyCountry(CountryBean.ListBean bean) {
        // Both values come from the chosen country entry; the prefix shows as "+" followed by the
        // code, for example "+86" for the starting value.
        phoneCode = bean.getPhone_code();
        phoneLength = bean.getPhone_len();
        countryCodeView.setText("+" + phoneCode);
        applyNumberRule();
    }

    @Override
    public void showResult(CountryBean result) {
        // An empty or missing list leaves the popup unfilled and keeps the current country.
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            return;
        }
        countryPopWindow.setData(result.getList());
        // Every entry with is_default 1 is applied in order, so if several are marked, the last
        // one stays selected.
        for (CountryBean.ListBean bean : result.getList()) {
            if (bean.getIs_default() == 1) {
                applyCountry(bean);
            }
        }
    }

    @Override
    public void showResult(PhoneNum result) {
        if (result != null && result.getPhone() != null && result.getPhone().size() > 0) {
            phoneList = result.getPhone();
        }
    }

    /**
     * The code was sent: the button waits 60 seconds before it sends again.
     */
    @Override
    public void showResult(CommonDetailBean result) {
        // Example: the first tick shows about 60s, then the count drops by one each second; after
        // 60000 ms onFinish makes the button clickable again and shows the send-again label.
        hideLoading();
        ToastUtils.t("验证码发送成功");
        // The button is unclickable while the timer runs, so a second tap cannot start a second
        // timer; onDestroy cancels the timer stored in countdown.
        getCodeView.setClickable(false);
        countdown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCodeView.setClickable(true);
                getCodeView.setText(getString(R.string.get_verify_again));
            }
        }.start();
    }

    /**
     * The phone is bound: log in again with the stored k.
     */
    @Override
    public void showResult(CommonStatusBean result) {
        // Calls the presenter directly rather than submit, so the password field is not updated.
        presenter.accountLogin("", "");
    }

    @Override
    public void showResult(UserDetailBean result) {
        handleUserDetail(result);
    }

    @Override
    public void showSubmitResult(UserDetailBean result) {
        handleUserDetail(result);
    }

    /**
     * 处理用户详情：account_state 0 sets a password, 1 fills in the student, 2 binds a phone, 3 is
     * logged in.
     */
    private void handleUserDetail(UserDetailBean bean) {
        hideLoading();
        // hideLoading runs first, so a null result still ends the spinner.
        if (bean == null) {
            return;
        }
        // k is stored only when it is non-empty, so an answer without k keeps the earlier one.
        if (bean.getK() != null && !"".equals(bean.getK())) {
            SPUtils.getInstance("user_info").putStringRes("k", bean.getK());
        }
        // Any state not listed below ends with loading hidden and k saved, and nothing else.
        if (bean.getAccount_state() == 0) {
            // Passes the number typed at the last tap as user_num.
            ARouter.getInstance().build("/login/send/email")
                    .withInt("type_set_pwd", 0).withString("user_num", account).navigation(this);
        } else if (bean.getAccount_state() == 1) {
            // Completing the student (users/student/loginperfect) then loads the user with this token.
            SPUtils.getInstance("user_info").putStringRes("token", bean.getToken());
            // The password is empty unless this was an account login; the remaining string
            // arguments are passed empty.
            StudentInformationActiviy.start(this, account, password, 2, "", "", "", "", "");
        } else if (bean.getAccount_state() == 2) {
            // Opens this screen again in bind mode, while the current one stays open.
            ARouter.getInstance().build("/login/pages").withInt("type_from", 4).navigation(this);
        } else if (bean.getAccount_state() == 3) {
            // The token is stored before the load, and loading is shown again because hideLoading
            // ran at the top.
            SPUtils.getInstance("user_info").putStringRes("token", bean.getToken());
            showLoading();
            presenter.loadUserInfo();
        }
    }

    /**
     * 登录成功: the user is stored, the event goes out and the passport screens close.
     */
    @Override
    public void showResult(UserIndexBean result) {
        hideLoading();
        // A null result only hides loading, and the user stays on this screen.
        if (result != null) {
            UserInfoHelper.saveDefaultStudent(result);
            UserInfoHelper.saveUserInfoJson(result);
            // The user is saved before the dispatch, so listeners that read the stored user see
            // the new one.
            EventDispatcher.getInstance().dispatch(new EventMessage(userEvent(), ""));
            AppManager.getInstance().finishAllActivity();
        }
    }

    /**
     * The passport's event for a stored user: logged in.
     */
    protected int userEvent() {
        return 1118481;
    }

    @Override
    public void showError(String message) {
        // Every failure ends loading and shows the message as a toast, and the form keeps its
        // input.
        hideLoading();
        ToastUtils.t(message);
    }

    @Override
    public void callServicePhone() {
        // ACTION_CALL dials directly, which Android allows only with the call permission requested
        // in the dialog listener.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Cancelling stops ticks that would otherwise update views of a destroyed activity.
        if (countdown != null) {
            countdown.cancel();
        }
        // Open popups are dismissed so that no window outlives the activity.
        if (countryPopWindow.isShowing()) countryPopWindow.dismiss();
        if (callPhoneDialog.isShowing()) callPhoneDialog.dismiss();
    }
}

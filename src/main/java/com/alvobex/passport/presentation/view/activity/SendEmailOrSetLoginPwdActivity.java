/*
 * Single-input screen whose meaning depends on mode: a password checked in change mode (0), an
 * emailed code in forget mode (1), or a password to set in set mode (2). initViews injects mode
 * and userNum from the intent and adapts the tip, title, button label, hint and keyboard to the
 * mode. It also asks the presenter for service numbers that feed the call dialog. Next sends the
 * trimmed input to the presenter method for the current mode. Replies arrive in onEmailSent,
 * onEmailVerified, onSetupFinished or onError, and each one hides loading and then routes onward
 * or shows the message.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.presenter.SendEmailPresenter;
import com.alvobex.passport.mvp.contract.view.SendEmailView;
import com.alvobex.passport.mvp.contract.DataSourceFactory;
import com.alvobex.passport.presentation.view.activity.base.BaseAppCompatActivity;
import com.alvobex.passport.util.UserInfoHelper;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;

import component.toolkit.utils.ToastUtils;

import java.util.List;

import pass.uniform.custom.manager.AppManager;
import pass.uniform.custom.common.ClickFilter;
import pass.uniform.custom.util.InputValidator;
import pass.uniform.custom.util.permission.PermissionCallback;
import pass.uniform.custom.util.permission.PermissionHandler;
import pass.uniform.custom.util.permission.PermissionHandlerImpl;
import pass.uniform.custom.widget.CustomHeaderView;

/**
 * 描述 : 设置登录方式/忘记密码发送邮件
 */
@Route(path = "/login/send/email")
public class SendEmailOrSetLoginPwdActivity extends BaseAppCompatActivity
        implements SendEmailView, PermissionCallback, View.OnClickListener {

    private LinearLayout agreeLayout;
    private AppCompatTextView tipText;
    private AppCompatEditText inputEdit;
    private AppCompatTextView nextText;
    private AppCompatTextView agreementText;
    private AppCompatImageView deleteIcon;
    private AppCompatImageView eyeIcon;
    private CallPhoneDialog callPhoneDialog;
    private CustomHeaderView header;
    private SendEmailPresenter presenter;

    /**
     * Trimmed input from the last submit. onEmailSent passes it on to StudentInformationActiviy.
     */
    private String inputText;
    private String callNumber;

    /**
     * Values of mode. Most checks test only for 0 or 1, and submitInput sends any other value to
     * setLoginPassword.
     */
    public static final int MODE_CHANGE = 0;
    public static final int MODE_FORGET = 1;
    public static final int MODE_SET = 2;

    private List<String> phoneList = null;

    @Autowired(name = "type_set_pwd")
    int mode;// 不同操作模式下的布局不同

    @Autowired(name = "user_num")
    String userNum;

    @Override
    protected Object getLayout() {
        return R.layout.activity_send_email;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Must run first, because mode and userNum are read right below.
        ARouter.getInstance().inject(this);

        presenter = new SendEmailPresenter(this, DataSourceFactory.provideCommonSource(),
                DataSourceFactory.providePwdCheckSource(), DataSourceFactory.provideEmailCheckSource(),
                DataSourceFactory.provideLoginPwdSource(), DataSourceFactory.providePhoneNumSource());

        tipText = findViewById(R.id.tv_tip);
        eyeIcon = findViewById(R.id.iv_eye);
        nextText = findViewById(R.id.tv_next);
        agreeLayout = findViewById(R.id.ll_agree);
        deleteIcon = findViewById(R.id.iv_delete);
        header = findViewById(R.id.rl_header);
        inputEdit = findViewById(R.id.et_num_input);
        agreementText = findViewById(R.id.tv_agreement);

        getHandlerPermissions().setPermissionCallback((PermissionCallback) this);
        callPhoneDialog = new CallPhoneDialog(this);

        if (mode == MODE_CHANGE) {
            // Masks characters 3 to 6, so 13812345678 becomes 138****5678. The number needs at
            // least 3 characters, since StringBuilder.replace throws when the start is past the
            // end. A number with 3 to 6 characters simply gets **** appended after the third
            // character.
            if (userNum != null && !"".equals(userNum)) {
                StringBuilder sb = new StringBuilder(userNum);
                sb.replace(3, 7, "****");
                tipText.setText(getString(R.string.current_num) + sb.toString());
            }
        } else {
            // Forget and set modes share the email-sent tip built around userNum.
            tipText.setText(getString(R.string.email_code_send) + userNum + getString(R.string.cha_shou));
        }

        // Forget mode gets the next label, the visible agreement row, the forget title, the
        // email-code hint and a phone keypad. Every other mode gets complete, the set title, the
        // password-rule hint and a masked text field.
        nextText.setText(getString(mode == MODE_FORGET ? R.string.next : R.string.complete));
        agreeLayout.setVisibility(mode == MODE_FORGET ? View.VISIBLE : View.INVISIBLE);
        header.titleView.setText(getString(mode == MODE_FORGET ? R.string.forget_pwd : R.string.set_pwd));
        inputEdit.setHint(getString(mode == MODE_FORGET ? R.string.email_verify : R.string.pwd_rule));
        inputEdit.setInputType(mode == MODE_FORGET ? InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The reply lands in onPhoneListLoaded and fills phoneList for the call dialog.
        presenter.loadPhoneNum();
    }

    @Override
    protected void initListener() {
        eyeIcon.setOnClickListener(this);
        nextText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        header.backView.setOnClickListener(this);

        // Must follow setOnClickListener, because setting a listener marks the view clickable.
        setNextEnabled(false);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Change and set modes enable next only for input that passes isValidPassword, and
                // show the eye and clear icons while text is present. Forget mode needs only input
                // that passes isPresent and removes the eye icon with GONE.
                if (mode == MODE_CHANGE || mode == MODE_SET) {
                    setNextEnabled(InputValidator.isValidPassword(input));
                    eyeIcon.setVisibility(input.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                    deleteIcon.setVisibility(input.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    setNextEnabled(InputValidator.isPresent(input));
                    eyeIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(input.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String phoneNumber) {
                // Stored before the permission request because callPhone dials this number.
                callNumber = phoneNumber;
                getHandlerPermissions().requestPermissions();
            }
        });

    }

    /**
     * Chooses the action by which view was clicked. The eye icon toggles whether the password
     * field shows its text.
     */
    @Override
    public void onClick(View v) {
        if (v == header.backView) {
            finish();
        } else if (v == agreementText) {
            showCallPhoneDialog();
        } else if (v == eyeIcon) {
            UserInfoHelper.togglePasswordVisible(eyeIcon, inputEdit);
        } else if (v == deleteIcon) {
            inputEdit.setText("");
        } else if (v == nextText) {
            submitInput();
        }
    }

    private void submitInput() {
        // Fast repeat taps are ignored, so one tap sends one request. Loading is shown before the
        // presenter call and hidden by the reply callbacks.
        if (!ClickFilter.isFastClick()) {
            inputText = inputEdit.getText().toString().trim();
            showLoading();
            if (mode == MODE_CHANGE) {
                //修改登录密码
                presenter.checkPassword(inputText);
            } else {
                if (mode == MODE_FORGET) {
                    //忘记登录密码-邮箱
                    presenter.verifyEmailCode(inputText);
                } else {
                    //设置登录密码
                    presenter.setLoginPassword(inputText);
                }
            }
        }
    }

    /**
     * Shows the dialog only once a non-empty phoneList has loaded; otherwise it shows a toast.
     */
    private void showCallPhoneDialog() {
        if (phoneList != null && phoneList.size() > 0) {
            callPhoneDialog.setData(phoneList);
            callPhoneDialog.showDialog();
        } else {
            ToastUtils.t("前方拥挤，请稍后再试哦");
        }
    }

    /**
     * Toggles clickability and background together: the grey drawable when disabled,
     * select_login_bg when enabled.
     */
    private void setNextEnabled(boolean enabled) {
        nextText.setClickable(enabled);
        nextText.setBackgroundResource(enabled ? R.drawable.select_login_bg : R.drawable.btn_grey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, then dismisses a still-showing call dialog so it does not
        // outlive the activity's window.
        presenter.destroy();

        if (callPhoneDialog != null && callPhoneDialog.isDialogShowing())
            callPhoneDialog.dismissDialog();
    }


    @Override
    public void onEmailSent(CommonDetailBean response) {
        hideLoading();
        // Passes userNum, the submitted input, the number 1 and five empty strings.
        StudentInformationActiviy.start(this, userNum, inputText
                , 1, "", "", "", "", "");
    }

    @Override
    public void onEmailVerified(CommonDetailBean response) {
        hideLoading();
        // Continues to the new-password screen with type_new_pwd_or_old_pwd 1 and the same
        // userNum.
        ARouter.getInstance().build("/login/set/new/pwd")
                .withInt("type_new_pwd_or_old_pwd", 1)
                .withString("user_num", userNum)
                .navigation(this);
    }

    @Override
    public void onSetupFinished(CommonStatusBean response) {
        hideLoading();
        // Starts the login pages route with type_from 3 first, then calls AppManager's
        // finishAllActivity.
        ARouter.getInstance().build("/login/pages")
                .withInt("type_from", 3).navigation(this);
        AppManager.getInstance().finishAllActivity();
    }


    @Override
    public void onPhoneListLoaded(PhoneNum num) {
        // A null or empty reply leaves the previous phoneList in place.
        if (num != null && num.getPhone() != null && num.getPhone().size() > 0) {
            phoneList = num.getPhone();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Hides loading before showing the message, so the screen can be used again after a
        // failure.
        hideLoading();
        ToastUtils.t(errorMessage);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void callPhone() {
        Intent intent = new Intent();
        // ACTION_CALL dials straight away with no dialer step and needs the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + callNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public PermissionHandler createHandlerPermissions() {
        return new PermissionHandlerImpl(this);
    }
}

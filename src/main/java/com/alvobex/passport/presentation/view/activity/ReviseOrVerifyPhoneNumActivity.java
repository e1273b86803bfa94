/*
 * Screen that checks an SMS code before the flow continues, either to change the stored phone
 * number (type 1) or for the verify flow (any other type). initViews must run first: it injects
 * type from the intent and builds the presenter. It also asks the presenter for service phone
 * numbers, which arrive in onPhoneListLoaded and feed the call dialog. Tapping the get-code text
 * asks the presenter to send a code, and a successful send starts a 60-second countdown driven by
 * CountdownHandler. Tapping next submits the typed code; the replies land in onTokenReceived,
 * onTokenReceivedForPwd or onError, and a received token is saved to preferences before the screen
 * routes onward by type.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.presenter.RegisterPresenter;
import com.alvobex.passport.mvp.contract.view.ReviseVerifyView;
import com.alvobex.passport.mvp.contract.DataSourceFactory;
import com.alvobex.passport.presentation.view.activity.base.BaseAppCompatActivity;
import com.alvobex.passport.widget.dialog.CallPhoneDialog;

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
 * 描述 : 个人信息--修改手机号
 */
@Route(path = "/login/revise/phone/num")
public class ReviseOrVerifyPhoneNumActivity extends BaseAppCompatActivity implements ReviseVerifyView,
        PermissionCallback, View.OnClickListener {

    private LinearLayout agreeLayout;
    private AppCompatTextView tipText;
    private AppCompatTextView nextText;
    private AppCompatEditText verifyInput;
    private AppCompatImageView deleteIcon;
    private AppCompatTextView getCodeText;
    private AppCompatTextView agreementText;
    private CustomHeaderView header;
    private CallPhoneDialog callPhoneDialog;

    private RegisterPresenter presenter;

    /**
     * Number picked in the call dialog. It is stored before the permission request because
     * callPhone dials it.
     */
    private String callNumber;
    /**
     * Trimmed code from the last tap on next. In revise mode the token callbacks forward it to the
     * bind screen.
     */
    private String verifyCode;
    /**
     * Seconds left before a new code can be requested. startCountdown sets it to 60 and
     * CountdownHandler lowers it once per second.
     */
    private int countdown;
    private CountdownHandler countdownHandler;

    /**
     * Set by ARouter.inject in initViews. It stays 0 when the extra is missing, and since every
     * check tests only for MODE_REVISE, 0 behaves like verify mode.
     */
    @Autowired(name = "type_revise_or_ver_num")
    int type;// 1. 修改 2.验证

    public static final int MODE_REVISE = 1;
    public static final int MODE_VERIFY = 2;

    /**
     * Stays null until onPhoneListLoaded receives a non-empty list. While it is null, tapping the
     * agreement text shows a toast instead of the dialog.
     */
    private List<String> phoneList = null;

    @Override
    protected Object getLayout() {
        return R.layout.activity_revise_phone;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        // Must come before any read of type, because this call is what fills type from the intent.
        ARouter.getInstance().inject(this);

        presenter = new RegisterPresenter(this, DataSourceFactory.provideCommonSource(),
                DataSourceFactory.provideVerifyCodeSource(), DataSourceFactory.provideCheckCodeSource(),
                DataSourceFactory.provideVoiceCodeSource(), DataSourceFactory.providePhoneNumSource());

        tipText = findViewById(R.id.tv_tip);
        nextText = findViewById(R.id.tv_next);
        agreeLayout = findViewById(R.id.ll_agree);
        verifyInput = findViewById(R.id.et_verify);
        deleteIcon = findViewById(R.id.iv_delete);
        header = findViewById(R.id.rl_header);
        agreementText = findViewById(R.id.tv_agreement);
        getCodeText = findViewById(R.id.tv_identify_get);

        // Makes this activity the PermissionCallback for later requestPermissions calls, such as
        // the one made when a dialog number is picked.
        getHandlerPermissions().setPermissionCallback((PermissionCallback) this);
        callPhoneDialog = new CallPhoneDialog(this);

        // Revise mode shows the revise title and the agreement row. Every other type gets the
        // verify title, and the row is hidden with INVISIBLE, so it still takes up space.
        header.titleView.setText(getString(type == MODE_REVISE ? R.string.revise_num : R.string.verify_num));
        agreeLayout.setVisibility(type == MODE_REVISE ? View.VISIBLE : View.INVISIBLE);

        // Both tips append the "tel" string stored in the "user_info" preferences.
        if (type == MODE_REVISE)
            tipText.setText(getString(R.string.phone_num_tips) + SPUtils.getInstance("user_info").getString("tel"));
        else
            tipText.setText(getString(R.string.not_tips) + SPUtils.getInstance("user_info").getString("tel"));

        // Holds only a weak reference to this activity, and onDestroy clears its queued messages.
        countdownHandler = new CountdownHandler(this);

        // The result is delivered to onPhoneListLoaded.
        presenter.loadServicePhones();
    }

    @Override
    protected void initListener() {
        nextText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        header.backView.setOnClickListener(this);

        // Must follow setOnClickListener, because setting a listener makes the view clickable
        // again. Next stays disabled until the watcher sees input that passes
        // InputValidator.isPresent.
        setNextEnabled(false);

        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The clear icon is shown only while the field has text.
                deleteIcon.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                if (InputValidator.isPresent(text)) {
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }
        });

        callPhoneDialog.setOnItemClickListener(new CallPhoneDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String phoneNumber) {
                // Stored first so callPhone has the number once the permission request is made.
                callNumber = phoneNumber;
                getHandlerPermissions().requestPermissions();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by which view was clicked. Next is handled only when ClickFilter does
        // not report a fast repeat click, so a quick double tap sends one verification.
        if (v == header.backView) {
            finish();
        } else if (v == agreementText) {
            showCallPhoneDialog();
        } else if (v == deleteIcon) {
            verifyInput.setText("");
        } else if (v == getCodeText) {
            requestVoiceCode();
        } else if (v == nextText && !ClickFilter.isFastClick()) {
            //下一步
            showLoading();
            // Stored so the token callbacks can pass it to the bind screen.
            verifyCode = verifyInput.getText().toString().trim();
            presenter.verifySettingSms(verifyCode);
        }
    }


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

    private void startCountdown() {
        // The first message is handled at once, so the text reads 59s immediately. The get-code
        // text stays unclickable until the count reaches 0.
        countdown = 60;
        countdownHandler.sendEmptyMessage(100);
        getCodeText.setClickable(false);
    }

    private void requestVoiceCode() {
        // The loading indicator is hidden again in onCodeSent, onCodeResent or onError.
        showLoading();
        presenter.sendSettingSms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Removes any queued countdown tick so the handler stops reposting after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);

        // A dialog still showing here would outlive the activity's window, so it is dismissed.
        if (callPhoneDialog != null && callPhoneDialog.isDialogShowing())
            callPhoneDialog.dismissDialog();

    }

    @Override
    public void onTokenReceived(ShortTimeTokenBean response) {
        hideLoading();
        // Saves the token's K under "k" in the "user_info" preferences before routing.
        SPUtils.getInstance("user_info").putStringRes("k", response.getK());
        // Revise mode opens the bind screen with the submitted code. Every other type opens the
        // new-password screen with type_new_pwd_or_old_pwd set to 1.
        if (type == MODE_REVISE) {
            ARouter.getInstance().build("/login/bind/count")
                    .withString("user_verify", verifyCode).navigation(this);
        } else {
            ARouter.getInstance().build("/login/set/new/pwd")
                    .withInt("type_new_pwd_or_old_pwd", 1).navigation(this);
        }
    }

    @Override
    public void onCodeSent(CommonDetailBean response) {
        hideLoading();
        ToastUtils.t("验证码发送成功");
        startCountdown();
    }


    @Override
    public void onTokenReceivedForPwd(ShortTimeTokenBean response) {
        hideLoading();
        SPUtils.getInstance("user_info").putStringRes("k", response.getK());
        if (type == MODE_REVISE) {
            ARouter.getInstance().build("/login/bind/count")
                    .withString("user_verify", verifyCode).navigation(this);
        } else {
            ARouter.getInstance().build("/login/set/new/pwd")
                    .withInt("type_new_pwd_or_old_pwd", 1)
                    .withBoolean("is_login", false).navigation(this);
        }
    }

    @Override
    public void onPhoneListLoaded(PhoneNum num) {
        // A null or empty reply leaves the previous phoneList in place, which is null if nothing
        // has loaded yet.
        if (num != null && num.getPhone() != null && num.getPhone().size() > 0) {
            phoneList = num.getPhone();
        }
    }

    @Override
    public void onError(String codeMessage) {
        ToastUtils.t(codeMessage);
        hideLoading();
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Per-second tick for the resend countdown, using message what 100. It reads and writes the
     * activity's countdown and getCodeText fields directly and reposts itself until countdown is
     * 0. Starting from 60, the text goes 59s, 58s, and so on down to 0s, one second apart. The
     * tick after 0s restores the get-again text, the orange color and clickability.
     */
    private class CountdownHandler extends Handler {
        private WeakReference<ReviseOrVerifyPhoneNumActivity> activityRef;

        CountdownHandler(ReviseOrVerifyPhoneNumActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReviseOrVerifyPhoneNumActivity activity = activityRef.get();
            // Stops as soon as the activity has been garbage-collected.
            if (activity == null)
                return;

            int what = msg.what;
            if (what == 100) {
                if (countdown == 0) {
                    getCodeText.setText(getString(R.string.get_verify_again));
                    getCodeText.setClickable(true);
                    getCodeText.setTextColor(
                            getResources().getColor(R.color.color_FF6E07));
                } else {
                    countdown--;
                    // The next tick is queued before the text is updated. Ticks stop only when
                    // countdown reaches 0 or when onDestroy removes them.
                    countdownHandler.sendEmptyMessageDelayed(100, 1000);
                    getCodeText.setText(countdown + "s");
                    getCodeText.setTextColor(
                            getResources().getColor(R.color.color_CCCCCC));
                }
            }
        }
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

    @Override
    public void onCodeResent(CommonDetailBean t) {
        hideLoading();
        ToastUtils.showToast(this, "验证码发送成功");
        startCountdown();
    }
}

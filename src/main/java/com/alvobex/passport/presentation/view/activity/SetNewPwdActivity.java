/*
 * Runs a single-field password screen in one of two modes chosen by pwdType: setting a new
 * password (1) or checking the current one (2). The tip, hint, title, button text, forgot-password
 * link and validator all switch on pwdType. Typing drives the next button through a TextWatcher.
 * Tapping next calls submit, which shows loading and passes the text to ResetPresenter. The
 * presenter's answer returns through the view callbacks below, which either open the next route or
 * close activities.
 */
package com.alvobex.passport.presentation.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.presenter.ResetPresenter;
import com.alvobex.passport.mvp.provider.DataSourceFactory;
import com.alvobex.passport.mvp.provider.contract.SetNewPwdView;
import com.alvobex.passport.presentation.view.activity.base.BaseAppCompatActivity;
import com.alvobex.passport.util.UserInfoHelper;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import pass.uniform.custom.click.ClickFilter;
import pass.uniform.custom.manager.AppManager;
import pass.uniform.custom.util.InputValidator;
import pass.uniform.custom.widget.CustomHeaderView;

@Route(path = "/login/set/new/pwd")
public class SetNewPwdActivity extends BaseAppCompatActivity implements SetNewPwdView, View.OnClickListener {

    /**
     * Values of pwdType. Any value other than 1 gets the old-password layout and validator, but
     * only an exact 2 picks the current-number tip and verifyPassword in submit.
     */
    public static final int TYPE_NEW_PWD = 1;
    public static final int TYPE_OLD_PWD = 2;
    private CustomHeaderView headerView;
    private AppCompatTextView nextButton;
    private AppCompatEditText pwdInput;
    private ResetPresenter presenter;
    private AppCompatImageView eyeIcon;
    private AppCompatImageView deleteIcon;
    private AppCompatTextView forgetPwdText;
    private AppCompatTextView tipText;

    /**
     * Filled by ARouter.inject in initViews from the route extra of the same name, so it is 0
     * until then.
     */
    @Autowired(name = "type_new_pwd_or_old_pwd")
    int pwdType;//type为1时，表示设置新密码，为2时，代表验证旧密码
    @Autowired(name = "user_num")
    String userNum;
    /**
     * Read only in onPwdSetResult, to choose between logging out and closing every screen.
     */
    @Autowired(name = "is_login")
    boolean isLogin;//是否已经登录

    private void submit() {
        // A filtered tap returns before loading is shown, so it has no visible effect.
        if (ClickFilter.isFastClick())
            return;

        showLoading();
        // Only this value is trimmed; the watcher validates the untrimmed text.
        String pwd = pwdInput.getText().toString().trim();
        if (pwdType == TYPE_NEW_PWD) {//设置新密码
            presenter.setPassword(pwd);
        } else if (pwdType == TYPE_OLD_PWD) {//验证旧密码
            presenter.verifyPassword(pwd);
        }
    }

    @Override
    public void onTokenForReset(ShortTimeTokenBean data) {
        hideLoading();
        // Saves k under user_info, then opens a fresh instance of this route in new-password mode
        // with is_login false, so its later onPwdSetResult takes the logout branch.
        SPUtils.getInstance("user_info").putStringRes("k", data.getK());
        //跳转到设置新密码页面
        ARouter
                .getInstance()
                .build("/login/set/new/pwd")
                .withInt("type_new_pwd_or_old_pwd", TYPE_NEW_PWD)//设置新密码
                .withBoolean("is_login", false)
                .navigation(this);
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    protected void initListener() {
        nextButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        headerView.backView.setOnClickListener(this);
        // Must follow setOnClickListener above, because setting a click listener makes the view
        // clickable again; next starts grey and unclickable.
        setNextEnabled(false); //监听输入框变化，设置下一步按钮状态
        pwdInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText("") from the delete icon, so clearing the
                // field also disables next and hides both icons.
                String content = s.toString();
                //设置按钮状态
                setNextEnabled(pwdType == TYPE_NEW_PWD ? InputValidator.isValidNewPwd(content) : InputValidator.isValidOldPwd(content));
                //设置眼睛、删除按钮状态
                eyeIcon.setVisibility(content.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                deleteIcon.setVisibility(content.length() != 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initViews(Intent data) {
        // Must run first, since every pwdType check below reads the injected value.
        ARouter
                .getInstance()
                .inject(this);
        presenter = new ResetPresenter(
                this,
                DataSourceFactory.provideUserRepository(),
                DataSourceFactory.provideSetPwdUseCase(),
                DataSourceFactory.provideVerifyPwdUseCase(),
                DataSourceFactory.providePwdStatusUseCase());

        headerView = (CustomHeaderView) findViewById(R.id.rl_header);
        tipText = (AppCompatTextView) findViewById(R.id.tv_tip); //当前手机号码 或 提示文本
        pwdInput = (AppCompatEditText) findViewById(R.id.et_num_input);
        nextButton = (AppCompatTextView) findViewById(R.id.tv_next);
        eyeIcon = (AppCompatImageView) findViewById(R.id.iv_eye);
        deleteIcon = (AppCompatImageView) findViewById(R.id.iv_delete);
        forgetPwdText = (AppCompatTextView) findViewById(R.id.tv_forget_pwd);
        String tipStr;
        //显示用户当前手机号码,用于验证旧密码
        if (pwdType == TYPE_OLD_PWD) {
            // In old-password mode the tip is the current_num label followed by the tel value
            // saved in user_info.
            String currentNum = SPUtils.getInstance("user_info").getString("tel");
            tipStr = getString(R.string.current_num) + currentNum;
        } else {
            tipStr = getString(R.string.pwd_rules); //密码规则提示
        }
        tipText.setText(tipStr);
        //新密码时隐藏
        forgetPwdText.setVisibility(pwdType == TYPE_NEW_PWD ? View.INVISIBLE : View.VISIBLE);
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置密码不可见
        //新密码的按钮文本与提示文本不一样
        nextButton.setText(getString(pwdType == TYPE_NEW_PWD ? R.string.complete : R.string.next));
        pwdInput.setHint(getString(pwdType == TYPE_NEW_PWD ? R.string.input_new_pwd : R.string.input_old_pwd));
        headerView.titleView.setText(getString(pwdType == TYPE_NEW_PWD ? R.string.set_new_pwd : R.string.verify_old_pwd));
    }

    @Override
    public void onClick(View v) {
        if (v == headerView.backView)
            finish();
        else if (v == eyeIcon) //显示或隐藏明文
            UserInfoHelper.togglePasswordVisible(eyeIcon, pwdInput);
        else if (v == deleteIcon)
            pwdInput.setText("");
        else if (v == forgetPwdText) {
            if (ClickFilter.isFastClick())
                return;
            ARouter
                    .getInstance()
                    .build("/login/revise/phone/num")
                    .withInt("type_revise_or_ver_num", 2)
                    .navigation(this);
        } else if (v == nextButton) {
            submit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * When logged out, the flow continues through logout and ends in onPwdCompleted.
     * When logged in, every activity closes and the user stays logged in.
     */
    @Override
    public void onPwdSetResult(CommonStatusBean data) {
        hideLoading();
        if (!isLogin) { //未登录时设置密码
            ToastUtils.t("密码设置成功，请重新登录");
            presenter.logout();
        } else {
            ToastUtils.t("设置新密码成功");
            AppManager.getInstance().finishAllActivity();
        }
    }

    private void setNextEnabled(boolean enabled) {
        // With clickable off, taps never reach onClick, so submit is only reachable while the
        // current validator accepts the text.
        nextButton.setClickable(enabled);
        nextButton.setBackgroundResource(enabled ? R.drawable.select_login_bg : R.drawable.btn_grey);
    }

    @Override
    public void onVerifyCodeSent(ShortTimeTokenBean data) {
        ToastUtils.t("验证码发送成功");
        hideLoading();
        SPUtils.getInstance("user_info").putStringRes("k", data.getK());
        // Same destination as onTokenForReset, but is_login is not passed.
        ARouter
                .getInstance()
                .build("/login/set/new/pwd")
                .withInt("type_new_pwd_or_old_pwd", TYPE_NEW_PWD)
                .navigation(this);
    }

    @Override
    public void onPwdCompleted(CommonDetailBean data) {
        // Clears stored user data, dispatches event 1118482, and opens the login pages with
        // type_from 3 and type_is_count_login 1. Closing all activities comes last, after the
        // route has been started from this context.
        UserInfoHelper.clearUserInfo();
        EventDispatcher.getInstance().dispatch(new EventMessage(1118482, ""));
        ARouter.getInstance().build("/login/pages").withInt("type_from", 3).withInt("type_is_count_login", 1).navigation(this);
        AppManager.getInstance().finishAllActivity();
    }

    @Override
    public void onShowError(String msg) {
        // Shows the message and ends loading, leaving the typed text in place for another try.
        ToastUtils.t(msg);
        hideLoading();
    }
}

/*
 * Reuses LoginActivity's phone form to move the account to a new number. It replaces the login
 * presenter with a SessionPresenter: sendCode sends an SMS to the new number with the chosen
 * country code, and submit calls updatePhone. On success the user index is reloaded, and userEvent
 * is overridden so that the stored-user event announces changed account information rather than a
 * login.
 */
package com.alvobex.passport.presentation.view.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvobex.passport.R;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.mvp.provider.DataSourceFactory;
import com.alvobex.passport.presenter.SessionPresenter;
import com.alvobex.passport.ui.contract.view.SessionView;
import com.alvobex.passport.usecase.ResetPasswordUseCase;
import com.alvobex.passport.usecase.UpdatePhoneUseCase;

import component.toolkit.utils.ToastUtils;

/**
 * 绑定新手机号: after the current phone was verified (k stored), a code sent to the new number
 * moves the account to it.
 */
@Route(path = "/login/bind/count")
public class BindPhoneNumActivity extends LoginActivity implements SessionView {
    private SessionPresenter sessionPresenter;

    /**
     * LoginActivity.initViews calls this last, after the views are found and switchMode has run,
     * so the header and submit texts can be replaced here. The tabs, the forget-password link and
     * the service-phone link are hidden, and the parent's presenter is never built.
     */
    @Override
    protected void startPresenter() {
        headerView.titleView.setText(getString(R.string.bind_new_phone));
        submitView.setText(getString(R.string.complete));
        findViewById(R.id.ll_tabs).setVisibility(View.GONE);
        findViewById(R.id.tv_forget_pwd).setVisibility(View.GONE);
        findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        sessionPresenter = new SessionPresenter(this, DataSourceFactory.provideUseCaseHandler(), DataSourceFactory.provideCountrySource(),
                DataSourceFactory.provideSmsCodeSource(), new ResetPasswordUseCase(DataSourceFactory.provideRepository()),
                DataSourceFactory.provideUserIndexUseCase(), new UpdatePhoneUseCase(DataSourceFactory.provideRepository()));
        sessionPresenter.loadCountries();
    }

    @Override
    protected void sendCode(String mobile) {
        sessionPresenter.sendSms(mobile, phoneCode);
    }

    /**
     * Overrides LoginActivity.submit, so the bind, account and quick-login branches of the parent
     * never run on this screen.
     */
    @Override
    protected void submit(String mobile, String secret) {
        sessionPresenter.updatePhone(mobile, secret, phoneCode);
    }

    @Override
    public void showResult(SettingUpdateTelBean result) {
        ToastUtils.t("手机号修改成功");
        sessionPresenter.loadUserIndex();
    }

    /**
     * The account's information changed, as after editing the student.
     */
    @Override
    protected int userEvent() {
        return 1118484;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionPresenter.detachView();
    }
}

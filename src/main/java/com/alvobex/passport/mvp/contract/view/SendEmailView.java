/*
 * Callbacks for the mail screen: code sent, code verified, setup finished, service phones loaded,
 * error and cancel. It extends no generic view, so every method must be implemented.
 */
package com.alvobex.passport.mvp.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.PhoneNum;

/**
 * The mail and login-password screen: what SendEmailPresenter hands it.
 */
public interface SendEmailView {

    void onEmailSent(CommonDetailBean response);

    void onEmailVerified(CommonDetailBean response);

    void onSetupFinished(CommonStatusBean response);

    void onPhoneListLoaded(PhoneNum num);

    void onError(String errorMessage);

    void onCancelled();
}

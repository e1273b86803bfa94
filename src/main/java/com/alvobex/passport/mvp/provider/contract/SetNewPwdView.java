/*
 * Routes the generic set-password results to named handlers. A CommonStatusBean submit result
 * reports that the password was set, a CommonDetailBean submit result reports completion, and an
 * extra ShortTimeTokenBean is the token for the reset.
 */
package com.alvobex.passport.mvp.provider.contract;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * The set-new-password screen under its own names; ResetPresenter's results reach them here.
 */
public interface SetNewPwdView extends com.alvobex.passport.ui.contract.view.SetNewPwdView {

    void onTokenForReset(ShortTimeTokenBean data);

    void onPwdSetResult(CommonStatusBean data);

    /**
     * No default here calls onVerifyCodeSent; the presenter or implementer must invoke it
     * directly.
     */
    void onVerifyCodeSent(ShortTimeTokenBean data);

    void onPwdCompleted(CommonDetailBean data);

    void onShowError(String msg);

    @Override
    default void showSubmitResult(CommonStatusBean result) {
        onPwdSetResult(result);
    }

    @Override
    default void showSubmitResult(CommonDetailBean result) {
        onPwdCompleted(result);
    }

    @Override
    default void showExtraResult(ShortTimeTokenBean result) {
        onTokenForReset(result);
    }

    @Override
    default void showError(String message) {
        onShowError(message);
    }
}

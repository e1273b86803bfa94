/*
 * Maps the generic verify-view results onto named handlers, so implementers write only the named
 * ones. Two CommonDetailBean results are told apart only by the channel: showExtraResult means a
 * code was sent, while showResult means it was resent.
 */
package com.alvobex.passport.mvp.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * The phone-code screen under its own names; RegisterPresenter's results reach them here.
 */
public interface ReviseVerifyView extends com.alvobex.passport.ui.contract.view.ReviseVerifyView {

    void onTokenReceived(ShortTimeTokenBean response);

    void onCodeSent(CommonDetailBean response);

    void onTokenReceivedForPwd(ShortTimeTokenBean response);

    void onPhoneListLoaded(PhoneNum num);

    void onError(String codeMessage);

    void onCancelled();

    void onCodeResent(CommonDetailBean response);

    /**
     * These defaults never route a result to onTokenReceivedForPwd or onCancelled; a caller must
     * invoke those two directly.
     */
    @Override
    default void showResult(PhoneNum result) {
        onPhoneListLoaded(result);
    }

    @Override
    default void showExtraResult(CommonDetailBean result) {
        onCodeSent(result);
    }

    @Override
    default void showResult(ShortTimeTokenBean result) {
        onTokenReceived(result);
    }

    @Override
    default void showResult(CommonDetailBean result) {
        onCodeResent(result);
    }

    @Override
    default void showError(String message) {
        onError(message);
    }
}

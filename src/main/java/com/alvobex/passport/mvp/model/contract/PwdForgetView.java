/*
 * Adapts AccountView's generic results into named forgot-password callbacks. Two
 * ShortTimeTokenBean results are told apart only by the channel: showSubmitResult carries the
 * phone step's token, and showKeyResult carries the token after an email code is sent.
 */
package com.alvobex.passport.mvp.model.contract;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.ui.contract.view.AccountView;

/**
 * The forgot-password screen under its own names; AccountPresenter's results reach them here.
 */
public interface PwdForgetView extends AccountView {

    void onEmailCodeSent(ShortTimeTokenBean shortTimeTokenBean);

    /**
     * No default below calls it; an implementer or presenter must invoke it directly.
     */
    void onEmptyCallback();

    void onPhoneTokenReceived(ShortTimeTokenBean shortTimeTokenBean);

    void onCountryListLoaded(CountryBean countryBeanList);

    void onCodeSent(CommonDetailBean result);

    void onPhoneListLoaded(PhoneNum phoneNum);

    @Override
    default void showResult(CountryBean result) {
        onCountryListLoaded(result);
    }

    @Override
    default void showResult(PhoneNum result) {
        onPhoneListLoaded(result);
    }

    /**
     * A CommonDetailBean that arrives through showResult is reported as a sent code.
     */
    @Override
    default void showResult(CommonDetailBean result) {
        onCodeSent(result);
    }

    @Override
    default void showSubmitResult(ShortTimeTokenBean result) {
        onPhoneTokenReceived(result);
    }

    @Override
    default void showKeyResult(ShortTimeTokenBean result) {
        onEmailCodeSent(result);
    }
}

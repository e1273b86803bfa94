/*
 * Presenter-to-screen contract. A CommonDetailBean can come through showResult or showExtraResult,
 * so the method name tells the two answers apart; errors arrive as text in showError.
 */
package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * What the presenter hands to its screen.
 */
public interface ReviseVerifyView {

    void showResult(PhoneNum result);

    void showExtraResult(CommonDetailBean result);

    void showResult(ShortTimeTokenBean result);

    void showResult(CommonDetailBean result);

    void showError(String message);
}

/*
 * Presenter-to-screen contract: two showSubmitResult overloads chosen by bean type,
 * showExtraResult for a ShortTimeTokenBean, and showError for failure text.
 */
package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * What the presenter hands to its screen.
 */
public interface SetNewPwdView {

    void showSubmitResult(CommonStatusBean result);

    void showSubmitResult(CommonDetailBean result);

    void showExtraResult(ShortTimeTokenBean result);

    void showError(String message);
}

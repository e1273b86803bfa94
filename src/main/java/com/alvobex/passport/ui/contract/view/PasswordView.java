package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;

/**
 * What the presenter hands to its screen.
 */
public interface PasswordView {

    void showSubmitResult(CommonDetailBean result);

    /**
     * This is the only error channel for this screen.
     */
    void showSubmitError(String message);
}

package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.UserIndexBean;

/**
 * What the presenter hands to its screen.
 */
public interface UserIndexView {

    void showResult(UserIndexBean result);

    /**
     * The message may be null when the failure carried no text.
     */
    void showError(String message);
}

/*
 * Presenter-to-screen contract with four showResult overloads, one per result bean type, picked at
 * compile time by the argument's declared type, plus showError for failure text.
 */
package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.UserIndexBean;

/**
 * What the presenter hands to its screen.
 */
public interface SessionView {

    void showResult(CountryBean result);

    void showResult(UserIndexBean result);

    void showResult(CommonDetailBean result);

    void showResult(SettingUpdateTelBean result);

    void showError(String message);
}

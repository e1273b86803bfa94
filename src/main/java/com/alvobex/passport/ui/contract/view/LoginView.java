/*
 * Callback contract a presenter reports to. Its six showResult overloads are chosen at compile
 * time by the bean type. A UserDetailBean can reach either showResult or showSubmitResult, and the
 * method called decides which. Failures arrive as a message in showError.
 */
package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserIndexBean;

/**
 * What the presenter hands to its screen.
 */
public interface LoginView {

    void showResult(CountryBean result);

    void showResult(PhoneNum result);

    void showResult(UserIndexBean result);

    void showResult(CommonDetailBean result);

    void showResult(CommonStatusBean result);

    void showResult(UserDetailBean result);

    void showSubmitResult(UserDetailBean result);

    void showError(String message);
}

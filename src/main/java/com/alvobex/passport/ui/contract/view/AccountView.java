/*
 * Callback contract a presenter reports to. It has three showResult overloads picked by the
 * result's type, two methods that both take a ShortTimeTokenBean and differ only by name, and
 * showError for a failure message.
 */
package com.alvobex.passport.ui.contract.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

/**
 * What the presenter hands to its screen.
 */
public interface AccountView {

    void showResult(CountryBean result);

    void showResult(PhoneNum result);

    void showResult(CommonDetailBean result);

    void showSubmitResult(ShortTimeTokenBean result);

    void showKeyResult(ShortTimeTokenBean result);

    void showError(String message);
}

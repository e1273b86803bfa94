/*
 * Callbacks for the student information screen: submit and save results, grade and city lists for
 * the pickers, user detail, a token, the user index and errors. It extends no generic view, so
 * each method must be implemented.
 */
package com.alvobex.passport.mvp.provider.contract;

import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.TokenBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserIndexBean;

/**
 * The student information screen: what StudentInfoPresenter hands it.
 */
public interface StudentInfoView {

    void onSubmitDone(CommonDetailBean data);

    void onSaveSuccess(CommonDetailBean data);

    void onGradesLoaded(GradeBean data);

    void onCitiesLoaded(CityListBean data);

    void onUserDetail(UserDetailBean data);

    void onTokenReceived(TokenBean data);

    void onUserIndexLoaded(UserIndexBean data);

    void onShowError(String msg);
}

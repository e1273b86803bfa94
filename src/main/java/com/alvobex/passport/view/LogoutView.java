/*
 * Acts as both PasswordView and UserIndexView, creating one presenter of each on first use.
 * exitLogin runs the logout request; on success it clears stored user info, shows a toast and
 * dispatches event 1118482. The method named logout loads the user index, stores it through
 * UserInfoHelper and dispatches event 1118485 carrying the bean. release detaches whichever
 * presenters exist.
 */
package com.alvobex.passport.view;

import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.UserIndexBean;
import com.alvobex.passport.ui.contract.DataSourceFactory;
import com.alvobex.passport.ui.contract.view.PasswordView;
import com.alvobex.passport.ui.contract.view.UserIndexView;
import com.alvobex.passport.presenter.PasswordPresenter;
import com.alvobex.passport.ui.presenter.UserIndexPresenter;
import com.alvobex.passport.util.UserInfoHelper;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.ToastUtils;

public class LogoutView implements PasswordView, UserIndexView {

    private UserIndexPresenter userInfoPresenter;
    private PasswordPresenter logoutPresenter;

    public void exitLogin() {
        // Created on the first call and reused afterwards, so repeated calls share one presenter
        // that release later detaches.
        if (logoutPresenter == null) {
            logoutPresenter = new PasswordPresenter(this, DataSourceFactory.provideUseCaseHandler(), DataSourceFactory.provideDefaultDetailUseCase());
        }
        logoutPresenter.logout();
    }

    public void release() {
        // Either presenter is still null if its method was never called, hence the separate
        // checks.
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
        if (logoutPresenter != null) {
            logoutPresenter.detachView();
        }
    }

    public void logout() {
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserIndexPresenter(this, DataSourceFactory.provideUseCaseHandler(), DataSourceFactory.provideUserIndexUseCase());
        }
        userInfoPresenter.loadUserIndex();
    }

    @Override
    public void showResult(UserIndexBean userIndex) {
        // A null bean is skipped entirely: nothing is saved and no event is dispatched.
        if (userIndex != null) {
            UserInfoHelper.saveDefaultStudent(userIndex);
            UserInfoHelper.saveUserInfoJson(userIndex);
            // broadcast the loaded user info
            EventDispatcher.getInstance().dispatch(new EventMessage(1118485, userIndex));
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showSubmitResult(CommonDetailBean commonDetail) {
        // Clearing runs before the toast and before the event is dispatched.
        UserInfoHelper.clearUserInfo();
        ToastUtils.t("退出登录成功");
        EventDispatcher.getInstance().dispatch(new EventMessage(1118482, ""));
    }

    @Override
    public void showSubmitError(String error) {
        ToastUtils.t("退出登录失败");
    }
}

/*
 * Answers account questions by delegating the token, user JSON, user name, login state, login page
 * and logout to the PassportManager singleton. Every other getter, such as getUid or getStuId,
 * returns null.
 */
package com.solnezo.app.base.serviceimpl;

import service.interfaces.IPassport;
import service.passport.PassportManager;

public class PassportImpl implements IPassport {
    private static final String TAG = "PassportImpl";

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getStuGradeId() {
        return null;
    }

    @Override
    public String getStuId() {
        return null;
    }

    @Override
    public String getToken() {
        // The token is read from PassportManager on each call and is not kept here.
        return PassportManager.getInstance().getToken();
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getUserIcon() {
        return null;
    }

    @Override
    public String getUserJsonToString() {
        // The user record comes back as the JSON string that PassportManager holds.
        return PassportManager.getInstance().getUserJson();
    }

    @Override
    public String getUserName() {
        return PassportManager.getInstance().getUserName();
    }

    @Override
    public String getUserStudenGrade() {
        return null;
    }

    @Override
    public String getUserStudenName() {
        return null;
    }

    @Override
    public String getUserStudenNo() {
        return null;
    }

    @Override
    public String getUserUid() {
        return null;
    }

    @Override
    public void gotoLoginPage(boolean isCountLogin, int flags) {
        PassportManager.getInstance().gotoLoginPage(isCountLogin, flags);
    }

    @Override
    public boolean isLogin() {
        return PassportManager.getInstance().isLogin();
    }

    @Override
    public void loginLose() {
        // Losing the login is handled as a full logout.
        PassportManager.getInstance().logout();
    }
}

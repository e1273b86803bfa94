/*
 * Wraps another PassportApi and forwards each call to it unchanged, with the same arguments in the
 * same order and the same callback object. Results and errors therefore reach the caller directly
 * from the wrapped implementation. No call is intercepted, retried or altered here. Because the
 * class is not final and each method is a plain override, a subclass can override only the methods
 * whose behaviour it changes and inherit forwarding for the rest.
 */
package com.alvobex.passport.api;

import com.alvobex.passport.api.user.AccountApi;

public class PassportApiDelegate implements PassportApi{

    /**
     * The wrapped implementation that receives every call. It is assigned only in the constructor
     * and is never checked for null, so a null here shows up only as a NullPointerException on the
     * first forwarded call, not at construction.
     */
    private PassportApi delegate;

    public PassportApiDelegate(PassportApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadCountries(AccountApi.CountryCallback callback) {
        // The caller's own callback is passed through rather than wrapped, so the wrapped
        // implementation alone decides when, and on which thread, onSuccess or onError runs.
        delegate.loadCountries(callback);
    }

    @Override
    public void sendSms(String mobile, String countryCode, AccountApi.CommonDetailCallback callback) {
        delegate.sendSms(mobile, countryCode, callback);
    }

    @Override
    public void quickLogin(String mobile, String code, String countryCode, AccountApi.StudentPerfectCallback callback) {
        delegate.quickLogin(mobile, code, countryCode, callback);
    }

    @Override
    public void accountLogin(String account, String password, AccountApi.UserDetailCallback callback) {
        delegate.accountLogin(account, password, callback);
    }

    @Override
    public void loadGrades(AccountApi.GradeCallback callback) {
        delegate.loadGrades(callback);
    }

    @Override
    public void loadCityList(String type, String pCode, AccountApi.CityListCallback callback) {
        delegate.loadCityList(type, pCode, callback);
    }

    @Override
    public void perfectStudent(String city, String gradeId, String userName, AccountApi.BindMobileCallback callback) {
        delegate.perfectStudent(city, gradeId, userName, callback);
    }

    @Override
    public void bindMobile(String countryCode, String phoneNum, String valiCode, AccountApi.CommonStatusResultCallback callback) {
        // countryCode comes first here, as it does in the interface, while sendSms, verifySms and
        // updateSettingTel take it last; every forwarding line mirrors its own method's order.
        delegate.bindMobile(countryCode, phoneNum, valiCode, callback);
    }

    @Override
    public void verifySms(String phoneNum, String valiCode, String countryCode, AccountApi.StudentLoginCallback callback) {
        delegate.verifySms(phoneNum, valiCode, countryCode, callback);
    }

    @Override
    public void sendMail(String email, AccountApi.RegisterCallback callback) {
        delegate.sendMail(email, callback);
    }

    @Override
    public void verifyMail(String valiCode, AccountApi.MailSendCallback callback) {
        delegate.verifyMail(valiCode, callback);
    }

    @Override
    public void setPassword(String password, AccountApi.CommonStatusCallback callback) {
        delegate.setPassword(password, callback);
    }

    @Override
    public void register(String phone, String password, String province, String phase, String userName, AccountApi.TokenCallback callback) {
        // All five arguments are Strings, so reordering them here would still compile and would
        // silently send, for example, the password as the phone number; keep the interface order.
        delegate.register(phone, password, province, phase, userName, callback);
    }

    @Override
    public void verifyPassword(String password, AccountApi.CustomerServicePhoneCallback callback) {
        delegate.verifyPassword(password, callback);
    }

    @Override
    public void loadUserIndex(AccountApi.UserInfoCallback callback) {
        delegate.loadUserIndex(callback);
    }

    @Override
    public void logout(AccountApi.VerifyPasswordCallback callback) {
        // Only forwards the call; this class keeps no session state, so nothing is cleared here.
        delegate.logout(callback);
    }

    @Override
    public void checkRegisterPassword(String password, AccountApi.PasswordChangeCallback callback) {
        delegate.checkRegisterPassword(password, callback);
    }

    @Override
    public void sendSettingSms(AccountApi.LogoutCallback callback) {
        delegate.sendSettingSms(callback);
    }

    @Override
    public void verifySettingSms(String valiCode, AccountApi.SettingSmsTokenCallback callback) {
        delegate.verifySettingSms(valiCode, callback);
    }

    @Override
    public void updateSettingTel(String phoneNum, String valiCode, String countryCode, AccountApi.UpdateTelCallback callback) {
        // phoneNum, valiCode and countryCode are forwarded in the order the interface declares,
        // which is the same order verifySms uses.
        delegate.updateSettingTel(phoneNum, valiCode, countryCode, callback);
    }

    @Override
    public void loadPhoneNum(AccountApi.PhoneNumCallback callback) {
        delegate.loadPhoneNum(callback);
    }

    @Override
    public void loadSwitchStudents(AccountApi.SwitchStudentListCallback callback) {
        delegate.loadSwitchStudents(callback);
    }

    @Override
    public void cutStudent(String id, AccountApi.StudentUpdateCallback callback) {
        delegate.cutStudent(id, callback);
    }

    @Override
    public void updateStudent(String id, String name, String gradeId, String city, AccountApi.CutStudentCallback callback) {
        // id, name, gradeId and city are all Strings and are forwarded positionally, so any change
        // to the interface order must be made here too.
        delegate.updateStudent(id, name, gradeId, city, callback);
    }
}

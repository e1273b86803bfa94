package com.alvobex.passport.api;

import com.alvobex.passport.api.user.AccountApi;

/**
 * Forwards every call unchanged to the wrapped PassportApi. A subclass can override single methods
 * and keep the rest as plain pass-through.
 */
public class PassportApiDelegate implements PassportApi{

    /**
     * Set only in the constructor and never reassigned here. If it is null, every forwarded call
     * throws NullPointerException at call time, not at construction.
     */
    private PassportApi delegate;

    /**
     * The delegate is not checked for null. A null value only fails on the first request.
     */
    public PassportApiDelegate(PassportApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void loadCountries(AccountApi.CountryCallback callback) {
        delegate.loadCountries(callback);
    }

    @Override
    public void loadCommonDetail(String mobile, String referId, AccountApi.CommonDetailCallback callback) {
        // Arguments keep their order. Both parameters are Strings, so swapping mobile and referId
        // would still compile.
        delegate.loadCommonDetail(mobile,referId,callback);
    }

    @Override
    public void loadUserDetailExt(String mobile, String code, String deviceId, AccountApi.StudentPerfectCallback callback) {
        delegate.loadUserDetailExt(mobile,code,deviceId,callback);
    }

    @Override
    public void loadUserDetail(String mobile, String code, AccountApi.UserDetailCallback callback) {
        delegate.loadUserDetail(mobile,code,callback);
    }

    @Override
    public void loadGrades(AccountApi.GradeCallback callback) {
        delegate.loadGrades(callback);
    }

    @Override
    public void loadCityList(String grade, String areaLevel, AccountApi.CityListCallback callback) {
        delegate.loadCityList(grade,areaLevel,callback);
    }

    @Override
    public void loadDetailAlt(String areaCode, String provinceName, String cityName, AccountApi.BindMobileCallback callback) {
        delegate.loadDetailAlt(areaCode,provinceName,cityName,callback);
    }

    @Override
    public void loadCommonStatus(String areaCode, String grade, String cityName, AccountApi.CommonStatusResultCallback callback) {
        delegate.loadCommonStatus(areaCode,grade,cityName,callback);
    }

    @Override
    public void loadShortTokenExt(String mobile, String password, String deviceId, AccountApi.StudentLoginCallback callback) {
        // The password reaches the delegate unchanged, with no copying or clearing here.
        delegate.loadShortTokenExt(mobile,password,deviceId,callback);
    }

    @Override
    public void refreshToken(String refreshToken, AccountApi.RegisterCallback callback) {
        delegate.refreshToken(refreshToken,callback);
    }

    @Override
    public void loadEntityDetail(String schoolYear, AccountApi.MailSendCallback callback) {
        delegate.loadEntityDetail(schoolYear,callback);
    }

    @Override
    public void loadStatus(String countryCode, AccountApi.CommonStatusCallback callback) {
        delegate.loadStatus(countryCode,callback);
    }

    @Override
    public void loadTokenResult(String payNo, String type, String areaCode, String provinceName, String cityName, AccountApi.TokenCallback callback) {
        // All five String arguments are forwarded positionally. Because they share one type, a
        // reordering would go unnoticed by the compiler.
        delegate.loadTokenResult(payNo,type,areaCode,provinceName,cityName,callback);
    }

    @Override
    public void loadToken(String mobile, AccountApi.CustomerServicePhoneCallback callback) {
        delegate.loadToken(mobile,callback);
    }

    @Override
    public void loadUserIndex(AccountApi.UserInfoCallback callback) {
        delegate.loadUserIndex(callback);
    }

    @Override
    public void loadDetail(AccountApi.VerifyPasswordCallback callback) {
        delegate.loadDetail(callback);
    }

    @Override
    public void loadDetailRecord(String id, AccountApi.PasswordChangeCallback callback) {
        delegate.loadDetailRecord(id,callback);
    }

    @Override
    public void loadProfile(AccountApi.LogoutCallback callback) {
        delegate.loadProfile(callback);
    }

    @Override
    public void loadShortToken(String mobile, AccountApi.SettingSmsTokenCallback callback) {
        delegate.loadShortToken(mobile,callback);
    }

    @Override
    public void updateSettingTel(String token, String mobile, String code, AccountApi.UpdateTelCallback callback) {
        delegate.updateSettingTel(token,mobile,code,callback);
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
    public void loadDetailField(String token, AccountApi.StudentUpdateCallback callback) {
        delegate.loadDetailField(token,callback);
    }

    @Override
    public void loadDetailFour(String mobile, String stuId, String password, String deviceId, AccountApi.CutStudentCallback callback) {
        // The argument order must match the interface exactly, since all four values are Strings.
        delegate.loadDetailFour(mobile, stuId, password, deviceId,callback);
    }
}

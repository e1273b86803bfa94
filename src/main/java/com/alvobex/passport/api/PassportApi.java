/*
 * Declares the asynchronous account operations offered to callers. Each method takes its inputs
 * plus an AccountApi callback and returns nothing, so any result or failure arrives later through
 * that callback's onSuccess or onError. PassportApiDelegate forwards every method to another
 * PassportApi, and PassportApiAdapter implements it on top of an AccountApi.
 */
package com.alvobex.passport.api;

import com.alvobex.passport.api.user.AccountApi;

public interface PassportApi {
    /**
     * Takes no input; on success the callback receives a CountryBean.
     */
    void loadCountries(AccountApi.CountryCallback callback);

    void sendSms(String mobile, String countryCode, AccountApi.CommonDetailCallback callback);

    void quickLogin(String mobile, String code, String countryCode, AccountApi.StudentPerfectCallback callback);

    /**
     * The account and password are the login credentials; on success the callback receives a
     * UserDetailBean, the same bean type that quickLogin delivers.
     */
    void accountLogin(String account, String password, AccountApi.UserDetailCallback callback);

    void loadGrades(AccountApi.GradeCallback callback);

    void loadCityList(String type, String pCode, AccountApi.CityListCallback callback);

    /**
     * The order here is city, gradeId, userName, while updateStudent takes the name before gradeId
     * and city; all are Strings, so a swap still compiles.
     */
    void perfectStudent(String city, String gradeId, String userName, AccountApi.BindMobileCallback callback);

    void bindMobile(String countryCode, String phoneNum, String valiCode, AccountApi.CommonStatusResultCallback callback);

    /**
     * Verifies an SMS code; the answer is a short-time token.
     */
    void verifySms(String phoneNum, String valiCode, String countryCode, AccountApi.StudentLoginCallback callback);

    void sendMail(String email, AccountApi.RegisterCallback callback);

    void verifyMail(String valiCode, AccountApi.MailSendCallback callback);

    void setPassword(String password, AccountApi.CommonStatusCallback callback);

    /**
     * All five arguments are Strings and are matched only by position, so implementations must
     * keep this order when passing them on.
     */
    void register(String phone, String password, String province, String phase, String userName, AccountApi.TokenCallback callback);

    void verifyPassword(String password, AccountApi.CustomerServicePhoneCallback callback);

    void loadUserIndex(AccountApi.UserInfoCallback callback);

    void logout(AccountApi.VerifyPasswordCallback callback);


    void checkRegisterPassword(String password, AccountApi.PasswordChangeCallback callback);

    void sendSettingSms(AccountApi.LogoutCallback callback);

    /**
     * Takes only the code, since sendSettingSms takes no number; on success the callback receives
     * a ShortTimeTokenBean.
     */
    void verifySettingSms(String valiCode, AccountApi.SettingSmsTokenCallback callback);

    void updateSettingTel(String phoneNum, String valiCode, String countryCode, AccountApi.UpdateTelCallback callback);

    void loadPhoneNum(AccountApi.PhoneNumCallback callback);

    void loadSwitchStudents(AccountApi.SwitchStudentListCallback callback);

    void cutStudent(String id, AccountApi.StudentUpdateCallback callback);

    /**
     * Updates the student's name, grade and city.
     */
    void updateStudent(String id, String name, String gradeId, String city, AccountApi.CutStudentCallback callback);

}

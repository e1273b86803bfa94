package com.alvobex.passport.api;

import com.alvobex.passport.api.user.AccountApi;

/**
 * Contract for account and passport requests. Every method returns immediately and reports its one
 * outcome through the callback given last. The callback type is fixed per method and does not
 * always match the method's name, so pick callbacks by signature, not by name.
 */
public interface PassportApi {
    void loadCountries(AccountApi.CountryCallback callback);

    void loadCommonDetail(String mobile, String referId, AccountApi.CommonDetailCallback callback);

    void loadUserDetailExt(String mobile, String code, String deviceId, AccountApi.StudentPerfectCallback callback);

    void loadUserDetail(String mobile, String code, AccountApi.UserDetailCallback callback);

    void loadGrades(AccountApi.GradeCallback callback);

    void loadCityList(String grade, String areaLevel, AccountApi.CityListCallback callback);

    void loadDetailAlt(String areaCode, String provinceName, String cityName, AccountApi.BindMobileCallback callback);

    void loadCommonStatus(String areaCode, String grade, String cityName, AccountApi.CommonStatusResultCallback callback);

    /**
     * Takes a plain password string. Implementations pass it on as received.
     */
    void loadShortTokenExt(String mobile, String password, String deviceId, AccountApi.StudentLoginCallback callback);

    /**
     * Results arrive as a ShortTimeTokenBean through a RegisterCallback.
     */
    void refreshToken(String refreshToken, AccountApi.RegisterCallback callback);

    void loadEntityDetail(String schoolYear, AccountApi.MailSendCallback callback);

    void loadStatus(String countryCode, AccountApi.CommonStatusCallback callback);

    void loadTokenResult(String payNo, String type, String areaCode, String provinceName, String cityName, AccountApi.TokenCallback callback);

    void loadToken(String mobile, AccountApi.CustomerServicePhoneCallback callback);

    void loadUserIndex(AccountApi.UserInfoCallback callback);

    void loadDetail(AccountApi.VerifyPasswordCallback callback);


    void loadDetailRecord(String id, AccountApi.PasswordChangeCallback callback);

    void loadProfile(AccountApi.LogoutCallback callback);

    void loadShortToken(String mobile, AccountApi.SettingSmsTokenCallback callback);

    void updateSettingTel(String token, String mobile, String code, AccountApi.UpdateTelCallback callback);

    void loadPhoneNum(AccountApi.PhoneNumCallback callback);

    void loadSwitchStudents(AccountApi.SwitchStudentListCallback callback);

    void loadDetailField(String token, AccountApi.StudentUpdateCallback callback);

    /**
     * The mobile, stuId, password and deviceId arguments keep this order in every implementation
     * shown, so reordering them breaks each caller silently.
     */
    void loadDetailFour(String mobile, String stuId, String password, String deviceId, AccountApi.CutStudentCallback callback);

}

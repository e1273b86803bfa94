package com.alvobex.passport.api.user;

import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.model.SwitchStudentListBean;
import com.alvobex.passport.data.model.TokenBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.model.UserIndexBean;

/**
 * Contract for the account, login and settings requests. Every operation reports through its own
 * callback, which has a success method and onError(Exception). The success types in the interfaces
 * below show whether a step returns a short-time token, a status, or detail data.
 */
public interface AccountApi {
    /**
     * Interface fields are implicitly public static final, so these endpoint paths are
     * compile-time constants shared by every implementation.
     */
    String countryCodePath = "users/sms/countrycode";
    String sendSmsPath = "users/sms/send";
    String quickLoginPath = "users/login/quick";
    String accountLoginPath = "users/login/account";
    String gradesPath = "course/course/grades";
    String cityListPath = "archives/city/list";
    String studentLoginPerfectPath = "users/student/loginperfect";
    String bindMobilePath = "users/setting/bindmobile";
    String verifySmsPath = "users/sms/verify";
    String sendMailPath = "users/mail/send";
    String verifyMailPath = "users/mail/verify";
    String settingPasswordPath = "users/setting/password";
    String registerPath = "users/register";
    String verifyPasswordPath = "users/setting/verifypwd";
    String userInfoPath = "users/user/info";
    String logoutPath = "users/setting/logout";
    String checkRegisterPasswordPath = "users/register/checkpwd";
    String sendSettingSmsPath = "users/setting/sendsms";
    String verifySettingSmsPath = "users/setting/verifysms";
    String updateTelPath = "users/setting/updatetel";
    String studentsIndexPath = "users/students/index";
    String studentsCutPath = "users/students/cut";
    /**
     * Unlike the other paths, this one starts with a slash. Keep that in mind when changing how
     * paths are joined to a base address.
     */
    String updateStudentsPath = "/users/students/update";
    String customerServicePhonePath = "customerservice/customerservice/phone";

    /**
     * 获取国家抬头号码
     */
    void fetchCountries(CountryCallback callback);

    /**
     * 获取所有年级
     */
    void fetchGrades(GradeCallback callback);

    /**
     * 获取客服电话
     */
    void fetchCustomerServicePhone(CustomerServicePhoneCallback callback);

    /**
     * Takes no recipient. The call carries nothing but the callback.
     */
    void sendMail(MailSendCallback callback);

    void fetchCommonDetail(CommonDetailCallback callback);

    void fetchUserInfo(UserInfoCallback callback);

    /**
     * 获取切换账号列表
     */
    void switchStudentList(SwitchStudentListCallback callback);

    void logout(String appcode, LogoutCallback callback);

    void bindMobile(String mobile, BindMobileCallback callback);

    /**
     * The success result is a ShortTimeTokenBean, not a plain status, so the caller gets a token
     * back from this step.
     */
    void sendSettingSms(String mobile, SettingSmsTokenCallback callback);

    /**
     * Uses the same password parameter shape as verifySettingPassword, but reports a
     * CommonStatusBean instead of a short-time token.
     */
    void fetchStatus(String password, CommonStatusResultCallback callback);

    void verifySettingPassword(String password, VerifySettingPasswordCallback callback);

    /**
     * The parameter name formatedstudentid is kept as it stands. updateStudent and fetchUserDetail
     * use the same name.
     */
    void cutStudent(String formatedstudentid, CutStudentCallback callback);

    void verifySettingSms(String smscode, VerifySettingSmsCallback callback);

    /**
     * 获取城市列表
     */
    void fetchCities(String parentId, String type, CityListCallback callback);

    void verifyPassword(String userName, String password, VerifyPasswordCallback callback);

    /**
     * 获取个人资料
     */
    void fetchUserDetail(String token, String formatedstudentid, UserDetailCallback callback);

    /**
     * 发送短信验证码
     */
    void sendSms(String nationalcode, String mobile, String type, CommonStatusCallback callback);

    /**
     * Reports through StudentPerfectCallback, which delivers a UserDetailBean just as
     * fetchUserDetail does.
     */
    void completeStudentLogin(String city, String name, String school, StudentPerfectCallback callback);

    void changePassword(String mobile, String password, String smscode, PasswordChangeCallback callback);

    /**
     * 新旧手机切换
     */
    void updateTel(String mobile, String smscode, String smstoken, UpdateTelCallback callback);

    void verifySms(String mobile, String code, String type, VerifySmsCallback callback);

    void updateStudent(String formatedstudentid, String name, String school, String sex, StudentUpdateCallback callback);

    /**
     * 登录
     */
    void loginByVerifyCode(String client, String grade, String type, String userName, String password, TokenCallback callback);

    /**
     * Each callback has exactly one success method and onError. A request may finish through
     * either one.
     */
    interface StudentUpdateCallback {
        void onStudentUpdated(CommonDetailBean result);

        void onError(Exception e);
    }

    interface CutStudentCallback {
        void onStudentCut(CommonDetailBean result);

        void onError(Exception e);
    }

    interface SwitchStudentListCallback {
        void onSwitchStudentList(SwitchStudentListBean result);

        void onError(Exception e);
    }

    interface CustomerServicePhoneCallback {
        void onPhoneNum(PhoneNum result);

        void onError(Exception e);
    }

    interface UpdateTelCallback {
        void onTelUpdated(SettingUpdateTelBean result);

        void onError(Exception e);
    }

    interface VerifySettingPasswordCallback {
        void onSettingPasswordVerified(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface CommonDetailCallback {
        void onCommonDetail(CommonDetailBean result);

        void onError(Exception e);
    }

    interface BindMobileCallback {
        void onMobileBound(CommonDetailBean result);

        void onError(Exception e);
    }

    interface MailSendCallback {
        void onMailSent(CommonDetailBean result);

        void onError(Exception e);
    }

    interface UserInfoCallback {
        void onUserInfo(UserIndexBean result);

        void onError(Exception e);
    }

    interface VerifySettingSmsCallback {
        void onSettingSmsVerified(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface TokenCallback {
        void onToken(TokenBean result);

        void onError(Exception e);
    }

    interface CommonStatusResultCallback {
        void onStatusResult(CommonStatusBean result);

        void onError(Exception e);
    }

    interface LogoutCallback {
        void onLogout(CommonDetailBean result);

        void onError(Exception e);
    }

    interface SettingSmsTokenCallback {
        void onSettingSmsSent(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface VerifySmsCallback {
        void onSmsVerified(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface CommonStatusCallback {
        void onStatus(CommonStatusBean result);

        void onError(Exception e);
    }

    interface CityListCallback {
        void onCities(CityListBean result);

        void onError(Exception e);
    }

    interface PasswordChangeCallback {
        void onPasswordChanged(CommonDetailBean result);

        void onError(Exception e);
    }

    interface GradeCallback {
        void onGrades(GradeBean result);

        void onError(Exception e);
    }

    interface UserDetailCallback {
        void onUserDetail(UserDetailBean result);

        void onError(Exception e);
    }

    /**
     * The success method has the same name and signature as UserDetailCallback.onUserDetail. A
     * class that implements both interfaces therefore has one shared method that handles both
     * results. Renaming either method splits that shared method into two.
     */
    interface StudentPerfectCallback {
        void onUserDetail(UserDetailBean result);

        void onError(Exception e);
    }

    /**
     * Reports a CommonDetailBean. VerifySettingPasswordCallback, by contrast, returns a short-time
     * token.
     */
    interface VerifyPasswordCallback {
        void onPasswordVerified(CommonDetailBean result);

        void onError(Exception e);
    }

    interface CountryCallback {
        void onCountries(CountryBean result);

        void onError(Exception e);
    }
}

/*
 * Declares an asynchronous account service contract: a set of endpoint path constants, one method
 * per account operation (lookups, SMS and mail codes, login, registration, settings, student
 * switching), and a two-method callback interface for each result. No method returns a value; an
 * implementation reports each outcome by calling the passed callback's onSuccess with a parsed
 * bean or onError with an exception. Which callback a method takes is fixed only by its signature,
 * and its name often belongs to a different operation (logout takes VerifyPasswordCallback), so
 * check the parameter type rather than the name when implementing or calling.
 */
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
 * Fields declared here are implicitly public static final, so each path is a compile-time constant
 * shared by every implementation.
 */
public interface AccountApi {
    /**
     * Paths carry no host or leading slash.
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
     * Unlike every other path here, this one begins with a slash, so keep that in mind wherever it
     * is joined to a base.
     */
    String updateStudentsPath = "/users/students/update";
    String customerServicePhonePath = "customerservice/customerservice/phone";

    /**
     * 获取国家抬头号码
     */
    void loadCountries(CountryCallback callback);

    /**
     * 获取所有年级
     */
    void loadGrades(GradeCallback callback);

    /**
     * Reports through CustomerServicePhoneCallback, which delivers a ShortTimeTokenBean;
     * loadPhoneNum uses PhoneNumCallback instead.
     */
    void verifyPassword(String password, CustomerServicePhoneCallback callback);

    /**
     * The result arrives through MailSendCallback as a CommonDetailBean.
     */
    void verifyMail(String valiCode, MailSendCallback callback);

    /**
     * 发送短信验证码
     */
    void sendSms(String mobile, String countryCode, CommonDetailCallback callback);

    /**
     * 获取个人资料
     */
    void loadUserIndex(UserInfoCallback callback);

    /**
     * 获取切换账号列表
     */
    void loadSwitchStudents(SwitchStudentListCallback callback);

    /**
     * Takes no number, so the target must come from state the implementation already holds; the
     * result arrives through LogoutCallback.
     */
    void sendSettingSms(LogoutCallback callback);

    /**
     * Reports through BindMobileCallback with a CommonDetailBean, while bindMobile itself uses
     * CommonStatusResultCallback.
     */
    void perfectStudent(String city, String gradeId, String userName, BindMobileCallback callback);

    /**
     * Delivers a ShortTimeTokenBean through SettingSmsTokenCallback.
     */
    void verifySettingSms(String valiCode, SettingSmsTokenCallback callback);

    void bindMobile(String countryCode, String phoneNum, String valiCode, CommonStatusResultCallback callback);

    /**
     * Parameter order differs from sendSms: here the code comes second and the country code last,
     * e.g. ("5550100", "1234", "86").
     */
    void verifySms(String phoneNum, String valiCode, String countryCode, StudentLoginCallback callback);

    /**
     * updateStudent reports through CutStudentCallback, while cutStudent reports through
     * StudentUpdateCallback; both carry a CommonDetailBean, so swapping them still compiles only
     * where the types match.
     */
    void updateStudent(String id, String name, String gradeId, String city, CutStudentCallback callback);

    /**
     * Reports through RegisterCallback, which delivers a ShortTimeTokenBean.
     */
    void sendMail(String email, RegisterCallback callback);

    /**
     * 获取城市列表
     */
    void loadCityList(String type, String pCode, CityListCallback callback);

    /**
     * Reports through VerifyPasswordCallback with a CommonDetailBean.
     */
    void logout(VerifyPasswordCallback callback);

    /**
     * 账号登录
     */
    void accountLogin(String account, String password, UserDetailCallback callback);

    /**
     * Delivers a CommonStatusBean, the same bean bindMobile returns through a different callback
     * type.
     */
    void setPassword(String password, CommonStatusCallback callback);

    /**
     * Reports through StudentPerfectCallback, which delivers a UserDetailBean just as
     * accountLogin does.
     */
    void quickLogin(String mobile, String code, String countryCode, StudentPerfectCallback callback);

    /**
     * Reports through PasswordChangeCallback with a CommonDetailBean.
     */
    void checkRegisterPassword(String password, PasswordChangeCallback callback);

    /**
     * 新旧手机切换
     */
    void updateSettingTel(String phoneNum, String valiCode, String countryCode, UpdateTelCallback callback);

    /**
     * 获取客服电话
     */
    void loadPhoneNum(PhoneNumCallback callback);

    /**
     * Only an id is passed; the result comes back as a CommonDetailBean.
     */
    void cutStudent(String id, StudentUpdateCallback callback);

    /**
     * 注册
     */
    void register(String phone, String password, String province, String phase, String userName, TokenCallback callback);

    /**
     * Each callback below declares two abstract methods, so none is a functional interface;
     * callers must supply an anonymous or named class, not a lambda.
     */
    interface StudentUpdateCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface CutStudentCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface SwitchStudentListCallback {
        void onSuccess(SwitchStudentListBean result);

        void onError(Exception e);
    }

    interface CustomerServicePhoneCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface UpdateTelCallback {
        void onSuccess(SettingUpdateTelBean result);

        void onError(Exception e);
    }

    interface VerifySettingPasswordCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface CommonDetailCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface BindMobileCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface MailSendCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface UserInfoCallback {
        void onSuccess(UserIndexBean result);

        void onError(Exception e);
    }

    interface VerifySettingSmsCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface TokenCallback {
        void onSuccess(TokenBean result);

        void onError(Exception e);
    }

    /**
     * Same shape as CommonStatusCallback; a class implementing both has a single onSuccess
     * receiving results of both bindMobile and setPassword.
     */
    interface CommonStatusResultCallback {
        void onSuccess(CommonStatusBean result);

        void onError(Exception e);
    }

    interface LogoutCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface SettingSmsTokenCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface VerifySmsCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface CommonStatusCallback {
        void onSuccess(CommonStatusBean result);

        void onError(Exception e);
    }

    interface CityListCallback {
        void onSuccess(CityListBean result);

        void onError(Exception e);
    }

    interface PasswordChangeCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface GradeCallback {
        void onSuccess(GradeBean result);

        void onError(Exception e);
    }

    /**
     * Shared by accountLogin; its onSuccess signature matches StudentPerfectCallback's, which lets
     * one implementing class merge both login results.
     */
    interface UserDetailCallback {
        void onSuccess(UserDetailBean result);

        void onError(Exception e);
    }

    /**
     * The success method has the same name and signature as UserDetailCallback.onSuccess. A
     * class that implements both interfaces therefore has one shared method that handles both
     * results. Renaming either method splits that shared method into two.
     */
    interface StudentPerfectCallback {
        void onSuccess(UserDetailBean result);

        void onError(Exception e);
    }

    /**
     * Used only by logout in this interface despite its name.
     */
    interface VerifyPasswordCallback {
        void onSuccess(CommonDetailBean result);

        void onError(Exception e);
    }

    interface CountryCallback {
        void onSuccess(CountryBean result);

        void onError(Exception e);
    }

    interface StudentLoginCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    interface RegisterCallback {
        void onSuccess(ShortTimeTokenBean result);

        void onError(Exception e);
    }

    /**
     * Carries the PhoneNum bean for loadPhoneNum.
     */
    interface PhoneNumCallback {
        void onSuccess(PhoneNum result);

        void onError(Exception e);
    }
}

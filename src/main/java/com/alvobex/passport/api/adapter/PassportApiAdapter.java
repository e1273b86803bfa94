/*
 * Implements PassportApi on top of an AccountApi. Each method calls the AccountApi method of the
 * same name with the same arguments and a new anonymous callback of the same callback type. That
 * relay passes the received bean to the caller's onSuccess and the received exception to the
 * caller's onError. No bean is changed, filtered or cached, and the AccountApi reference is the
 * only state kept, so calls are independent and no ordering between them is enforced here.
 */
package com.alvobex.passport.api.adapter;

import com.alvobex.passport.api.PassportApi;
import com.alvobex.passport.api.user.AccountApi;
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

public class PassportApiAdapter implements PassportApi {

    /**
     * Set only in the constructor and final. Every PassportApi call is forwarded to it, and it is
     * never checked for null, so a null argument surfaces only as a NullPointerException on the
     * first call.
     */
    private final AccountApi api;

    public PassportApiAdapter(AccountApi api) {
        this.api = api;
    }

    @Override
    public void loadCountries(final AccountApi.CountryCallback callback) {
        // The caller's callback is declared final so that the anonymous relay can refer to it. A
        // new relay object is created for every call, so concurrent calls never share a relay.
        api.loadCountries(new AccountApi.CountryCallback() {
            @Override
            public void onSuccess(CountryBean response) {
                // The relay runs the caller's callback on whatever thread AccountApi uses to call
                // it; this class does no thread switching.
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                // The same Exception object is passed on, not wrapped, so callers see its original
                // type, message and stack trace.
                callback.onError(e);
            }
        });
    }

    @Override
    public void sendSms(String mobile, String countryCode, final AccountApi.CommonDetailCallback callback) {

        api.sendSms(mobile, countryCode,  new AccountApi.CommonDetailCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void quickLogin(String mobile, String code, String countryCode, final AccountApi.StudentPerfectCallback callback) {

        // On success this delivers a UserDetailBean, the same bean type as accountLogin, so
        // callers can handle both logins with one code path.
        api.quickLogin(mobile, code, countryCode,  new AccountApi.StudentPerfectCallback() {
            @Override
            public void onSuccess(UserDetailBean perfect) {
                callback.onSuccess(perfect);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void accountLogin(String account, String password, final AccountApi.UserDetailCallback callback) {

        api.accountLogin(account, password,  new AccountApi.UserDetailCallback() {
            @Override
            public void onSuccess(UserDetailBean user) {
                callback.onSuccess(user);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loadGrades(final AccountApi.GradeCallback callback) {
        api.loadGrades(new AccountApi.GradeCallback() {
            @Override
            public void onSuccess(GradeBean grade) {
                callback.onSuccess(grade);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loadCityList(String type, String pCode, final AccountApi.CityListCallback callback) {
        // type and pCode are passed on as given; no default or check is applied here, so an empty
        // or null value reaches AccountApi unchanged.
        api.loadCityList(type, pCode,  new AccountApi.CityListCallback() {
            @Override
            public void onSuccess(CityListBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void perfectStudent(String city, String gradeId, String userName, final AccountApi.BindMobileCallback callback) {
        api.perfectStudent(city, gradeId, userName,  new AccountApi.BindMobileCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void bindMobile(String countryCode, String phoneNum, String valiCode, final AccountApi.CommonStatusResultCallback callback) {
        // countryCode comes first here, unlike sendSms, verifySms and updateSettingTel, which take
        // it last; each call mirrors its own interface order.
        api.bindMobile(countryCode, phoneNum, valiCode,  new AccountApi.CommonStatusResultCallback() {
            @Override
            public void onSuccess(CommonStatusBean mark) {
                callback.onSuccess(mark);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void verifySms(String phoneNum, String valiCode, String countryCode, final AccountApi.StudentLoginCallback callback) {
        // The argument order is phoneNum, valiCode, countryCode. This differs from bindMobile, so
        // take care when copying calls between the two.
        api.verifySms(phoneNum, valiCode, countryCode,  new AccountApi.StudentLoginCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void sendMail(String email, final AccountApi.RegisterCallback callback) {
        // On success this yields a ShortTimeTokenBean, the same bean type that verifySms,
        // verifyPassword and verifySettingSms deliver.
        api.sendMail(email,  new AccountApi.RegisterCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean token) {
                callback.onSuccess(token);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void verifyMail(String valiCode, final AccountApi.MailSendCallback callback) {
        // Takes only the code; on success the relay forwards a CommonDetailBean.
        api.verifyMail(valiCode,  new AccountApi.MailSendCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void setPassword(String password, final AccountApi.CommonStatusCallback callback) {
        // On success the relay forwards a CommonStatusBean; bindMobile is the only other method
        // here that delivers this type.
        api.setPassword(password,  new AccountApi.CommonStatusCallback() {
            @Override
            public void onSuccess(CommonStatusBean status) {
                callback.onSuccess(status);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void register(String phone, String password, String province, String phase, String userName, final AccountApi.TokenCallback callback) {
        // The five String arguments are passed positionally. Keep this order in step with
        // AccountApi.register.
        api.register(phone, password, province, phase, userName,  new AccountApi.TokenCallback() {
            @Override
            public void onSuccess(TokenBean token) {
                // The value delivered is a TokenBean, which is a different type from the
                // ShortTimeTokenBean that the verify methods return.
                callback.onSuccess(token);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void verifyPassword(String password, final AccountApi.CustomerServicePhoneCallback callback) {
        // The relay's success value is a ShortTimeTokenBean, whatever its parameter is called, and
        // it is forwarded unchanged.
        api.verifyPassword(password,  new AccountApi.CustomerServicePhoneCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean number) {
                callback.onSuccess(number);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loadUserIndex(final AccountApi.UserInfoCallback callback) {
        // Takes no input; on success the relay forwards a UserIndexBean.
        api.loadUserIndex(new AccountApi.UserInfoCallback() {
            @Override
            public void onSuccess(UserIndexBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void logout(final AccountApi.VerifyPasswordCallback callback) {
        // Only relays the result; no local state such as a token is cleared here, and this class
        // holds none.
        api.logout(new AccountApi.VerifyPasswordCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }


    @Override
    public void checkRegisterPassword(String password, final AccountApi.PasswordChangeCallback callback) {
        // On success the relay forwards a CommonDetailBean, the bean type most of the
        // account-setting calls here deliver.
        api.checkRegisterPassword(password,  new AccountApi.PasswordChangeCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void sendSettingSms(final AccountApi.LogoutCallback callback) {
        // Takes no input, so the number the code is sent to is not chosen here.
        api.sendSettingSms(new AccountApi.LogoutCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void verifySettingSms(String valiCode, final AccountApi.SettingSmsTokenCallback callback) {
        // Takes only the code; on success the relay forwards a ShortTimeTokenBean.
        api.verifySettingSms(valiCode,  new AccountApi.SettingSmsTokenCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void updateSettingTel(String phoneNum, String valiCode, String countryCode, final AccountApi.UpdateTelCallback callback) {
        // This is the only method here whose success value is a SettingUpdateTelBean.
        api.updateSettingTel(phoneNum, valiCode, countryCode,  new AccountApi.UpdateTelCallback() {
            @Override
            public void onSuccess(SettingUpdateTelBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loadPhoneNum(final AccountApi.PhoneNumCallback callback) {
        // Takes no input; on success the relay forwards a PhoneNum bean as received.
        api.loadPhoneNum(new AccountApi.PhoneNumCallback() {
            @Override
            public void onSuccess(PhoneNum num) {
                callback.onSuccess(num);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loadSwitchStudents(final AccountApi.SwitchStudentListCallback callback) {

        // On success the relay forwards the SwitchStudentListBean unchanged; no filtering or
        // sorting is done here.
        api.loadSwitchStudents(new AccountApi.SwitchStudentListCallback() {
            @Override
            public void onSuccess(SwitchStudentListBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void cutStudent(String id, final AccountApi.StudentUpdateCallback callback) {
        // The id is passed on as given; no check for empty or null is made here.
        api.cutStudent(id,  new AccountApi.StudentUpdateCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void updateStudent(String id, String name, String gradeId, String city, final AccountApi.CutStudentCallback callback) {
        // id, name, gradeId and city are all Strings and are matched by position, so this order
        // must stay in step with AccountApi.updateStudent.
        api.updateStudent(id, name, gradeId, city,  new AccountApi.CutStudentCallback() {
            @Override
            public void onSuccess(CommonDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // If onError is called more than once, or after onSuccess, each call is still
                // relayed, because the relay keeps no flag.
                callback.onError(e);
            }
        });
    }
}

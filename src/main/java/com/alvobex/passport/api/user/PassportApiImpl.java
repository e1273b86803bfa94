/*
 * Wraps passport account endpoints as callback-based HTTP requests. Every method follows one
 * pattern: it fetches the base API service registered as "passport_baseApi", starts from its
 * common parameter map, adds its own fields, builds the URL from a path constant, and enqueues a
 * GET or POST through NetHelper. A response is unwrapped from BaseModel and its data goes to the
 * caller's onSuccess, and an exception goes to onError. Shared state lives in the "user_info"
 * SPUtils store, whose "k", "id" and "token" entries are read at call time, so they must already
 * be saved before the methods that read them are called.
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

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import pass.service.net.callback.NetCallback;
import pass.service.net.model.BaseModel;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;
import service.interfaces.pass.INetService;
import service.interfaces.pass.PassportServiceTransfer;

/**
 * Holds no fields of its own; the path constants it uses, such as countryCodePath, come from the
 * implemented AccountApi, and every result is delivered through a callback because each method
 * returns void.
 */
public class PassportApiImpl implements AccountApi {

    /**
     * Fetches the country list with a GET that carries only the common parameters and needs no
     * stored user data or token, and hands the CountryBean to the callback.
     */
    @Override
    public void loadCountries(final CountryCallback callback) {
        // The implementation is looked up by key on every call rather than cached, so whatever is
        // registered at call time is used; the cast throws ClassCastException if that object is
        // not an IBaseApi.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        // Every request starts from this common map, and the other methods add their own fields to
        // it before it is attached with params().
        Map<String, String> params = api.getCommonParamsMap();
        String url = api.buildUrl(countryCodePath);
        // No Authorization header is added here, so this request does not depend on a saved login
        // token.
        NetHelper.getInstance().doGet().url(url).params(params).buildEvent()
                .enqueue(new NetCallback<CountryBean>() {

            @Override
            public void onResponse(BaseModel<CountryBean> response) {
                // Only the data payload of the BaseModel is passed on, so the caller never sees
                // the wrapper itself.
                callback.onSuccess(response.getData());
            }


            @Override
            public void handleException(Exception e) {
                // Exceptions from the request are forwarded unchanged, leaving error handling and
                // any retry to the caller.
                callback.onError(e);
            }
        });
    }

    /**
     * Requests an SMS code for a phone number by POSTing the mobile number and country code, with
     * no stored key or token, and returns a CommonDetailBean.
     */
    @Override
    public void sendSms(String mobile, String countryCode, final CommonDetailCallback callback) {
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        // The field names "mobile" and "country_code" are the ones the other SMS-based calls in
        // this class also use for the same two values.
        params.put("mobile", mobile);
        params.put("country_code", countryCode);
        String url = api.buildUrl(sendSmsPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {

            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 快速登录接口
     */
    @Override
    public void quickLogin(String mobile, String code, String countryCode, final StudentPerfectCallback callback) {
        // Sends the phone number, the SMS code and the country code in one POST, and the response
        // is parsed as a UserDetailBean before it reaches the StudentPerfectCallback.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("country_code", countryCode);
        // The code from sendSms is submitted here; nothing in this method checks it locally.
        String url = api.buildUrl(quickLoginPath);
        NetHelper.getInstance().doPost().params(params).url(url).buildEvent()
                .enqueue(new NetCallback<UserDetailBean>() {
            @Override
            public void onResponse(BaseModel<UserDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 账号登录
     */
    @Override
    public void accountLogin(String account, String password, final UserDetailCallback callback) {
        // Logs in with a username and password by POST and delivers a UserDetailBean to the
        // callback.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        params.put("username", account);
        params.put("password", password);
        // The stored "k" is sent only when the password is exactly empty, for example account
        // "alice" with password "" sends username, password and k, while password "x" sends only
        // username and password. Calling equals on the literal avoids a NullPointerException, so a
        // null password simply skips this branch.
        if ("".equals(password)) {
            SPUtils userSp = SPUtils.getInstance("user_info");
            String k = userSp.getString("k");
            params.put("k", k);
        }
        String url = api.buildUrl(accountLoginPath);
        NetHelper.getInstance().doPost().params(params)
                .url(url).buildEvent().enqueue(new NetCallback<UserDetailBean>() {
            @Override
            public void onResponse(BaseModel<UserDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 获取年级类型
     */
    @Override
    public void loadGrades(final GradeCallback callback) {
        // Fetches grade types with a plain GET using only the common parameters.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        String url = api.buildUrl(gradesPath);
        NetHelper.getInstance().doGet().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<GradeBean>() {

            @Override
            public void onResponse(BaseModel<GradeBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 查询城市
     */
    @Override
    public void loadCityList(String type, String pCode, final CityListCallback callback) {
        // Fetches cities for a region level and parent code; unlike most calls here, the host
        // comes from the net service's city host config rather than the default one used by
        // buildUrl.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        INetService passNetService = (INetService) PassportServiceTransfer.$().getImplClass("passport_net_service");
        Map<String, String> params = api.getCommonParamsMap();
        // The URL is built before the city fields are added, which is harmless because the
        // parameters travel separately through params() and not in this string.
        String url = api.buildUrlWithHost(passNetService.getCityHostConfig(), cityListPath);
        params.put("type", type);
        // The parent code is sent under the key "sign", and "is_sign" is always the fixed value
        // "0".
        params.put("sign", pCode);
        params.put("is_sign", "0");
        NetHelper.getInstance().doGet().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<CityListBean>() {
            @Override
            public void onResponse(BaseModel<CityListBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 绑定地址 年级 学生姓名
     */
    @Override
    public void perfectStudent(String city, String gradeId, String userName, final BindMobileCallback callback) {
        // Completes a student profile by POSTing the city, grade and name together with the stored
        // "k" and "id", so a prior login that saved both is required.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        SPUtils userSp = SPUtils.getInstance("user_info");
        String k = userSp.getString("k");
        // The user id comes only from the store, so the request goes out for whichever user was
        // last saved there.
        String user_id = userSp.getString("id");
        params.put("k", k);
        params.put("id", user_id);
        params.put("city", city);
        params.put("grade_id", gradeId);
        params.put("name", userName);
        String url = api.buildUrl(studentLoginPerfectPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });

    }

    /**
     * 绑定手机 => status
     */
    @Override
    public void bindMobile(String countryCode, String phoneNum, String valiCode, final CommonStatusResultCallback callback) {
        // Binds a phone number by POSTing the country code, mobile number and SMS code along with
        // the stored "k", and the result is parsed as a CommonStatusBean.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        SPUtils userSp = SPUtils.getInstance("user_info");
        String k = userSp.getString("k");
        params.put("k", k);
        params.put("country_code", countryCode);
        params.put("mobile", phoneNum);
        params.put("code", valiCode);
        String url = api.buildUrl(bindMobilePath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<CommonStatusBean>() {
            @Override
            public void onResponse(BaseModel<CommonStatusBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });

    }

    /**
     * 验证短信接口 => token
     */
    @Override
    public void verifySms(String phoneNum, String valiCode, String countryCode, final StudentLoginCallback callback) {
        // Checks an SMS code for a number by POST, without any stored key, and delivers a
        // ShortTimeTokenBean to the callback.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        params.put("mobile", phoneNum);
        params.put("code", valiCode);
        params.put("country_code", countryCode);
        String url = api.buildUrl(verifySmsPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<ShortTimeTokenBean>() {
            @Override
            public void onResponse(BaseModel<ShortTimeTokenBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });

    }

    /**
     * 发送邮件
     */
    @Override
    public void sendMail(String email, final RegisterCallback callback) {
        // Sends a mail request with the address under the key "mail" and no stored key, and the
        // response is parsed as a ShortTimeTokenBean.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        params.put("mail", email);
        String url = api.buildUrl(sendMailPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<ShortTimeTokenBean>() {
            @Override
            public void onResponse(BaseModel<ShortTimeTokenBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });

    }


    /**
     * 验证邮件接口
     */
    @Override
    public void verifyMail(String valiCode, final MailSendCallback callback) {
        // Submits a mail code together with the stored "k" and returns a CommonDetailBean; the "k"
        // entry must be saved before this call.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        SPUtils userSp = SPUtils.getInstance("user_info");
        String k = userSp.getString("k");
        params.put("code", valiCode);
        params.put("k", k);
        String url = api.buildUrl(verifyMailPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 设置密码 => status
     */
    @Override
    public void setPassword(String password, final CommonStatusCallback callback) {
        // Sets a password using both the stored "k" in the body and the stored token in a Bearer
        // Authorization header.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        SPUtils userSp = SPUtils.getInstance("user_info");
        String k = userSp.getString("k");
        params.put("k", k);
        params.put("password", password);
        String url = api.buildUrl(settingPasswordPath);
        // The store is read a second time for the token; with a saved token "abc" the header
        // becomes "Bearer abc".
        NetHelper.getInstance().doPost().url(url)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .params(params).buildEvent().enqueue(new NetCallback<CommonStatusBean>() {
            @Override
            public void onResponse(BaseModel<CommonStatusBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 注册接口 => token
     */
    @Override
    public void register(String phone, String password, String province, String phase, String userName, final TokenCallback callback) {
        // Registers with phone, password, region, grade and name plus the stored "k", and the
        // result is parsed as a TokenBean.
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        SPUtils userSp = SPUtils.getInstance("user_info");
        String k = userSp.getString("k");
        params.put("k", k);
        params.put("mobile", phone);
        params.put("password", password);
        // The province argument is sent under the key "city" and phase under "grade_id", matching
        // the keys perfectStudent and updateStudent use.
        params.put("city", province);
        params.put("grade_id", phase);
        params.put("name", userName);
        // The "s" field is always the constant "21" for every registration.
        params.put("s", "21");
        String url = api.buildUrl(registerPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("e", "1").buildEvent().enqueue(new NetCallback<TokenBean>() {
            @Override
            public void onResponse(BaseModel<TokenBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });

    }

    /**
     * POSTs the password under the Bearer token and delivers a ShortTimeTokenBean through the
     * CustomerServicePhoneCallback, so callers must be logged in.
     */
    @Override
    public void verifyPassword(String password, final CustomerServicePhoneCallback callback) {
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        params.put("password", password);
        String url = api.buildUrl(verifyPasswordPath);
        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token")).buildEvent()
                .enqueue(new NetCallback<ShortTimeTokenBean>() {
            @Override
            public void onResponse(BaseModel<ShortTimeTokenBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });

    }

    /**
     * Loads the signed-in user's index data with a GET; identity comes only from the Bearer token,
     * since no stored "k" or id is added.
     */
    @Override
    public void loadUserIndex(final UserInfoCallback callback) {
        IBaseApi api = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = api.getCommonParamsMap();
        String url = api.buildUrl(userInfoPath);
        NetHelper.getInstance().doGet().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token")).buildEvent()
                .enqueue(new NetCallback<UserIndexBean>() {
            @Override
            public void onResponse(BaseModel<UserIndexBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Logs out by POSTing the common parameters under the Bearer token and passes a
     * CommonDetailBean to the VerifyPasswordCallback.
     */
    @Override
    public void logout(final VerifyPasswordCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        Map<String, String> params = baseApi.getCommonParamsMap();
        String url = baseApi.buildUrl(logoutPath);
        // The token is read again from the store for this request.
        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Checks a candidate password before registration by POST without any token or stored key, and
     * passes a CommonDetailBean to the callback.
     */
    @Override
    public void checkRegisterPassword(String password, final PasswordChangeCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        String url = baseApi.buildUrl(checkRegisterPasswordPath);
        Map<String, String> params = baseApi.getCommonParamsMap();
        params.put("password", password);

        NetHelper.getInstance().doPost().url(url).params(params)
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Asks the server for a settings SMS with only the common parameters; the user is identified
     * solely by the Bearer token.
     */
    @Override
    public void sendSettingSms(final LogoutCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        String url = baseApi.buildUrl(sendSettingSmsPath);
        Map<String, String> params = baseApi.getCommonParamsMap();
        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Submits the settings SMS code under the Bearer token and returns a ShortTimeTokenBean.
     */
    @Override
    public void verifySettingSms(String valiCode, final SettingSmsTokenCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        String url = baseApi.buildUrl(verifySettingSmsPath);
        Map<String, String> params = baseApi.getCommonParamsMap();
        params.put("code", valiCode);

        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<ShortTimeTokenBean>() {
            @Override
            public void onResponse(BaseModel<ShortTimeTokenBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Changes the phone number by sending the new mobile, code and country code together with the
     * stored "k", and also authenticates with the Bearer token, so both must be saved before this
     * call.
     */
    @Override
    public void updateSettingTel(String phoneNum, String valiCode, String countryCode, final UpdateTelCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        String url = baseApi.buildUrl(updateTelPath);
        Map<String, String> params = baseApi.getCommonParamsMap();
        params.put("mobile", phoneNum);
        params.put("code", valiCode);
        SPUtils userSp = SPUtils.getInstance("user_info");
        String k = userSp.getString("k");
        params.put("k", k);
        params.put("country_code", countryCode);
        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<SettingUpdateTelBean>() {
            @Override
            public void onResponse(BaseModel<SettingUpdateTelBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Loads a PhoneNum record with a GET that needs no login data.
     */
    @Override
    public void loadPhoneNum(final PhoneNumCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        String url = baseApi.buildUrl(customerServicePhonePath);
        Map<String, String> params = baseApi.getCommonParamsMap();
        NetHelper.getInstance().doGet().url(url).params(params).buildEvent()
                .enqueue(new NetCallback<PhoneNum>() {
            @Override
            public void onResponse(BaseModel<PhoneNum> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Lists students under a host taken from the net service's switch-student config, the same
     * host that cutStudent and updateStudent use, and authenticates with the Bearer token.
     */
    @Override
    public void loadSwitchStudents(final SwitchStudentListCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        INetService netService = (INetService) PassportServiceTransfer.$().getImplClass("passport_net_service");
        Map<String, String> params = baseApi.getCommonParamsMap();
        String url = baseApi.buildUrlWithHost(netService.getSwitchStudentConfig(), studentsIndexPath);
        NetHelper.getInstance().doGet().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<SwitchStudentListBean>() {
            @Override
            public void onResponse(BaseModel<SwitchStudentListBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Switches to the student with the given id by sending it as a GET parameter under the Bearer
     * token, and returns a CommonDetailBean.
     */
    @Override
    public void cutStudent(String id, final StudentUpdateCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        INetService netService = (INetService) PassportServiceTransfer.$().getImplClass("passport_net_service");
        Map<String, String> params = baseApi.getCommonParamsMap();
        // The host comes from the switch-student config, so changing that config moves all three
        // student calls together.
        String url = baseApi.buildUrlWithHost(netService.getSwitchStudentConfig(), studentsCutPath);
        params.put("id", id);

        NetHelper.getInstance().doGet().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Updates a student's name, grade and city by POST under the Bearer token on the
     * switch-student host, and the result is parsed as a CommonDetailBean.
     */
    @Override
    public void updateStudent(String id, String name, String gradeId, String city, final CutStudentCallback callback) {
        IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("passport_baseApi");
        INetService netService = (INetService) PassportServiceTransfer.$().getImplClass("passport_net_service");
        Map<String, String> params = baseApi.getCommonParamsMap();
        String url = baseApi.buildUrlWithHost(netService.getSwitchStudentConfig(), updateStudentsPath);
        params.put("id", id);
        params.put("name", name);
        params.put("grade_id", gradeId);
        params.put("city", city);
        // The "isdefault" field is always sent as the fixed value "1", whatever the arguments are.
        params.put("isdefault", "1");

        NetHelper.getInstance().doPost().url(url).params(params)
                .addHeader("Authorization", "Bearer " + SPUtils.getInstance("user_info").getString("token"))
                .buildEvent().enqueue(new NetCallback<CommonDetailBean>() {
            @Override
            public void onResponse(BaseModel<CommonDetailBean> response) {
                callback.onSuccess(response.getData());
            }

            @Override
            public void handleException(Exception e) {
                callback.onError(e);
            }
        });
    }
}

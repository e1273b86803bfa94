/*
 * Builds server and H5 URLs and the common request parameters sent with API calls. The URL
 * builders pick an online or offline base, either from the static AppOptions flags or from a
 * supplied IHostConfig, and append the given postfix unchanged. The common-parameter getters all
 * go through buildCommonMapParams, which reads device details through the application context and
 * returns a new map on each call. The getters then hand that map back as it is, or format it as an
 * &-joined query string or a JSON object.
 */
package com.alvobex.payment.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.payment.constants.AppOptions;
import com.alvobex.payment.utils.DeviceUtil;
import com.alvobex.payment.utils.NetworkUtil;
import com.alvobex.payment.utils.StringUtil;

import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import service.interfaces.IBaseApi;

public class BaseApiImpl implements IBaseApi {

    public BaseApiImpl() {
    }

    @Override
    public String buildUrl(String postfix) {
        if (AppOptions.EnvironmentConfig.IS_SERVER_ONLINE) {
            return "https://app.learning.example/naapi/" + postfix;
        } else {
            return "http://api.dev.learning.example/v3/" + postfix;
        }
    }

    @Override
    public String buildUrlWithHost(IHostConfig hostConfig, String postfix) {
        // Debug host configs map to the offline host. The postfix is appended as is, so any
        // separator must come from the host or the postfix.
        if (hostConfig.isDebug()) {
            return hostConfig.getServerOfflineHost() + postfix;
        } else {
            return hostConfig.getServerOnlineHost() + postfix;
        }
    }

    @Override
    public String buildH5Url(String postfix) {
        if (AppOptions.EnvironmentConfig.IS_FE_ONLINE) {
            return "https://app.learning.example/h5/" + postfix;
        } else {
            return "http://h5.test.reading.example/" + postfix;
        }
    }

    @Override
    public String buildH5UrlWithParams(String url, Map<String, String> params) {
        return null;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig hostConfig, String postfix) {
        if (hostConfig.isDebug()) {
            return hostConfig.getFEOfflineHost() + postfix;
        } else {
            return hostConfig.getFEOnlineHost() + postfix;
        }
    }

    @Override
    public void setSignature(String key, Map params) {
    }

    @Override
    public String getCommonParamsString(boolean isEncode) {
        Map<String, String> map = buildCommonMapParams(isEncode);

        // The counter only keeps the leading '&' off the first pair. Order follows HashMap
        // iteration, which is not fixed: pairs a=1 and b=2 give either a=1&b=2 or b=2&a=1. Keys
        // are never encoded; values are encoded only when isEncode is true.
        int i = 0;
        String paramsStr = "";
        for (Map.Entry<String, String> entry: map.entrySet()) {
            if (i == 0) {
                paramsStr = entry.getKey() + "=" + entry.getValue();
            } else {
                paramsStr += "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }

        return paramsStr;
    }
    @Override
    public Map<String, String> getCommonParamsMap() {
        // The no-argument form always returns raw, unencoded values.
        return buildCommonMapParams(false);
    }

    public Map<String, String> getCommonParamsMap(boolean isEncode) {
        return buildCommonMapParams(isEncode);
    }

    @Override
    public String getCommonParamsJsonString(boolean isEncode) {
        Map<String, String> map = buildCommonMapParams(isEncode);

        // Values go into the JSON as strings that are already URL-encoded when isEncode is true,
        // so receivers must decode them.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry: map.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }

        return jsonObject.toJSONString();
    }


    @Override
    public String getDeviceParamsJsonString() {
        return null;
    }

    @Override
    public String getLoginStatusJsonString() {
        return null;
    }

    @Override
    public String getSignCuidJsonString() {
        return null;
    }

    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public String parseRequestParams(Map<String, String> params) {
        return null;
    }


    public static HashMap<String, String> buildCommonMapParams(boolean isEncode) {
        HashMap<String, String> params = new HashMap<>();
        String deviceId = DeviceUtil.getDeviceId(App.getInstance().app);
        String mac = DeviceUtil.getWifiMacAddress(App.getInstance().app);
        int screenWidth = DeviceUtil.getScreenWidthPx(App.getInstance().app);
        int screenHeight = DeviceUtil.getScreenHeightPx(App.getInstance().app);
        String versionName = DeviceUtil.getAppVersionName(App.getInstance().app);
        String packageName = DeviceUtil.getPackageName(App.getInstance().app);

        // A MAC is kept only if the regex finds six colon-separated hex pairs somewhere in it. For
        // example, 02:1A:3F:00:BC:7D passes, while the dash-separated 02-1A-3F-00-BC-7D becomes
        // null and is replaced by twelve zeros in uid. A null deviceId is likewise replaced by
        // fifteen zeros.
        if (mac != null){
            Pattern p = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
            Matcher m = p.matcher(mac);
            if (!m.find()) {
                mac = null;
            }
        }

        /**
         * uid 由前缀zgxt_ + 反转后的设备号 + 固定字符串_add_ + mac地址组成
         */

        params.put("uid", NetworkUtil.getUrlEncodeString("zgxt_" + (deviceId != null ? StringUtil.revertStr(deviceId) : "000000000000" +
                "000") + "_add_" + (mac != null ? mac : "000000000000"), isEncode));
        // The channel id from MarketChannelHelper is prefixed with '3_', so channel abc gives
        // from=3_abc.
        params.put("from", NetworkUtil.getUrlEncodeString("3_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(), isEncode));

        // dev joins 'zgxt', the model with spaces and '&' removed, the app version and the OS
        // release with underscores, skipping empty parts. For example, model 'Pixel 7', version
        // 2.1 and release 13 give zgxt_Pixel7_2.1_13.
        ArrayList<String> builder = new ArrayList<>();
        builder.add("zgxt");
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            builder.add(model.replace(" ", "").replace("&", ""));
        }
        if (!TextUtils.isEmpty(versionName)) {
            builder.add(versionName);
        }
        String sysVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(sysVersion)) {
            builder.add(sysVersion);
        }

        params.put("dev", NetworkUtil.getUrlEncodeString(StringUtil.joinStr(builder, "_"), isEncode));
        // Height comes first, so a 1080 by 1920 portrait screen gives 1920_1080.
        params.put("screen", NetworkUtil.getUrlEncodeString(screenHeight + "_" + screenWidth, isEncode));
        params.put("net_env", NetworkUtil.getUrlEncodeString(NetworkUtils.getNetworkTypeStr(), isEncode));
        params.put("app_v", NetworkUtil.getUrlEncodeString(versionName, isEncode));
        params.put("sys_v", NetworkUtil.getUrlEncodeString(sysVersion, isEncode));
        // pid is a fixed literal that bypasses encoding, unlike fr, whose value goes through
        // getUrlEncodeString.
        params.put("pid", "1");
        params.put("fr", NetworkUtil.getUrlEncodeString("3", isEncode));
        params.put("cuid", "");
        params.put("package_name", NetworkUtil.getUrlEncodeString(packageName, isEncode));

        return params;
    }

}

package com.solnezo.app.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.analytics.StatHelper;
import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import service.interfaces.IBaseApi;

import uniform.custom.constant.RuntimeConfig;
import uniform.custom.utils.DensityUtils2;
import uniform.custom.utils.StringHelper;
import uniform.custom.utils.UrlEncodeHelper;

public class BaseApiImpl implements IBaseApi {
    /**
     * z chooses whether each value passes through encodeIfNeeded. The pid and cuid values never
     * do.
     */
    public static HashMap<String, String> buildCommonMapParams(boolean z) {
        HashMap<String, String> hashMap = new HashMap<>();
        String deviceId = DensityUtils2.getDeviceId(App.getInstance().app);
        String macAddress = DensityUtils2.getMacAddress3(App.getInstance().app);
        int screenHeight = DensityUtils2.getScreenHeight(App.getInstance().app);
        int screenWidth = DensityUtils2.getScreenWidth(App.getInstance().app);
        String appVersion = DensityUtils2.getAppVersionName(App.getInstance().app);
        String packageName = DensityUtils2.getPackageName(App.getInstance().app);
        // The MAC address is kept only if it contains six colon-separated hex pairs, such as
        // 00:1a:2b:3c:4d:5e. Anything else falls back to the default.
        if (macAddress != null && !Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}").matcher(macAddress).find()) {
            macAddress = null;
        }
        // If no device id is available, a run of zeros takes the place of the hash, for example
        // livepad_<hash>_add_000000000000.
        hashMap.put("uid", UrlEncodeHelper.encodeIfNeeded("livepad_" + (deviceId != null ? StringHelper.hashString(deviceId) : "000000000000000") + "_add_" + (macAddress == null ? "000000000000" : macAddress), z));
        hashMap.put("from", UrlEncodeHelper.encodeIfNeeded("4_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(), z));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("livepad");
        String str = Build.MODEL;
        if (!TextUtils.isEmpty(str)) {
            // Removing spaces and '&' keeps the model name from splitting the dev value or the
            // query string.
            arrayList.add(str.replace(" ", "").replace("&", ""));
        }
        // Parts that are empty are left out entirely, so "dev" can contain fewer segments. For
        // example, livepad_Pixel5_1.2.0_11.
        if (!TextUtils.isEmpty(appVersion)) {
            arrayList.add(appVersion);
        }
        String str2 = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(str2);
        }
        hashMap.put("dev", UrlEncodeHelper.encodeIfNeeded(StringHelper.join(arrayList, "_"), z));
        hashMap.put("screen", UrlEncodeHelper.encodeIfNeeded(screenWidth + "_" + screenHeight, z));
        hashMap.put("net_env", UrlEncodeHelper.encodeIfNeeded(NetworkUtils.getNetworkTypeStr(), z));
        hashMap.put("app_v", UrlEncodeHelper.encodeIfNeeded(appVersion, z));
        hashMap.put("sys_v", UrlEncodeHelper.encodeIfNeeded(str2, z));
        hashMap.put("pid", "2");
        hashMap.put("fr", UrlEncodeHelper.encodeIfNeeded("4", z));
        hashMap.put("cuid", StatHelper.getChannel(App.getInstance().app));
        hashMap.put("package_name", UrlEncodeHelper.encodeIfNeeded(packageName, z));
        return hashMap;
    }

    @Override
    public String buildH5Url(String str) {
        return RuntimeConfig.HostUrls.feHostUrl + str;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig iHostConfig, String str) {
        // isDebug() picks the offline host. Otherwise the online host is used.
        if (iHostConfig.isDebug()) {
            return iHostConfig.getFEOfflineHost() + str;
        }
        return iHostConfig.getFEOnlineHost() + str;
    }

    @Override
    public String buildH5UrlWithParams(String str, Map<String, String> map) {
        String buildH5Url = buildH5Url(str);
        int i = 0;
        String str2 = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (i == 0) {
                str2 = entry.getKey() + "=" + entry.getValue();
            } else {
                str2 = str2 + "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }
        return buildH5Url + "?" + str2;
    }

    @Override
    public String buildUrl(String str) {
        return RuntimeConfig.HostUrls.serverHostUrl + str;
    }

    @Override
    public String buildUrlWithHost(IHostConfig iHostConfig, String str) {
        if (iHostConfig.isDebug()) {
            return iHostConfig.getServerOfflineHost() + str;
        }
        return iHostConfig.getServerOnlineHost() + str;
    }

    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public String getCommonParamsJsonString(boolean z) {
        Map<String, String> buildCommonMapParams = buildCommonMapParams(z);
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry<String, String> entry : buildCommonMapParams.entrySet()) {
            jSONObject.put(entry.getKey(), entry.getValue());
        }
        return jSONObject.toJSONString();
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        return buildCommonMapParams(false);
    }

    @Override
    public String getCommonParamsString(boolean z) {
        int i = 0;
        String str = "";
        for (Map.Entry<String, String> entry : buildCommonMapParams(z).entrySet()) {
            if (i == 0) {
                str = entry.getKey() + "=" + entry.getValue();
            } else {
                str = str + "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }
        return str;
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
    public String parseRequestParams(Map<String, String> map) {
        return null;
    }

    @Override
    public void setSignature(String str, Map map) {
    }

    public Map<String, String> getCommonParamsMap(boolean z) {
        return buildCommonMapParams(z);
    }
}

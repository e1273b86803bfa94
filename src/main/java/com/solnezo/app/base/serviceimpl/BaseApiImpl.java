/*
 * Assembles the common request parameters and builds request and H5 URLs. buildCommonMapParams
 * reads device, screen, version, package, network and channel data into a fresh map on each call,
 * and the JSON, query-string and map getters all build on it. The URL builders prepend either a
 * host from RuntimeConfig or the online or offline host of a given IHostConfig. Several getters
 * return null and setSignature does nothing.
 */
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
     * needEncode chooses whether each value passes through encodeIfNeeded. The pid and cuid values never
     * do.
     */
    public static HashMap<String, String> buildCommonMapParams(boolean needEncode) {
        HashMap<String, String> params = new HashMap<>();
        String deviceId = DensityUtils2.getDeviceId(App.getInstance().app);
        String macAddress = DensityUtils2.getMacAddress(App.getInstance().app);
        int screenHeight = DensityUtils2.getScreenHeight(App.getInstance().app);
        int screenWidth = DensityUtils2.getScreenWidth(App.getInstance().app);
        String appVersion = DensityUtils2.getAppVersionName(App.getInstance().app);
        String packageName = DensityUtils2.getPackageName(App.getInstance().app);
        // find() accepts any value that contains six colon-separated hex pairs, such as
        // "02:00:00:00:00:00"; anything else, including an empty string, becomes null.
        if (macAddress != null && !Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}").matcher(macAddress).find()) {
            macAddress = null;
        }
        // uid joins "livepad_", the hashed device id, "_add_" and the MAC. A null device id or a
        // dropped MAC puts fixed zero digits in that part instead.
        params.put("uid", UrlEncodeHelper.encodeIfNeeded("livepad_" + (deviceId != null ? StringHelper.hashString(deviceId) : "000000000000000") + "_add_" + (macAddress == null ? "000000000000" : macAddress), needEncode));
        params.put("from", UrlEncodeHelper.encodeIfNeeded("4_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(), needEncode));
        ArrayList<String> devParts = new ArrayList<>();
        devParts.add("livepad");
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Spaces and ampersands are removed from the model, so "Pixel 7" becomes "Pixel7".
            devParts.add(model.replace(" ", "").replace("&", ""));
        }
        if (!TextUtils.isEmpty(appVersion)) {
            devParts.add(appVersion);
        }
        String osVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVersion)) {
            devParts.add(osVersion);
        }
        // Empty parts are skipped rather than joined. For example, model "Pixel 7", version
        // "1.2.0" and release "13" give "livepad_Pixel7_1.2.0_13", with no doubled underscores.
        params.put("dev", UrlEncodeHelper.encodeIfNeeded(StringHelper.join(devParts, "_"), needEncode));
        // Width comes first, so a 1080 by 2340 screen gives "1080_2340".
        params.put("screen", UrlEncodeHelper.encodeIfNeeded(screenWidth + "_" + screenHeight, needEncode));
        params.put("net_env", UrlEncodeHelper.encodeIfNeeded(NetworkUtils.getNetworkTypeStr(), needEncode));
        params.put("app_v", UrlEncodeHelper.encodeIfNeeded(appVersion, needEncode));
        params.put("sys_v", UrlEncodeHelper.encodeIfNeeded(osVersion, needEncode));
        params.put("pid", "2");
        params.put("fr", UrlEncodeHelper.encodeIfNeeded("4", needEncode));
        // cuid comes from StatHelper.getChannel, which is a different source from the market
        // channel used for "from".
        params.put("cuid", StatHelper.getChannel(App.getInstance().app));
        params.put("package_name", UrlEncodeHelper.encodeIfNeeded(packageName, needEncode));
        return params;
    }

    @Override
    public String buildH5Url(String postfix) {
        return RuntimeConfig.HostUrls.feHostUrl + postfix;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig hostConfig, String postfix) {
        // The debug flag is read on each call, so the same config can switch between the offline
        // and online hosts.
        if (hostConfig.isDebug()) {
            return hostConfig.getFEOfflineHost() + postfix;
        }
        return hostConfig.getFEOnlineHost() + postfix;
    }

    @Override
    public String buildH5UrlWithParams(String postfix, Map<String, String> map) {
        String url = buildH5Url(postfix);
        int i = 0;
        String query = "";
        // Keys and values are joined as given, with no encoding, and in the map's own iteration
        // order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (i == 0) {
                query = entry.getKey() + "=" + entry.getValue();
            } else {
                query = query + "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }
        // The "?" is appended even when the query is empty, so an empty map gives the URL followed
        // by a bare "?".
        return url + "?" + query;
    }

    @Override
    public String buildUrl(String postfix) {
        return RuntimeConfig.HostUrls.serverHostUrl + postfix;
    }

    @Override
    public String buildUrlWithHost(IHostConfig hostConfig, String postfix) {
        if (hostConfig.isDebug()) {
            return hostConfig.getServerOfflineHost() + postfix;
        }
        return hostConfig.getServerOnlineHost() + postfix;
    }

    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public String getCommonParamsJsonString(boolean needEncode) {
        JSONObject json = new JSONObject();
        // A new map is built for this call, and each entry is copied into the fastjson object
        // unchanged.
        for (Map.Entry<String, String> entry : buildCommonMapParams(needEncode).entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json.toJSONString();
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        // The no-argument form always asks for unencoded values.
        return buildCommonMapParams(false);
    }

    @Override
    public String getCommonParamsString(boolean needEncode) {
        int i = 0;
        String query = "";
        // This joins pairs the same way as buildH5UrlWithParams but without the URL. The pairs
        // follow HashMap iteration order, which can differ from the order of the puts.
        for (Map.Entry<String, String> entry : buildCommonMapParams(needEncode).entrySet()) {
            if (i == 0) {
                query = entry.getKey() + "=" + entry.getValue();
            } else {
                query = query + "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }
        return query;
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
    public void setSignature(String url, Map params) {
    }

    /**
     * Lets the caller choose encoding, while the no-argument form fixes it to false.
     */
    public Map<String, String> getCommonParamsMap(boolean needEncode) {
        return buildCommonMapParams(needEncode);
    }
}

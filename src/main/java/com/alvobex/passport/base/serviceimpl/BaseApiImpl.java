/*
 * Builds the common parameters attached to passport requests and joins request paths onto a debug
 * or production host. buildCommonMapParams reads device, screen, version, network, channel and
 * package data from the app context each time it is called, and can pass each value through
 * EncodeUtils. The map, JSON and query-string getters all call it afresh and differ only in output
 * format. No parameter state is kept between calls.
 */
package com.alvobex.passport.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import pass.uniform.custom.config.PassConfig;
import uniform.custom.utils.DensityUtils2;
import pass.uniform.custom.util.EncodeUtils;
import pass.uniform.custom.util.StringHelper;

import service.interfaces.IBaseApi;

public class BaseApiImpl implements IBaseApi {

    /**
     * 获取内部固定参数HashMap
     *
     * @param needEncode true为自动进行编码，false无需编码
     */
    public static HashMap<String, String> buildCommonMapParams(boolean needEncode) {
        HashMap<String, String> params = new HashMap<>();

        String deviceId = DensityUtils2.getDeviceId(App.getInstance().app);
        String macAddress = DensityUtils2.getMacAddress(App.getInstance().app);
        int screenW = DensityUtils2.getScreenWidth(App.getInstance().app);
        int screenH = DensityUtils2.getScreenHeight(App.getInstance().app);
        String appVersion = DensityUtils2.getAppVersionName(App.getInstance().app);
        String packageName = DensityUtils2.getPackageName(App.getInstance().app);
        // The MAC is kept if six colon-separated hex pairs appear anywhere in it, because find()
        // is used rather than matches(); otherwise it is set to null so the uid uses twelve zeros
        // in its place.
        if (macAddress != null && !Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}").matcher(macAddress).find()) {
            macAddress = null;
        }

        // uid is "zgxt_", then the normalized device id (fifteen zeros if none), then "_add_",
        // then the MAC. For example, with no device id and MAC "aa:bb:cc:dd:ee:ff", the value
        // before encoding is "zgxt_000000000000000_add_aa:bb:cc:dd:ee:ff".
        params.put("uid", EncodeUtils.encode("zgxt_" + ((deviceId != null) ? StringHelper.normalizeId(deviceId) : "000000000000000") + "_add_" + ((macAddress == null) ? "000000000000" : macAddress), needEncode));

        // from is "3_" followed by the market channel ID.
        params.put("from", EncodeUtils.encode("3_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(), needEncode));

        // dev is built from "zgxt" plus the model, the app version and the system version, joined
        // with "_" through StringHelper.join. An empty part is skipped, so no blank segment
        // appears. For example, model "Pixel 7", app version "2.1" and release "13" give
        // "zgxt_Pixel7_2.1_13".
        ArrayList devList = new ArrayList();
        devList.add("zgxt");
        String phoneModel = Build.MODEL;
        if (!TextUtils.isEmpty(phoneModel)) {
            // Spaces and "&" are removed from the model. An "&" would otherwise split the
            // unencoded query string that getCommonParamsString produces.
            phoneModel = phoneModel.replace(" ", "").replace("&", "");
            devList.add(phoneModel);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            devList.add(appVersion);
        }
        String sysVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(sysVersion)) {
            devList.add(sysVersion);
        }

        params.put("dev", EncodeUtils.encode(StringHelper.join(devList, "_"), needEncode));
        // Height comes before width, so a 1080x1920 screen gives "1920_1080".
        params.put("screen", EncodeUtils.encode(screenH + "_" + screenW, needEncode));
        params.put("net_env", EncodeUtils.encode(NetworkUtils.getNetworkTypeStr(), needEncode));
        params.put("app_v", EncodeUtils.encode(appVersion, needEncode));
        params.put("sys_v", EncodeUtils.encode(sysVersion, needEncode));
        // pid and cuid are put in without EncodeUtils, unlike the other values. cuid is always an
        // empty string.
        params.put("pid", PassConfig.Product.pid);
        params.put("fr", EncodeUtils.encode("3", needEncode));
        params.put("cuid", "");
        params.put("package_name", EncodeUtils.encode(packageName, needEncode));

        return params;
    }

    @Override
    public String buildUrl(String path) {
        String url;
        // PassConfig.Host.isDebug picks the offline or the online host. The path is appended
        // directly, with no separator added.
        if (PassConfig.Host.isDebug) {
            url = PassConfig.Host.offlineHost + path;
        } else {
            url = PassConfig.Host.onlineHost + path;
        }
        return url;
    }

    @Override
    public String buildUrlWithHost(IHostConfig hostConfig, String path) {
        // Same choice as buildUrl, but the hosts and the debug flag come from the given config on
        // each call.
        if (hostConfig.isDebug()) {
            return hostConfig.getServerOfflineHost() + path;
        } else {
            return hostConfig.getServerOnlineHost() + path;
        }
    }

    @Override
    public String buildH5Url(String path) {
        return null;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig hostConfig, String path) {
        return null;
    }

    @Override
    public String buildH5UrlWithParams(String path, Map<String, String> params) {
        return null;
    }

    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public Map<String, String> getCommonParamsMap() {

        // Returns unencoded values. The overload below lets the caller choose encoding.
        return buildCommonMapParams(false);
    }

    @Override
    public String getDeviceParamsJsonString() {
        return null;
    }

    public Map<String, String> getCommonParamsMap(boolean needEncode) {
        return buildCommonMapParams(needEncode);
    }

    @Override
    public String getLoginStatusJsonString() {
        return null;
    }

    @Override
    public String getCommonParamsJsonString(boolean needEncode) {
        // Each call queries the device again rather than reusing an earlier map.
        Map<String, String> params = buildCommonMapParams(needEncode);
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }

        return jsonObject.toJSONString();
    }

    @Override
    public String getCommonParamsString(boolean needEncode) {
        Map<String, String> params = buildCommonMapParams(needEncode);
        String result = "";
        int i = 0;

        // The first entry is written with no leading "&" and every later entry is prefixed with
        // "&". For example, a=1 and b=2 give "a=1&b=2", and an empty map gives "". Entry order
        // follows HashMap iteration, so it is not fixed. Values are concatenated as-is, so with
        // needEncode false they are not escaped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (i++ == 0) {
                result = entry.getKey() + "=" + entry.getValue();
            } else {
                result = result + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return result;
    }

    @Override
    public String getSignCuidJsonString() {
        return null;
    }



    @Override
    public void setSignature(String CUID, Map map) {
        //目前不存在数字签名
    }



    @Override
    public String parseRequestParams(Map<String, String> map) {
        return null;
    }
}

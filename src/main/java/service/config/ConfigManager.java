/*
 * Runs the remote configuration fetch as a singleton. init hands off to fetchRemoteConfig, which
 * queues a background task. That task sends a GET request with the common API parameters and a
 * stored key, then parses the response's "data" field into a ConfigModel. It saves the update
 * fields into the "props" preferences through SpConfigUtil and dispatches event 18. buildConfigUrl
 * separately assembles a version-check URL: it lists the client services and, when a usable local
 * index exists, their md5 values.
 */
package service.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.net.NetHelper;
import component.net.callback.NetWorkCallback;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import executor.task.ContextInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import service.config.model.ConfigModel;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.DensityUtils2;

public class ConfigManager {

    /**
     * The holder class is initialised on the first call, and JVM class initialisation makes that
     * creation thread-safe without locking.
     */
    public static ConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static ConfigManager INSTANCE = new ConfigManager();
    }

    private final static String ZIP_NAME = "set.zip";
    private final static String SET_DIR_NAME = "set";
    private static final String VERSION_PATH = "xpage/config/version";
    /**
     * Package-private so that ConfigFileUtil can build the index file path from the same pieces.
     */
    final static String CONFIG_DIR_NAME = "config";
    final static String CONFIG_FILE_EXT = ".config.txt";

    private static final int SUCCESS_CODE = 200;

    /**
     * 组装请求地址
     */
    private static String buildConfigUrl() {
        String url = ServiceTransfer.$().getBaseApi()
                .buildUrl(VERSION_PATH);
        StringBuilder sr = new StringBuilder(url);
        sr.append("na_uncheck=1");
        sr.append("&_iszip=1");
        sr.append("&fr=4");

        /** 下为客户端参数,为上传给服务器进行服务识别使用 */
        List<String> clientServices = new ArrayList<>();
        clientServices.add(ConfigKeys.SPEECH_CONFIG);//语音唤醒信息
        clientServices.add(ConfigKeys.COMMON_CONFIG);//通用配置

        clientServices.add(ConfigKeys.SPLASH_CONFIG);//启动页配置信息
        clientServices.add(ConfigKeys.DEFAULT_CONFIG);//默认展页
        clientServices.add(ConfigKeys.SEARCH_HIT_CONFIG);//大家都在搜
        clientServices.add(ConfigKeys.NORMAL_UPDATE_SET);//更新配置



        String index = ConfigFileUtil.readConfigText();
        // 只有本地版本不高于已记录的配置版本时才使用本地索引
        boolean hasIndex = false;
        // The index is used only when the app's versionCode is at most the stored configCode and
        // the index text is non-empty. For example, versionCode 120 against the default configCode
        // 0 fails, so the full list is sent. Any exception also leaves hasIndex false.
        try {
            PackageInfo localPackageInfo = DensityUtils2.getPackageInfo(
                    App.getInstance().app);
            int localVersion = localPackageInfo.versionCode;
            int remoteVersion = SPUtils.getInstance("ssxk_sp_common_config").getInt(ConfigKeys.CONFIG_CODE, 0);
            if (localVersion <= remoteVersion) {
                hasIndex = !TextUtils.isEmpty(index);
            }
        } catch (Exception ignored) {
        }
        // Without an index, the request becomes
        // "&_services=speechConfig,aitingCommonConfig,aitingSplashConfig,aitingDefaultConfig,aitingSearchHitConfig,androidNormalUpdateSet",
        // and deleteCharAt drops the trailing comma.
        if (!hasIndex) {
            //直接将本地的服务都提交上去
            sr.append("&_services=");
            for (String service : clientServices) {
                sr.append(service).append(",");
            }
            if (clientServices.size() > 0) {
                sr.deleteCharAt(sr.length() - 1);
            }
        } else {
            // The index must be a JSON object whose values are objects with "filename" and "md5";
            // any other value type throws ClassCastException here, outside the try block.
            JSONObject jo = JSON.parseObject(index);
            Map<String, String> rem = new HashMap<>();
            Iterator<Map.Entry<String, Object>> it = jo.entrySet().iterator();
            //获取本地的所有服务配置信息
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                JSONObject config = (JSONObject) entry.getValue();
                String filename = config.getString("filename");
                String md5 = config.getString("md5");
                // If two entries share a filename, the later one's md5 replaces the earlier.
                rem.put(filename, md5);
            }
            //将所有客户端配置信息逐个加入列表中
            for (String service : clientServices) {
                if (!rem.containsKey(service)) {
                    // Client services missing from the index are sent with the md5 marker "empty",
                    // so every known service appears in the request.
                    rem.put(service, "empty");
                }
            }
            //逐个构建服务和md5字符串列表,方便服务端识别
            StringBuilder names = new StringBuilder();
            StringBuilder md5s = new StringBuilder();
            // HashMap order is unspecified, but both lists are built in the same loop, so the i-th
            // name matches the i-th md5. For example, {speechConfig:abc, aitingCommonConfig:empty}
            // yields matching positions in _services and _md5.
            for (Map.Entry<String, String> v : rem.entrySet()) {
                names.append(v.getKey()).append(",");
                md5s.append(v.getValue()).append(",");
            }
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
                md5s.deleteCharAt(md5s.length() - 1);
            }
            sr.append("&_services=");
            sr.append(names.toString());
            sr.append("&_md5=");
            sr.append(md5s.toString());
        }
        return sr.toString();
    }


    /**
     * Starts the remote config fetch; the app calls it once at start.
     */
    public void init(Application application) {
        // Only delegates, so calling it again queues another fetch.
        fetchRemoteConfig(application);
    }

    /**
     * 获取服务器配置信息
     */
    public void fetchRemoteConfig(final Context context) {
        // The Runnable runs on a background thread, so the network setup and the preference
        // commits in the callback stay off the caller's thread.
        ContextInitializer.create().task(new Runnable() {
            @Override
            public void run() {
                //必须是application级别的context
                if (!(context instanceof Application)) {
                    throw new RuntimeException("必须传入application级别的context");
                }
                Map<String, String> maps = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
                String key = SpConfigUtil.getString2(context, SpConfigUtil.AttrInfo.PROP_ZG_KEY, "");
                String update_msg = SpConfigUtil.getString2(context, SpConfigUtil.AttrInfo.PROP_ZG_UPDATE_MSG, "");
                // The stored key is added as the "key" parameter only when it is non-empty.
                if (!TextUtils.isEmpty(key)) {
                    maps.put("key", key);
                }
                NetHelper.getInstance().doGet().url("https://config.example/?key=ssxk_app_Android").params(maps).buildEvent().enqueue(new NetWorkCallback<String>() {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                // JSON.parseObject(null, ConfigModel.class) returns null, so a
                                // response without "data" takes the model == null path and
                                // dispatches nothing.
                                JSONObject update_config = JSON.parseObject(response);
                                String data = update_config.getString("data");
                                ConfigModel model = JSON.parseObject(data, ConfigModel.class);
                                if (model != null) {
                                    // The update fields are saved only when both nested objects
                                    // exist, and each putString2 or putInt2 commits synchronously.
                                    if (model.getSsxk_app_Android() != null && model.getSsxk_app_Android().getUpdate_config() != null) {
                                        SpConfigUtil.putString2(context, SpConfigUtil.AttrInfo.PROP_ZG_CHANNEL_ID, model.getSsxk_app_Android().getUpdate_config().getChannel_id());
                                        SpConfigUtil.putString2(context, SpConfigUtil.AttrInfo.PROP_ZG_APP_URL, model.getSsxk_app_Android().getUpdate_config().getApp_url());
                                        SpConfigUtil.putInt2(context, SpConfigUtil.AttrInfo.PROP_ZG_IS_FORCE, model.getSsxk_app_Android().getUpdate_config().getIs_force());
                                        SpConfigUtil.putString2(context, SpConfigUtil.AttrInfo.PROP_ZG_VER, model.getSsxk_app_Android().getUpdate_config().getApp_ver());
                                        SpConfigUtil.putString2(context, SpConfigUtil.AttrInfo.PROP_ZG_UPDATE_MSG, model.getSsxk_app_Android().getUpdate_config().getUpdate_msg());
                                    }
                                    // Dispatched whenever the model parses, even when no update
                                    // fields were saved.
                                    EventMessage eventMessage = new EventMessage(18, null);
                                    EventDispatcher.getInstance().dispatch(eventMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).onBackground().execute();
    }
}

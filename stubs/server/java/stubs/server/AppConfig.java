/*
 * Stand-in for the app's remote config service (config host) and the app server's start-up
 * answers (popup, version): it answers them from the settings it holds.
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

public final class AppConfig {
    /** The newest app version and how to get it, as the update check reads them. */
    public String appVersion = "1.0.0";
    public String appUrl = "";
    public int isForce;
    public String updateMsg = "";
    public String channelId = "";
    /** The start-up popup: its type (0 none, 1/5 update, 3 dialog, 4 page) and what it shows. */
    public int popupType;
    public final JSONObject popupInfo = new JSONObject();

    void register(StandInServer server) {
        server.route("GET", "/app/popup/common/app", request -> {
            JSONObject data = new JSONObject();
            data.put("type", popupType);
            data.put("info", popupInfo);
            return data;
        });
        server.route("GET", "/app/version/info", request -> {
            JSONObject data = new JSONObject();
            data.put("version", appVersion);
            data.put("app_url", appUrl);
            data.put("isForce", isForce);
            data.put("updateMsg", updateMsg);
            data.put("channelId", channelId);
            return data;
        });
        server.route("GET", "/config/", request -> {
            String key = request.params.get("key");
            if (key == null) {
                throw new StandInServer.ApiError(400, "no config key");
            }
            JSONObject update = new JSONObject();
            update.put("app_ver", appVersion);
            update.put("app_url", appUrl);
            update.put("is_force", isForce);
            update.put("update_msg", updateMsg);
            update.put("channel_id", channelId);
            JSONObject config = new JSONObject();
            config.put("update_config", update);
            JSONObject data = new JSONObject();
            data.put(key, config);
            return data;
        });
    }
}

/*
 * Stand-in for the app's remote config service (config host): it answers the app's config key
 * with the update settings it holds.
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

    void register(StandInServer server) {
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

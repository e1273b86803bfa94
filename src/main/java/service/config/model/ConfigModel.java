/*
 * Three nested Serializable beans form a small update-configuration tree: ConfigModel holds a
 * ConfigBean under ssxk_app_Android, and that ConfigBean holds a ZwwlUpdateConfigBean under
 * update_config. The innermost bean carries the update message, a force flag, the app URL, the
 * version string and a channel id, all through plain getters and setters. Every level implements
 * Serializable, so the whole tree can be serialized in one piece.
 */
package service.config.model;

import java.io.Serializable;

public class ConfigModel implements Serializable {

    /**
     * Null until its setter runs, so callers walking down to update_config must null-check each
     * level.
     */
    private ConfigBean ssxk_app_Android;

    public ConfigBean getSsxk_app_Android() {
        return ssxk_app_Android;
    }

    public void setSsxk_app_Android(ConfigBean ssxk_app_Android) {
        this.ssxk_app_Android = ssxk_app_Android;
    }

    public static class ConfigBean implements Serializable{

        /**
         * Also null when never set; the nested class below is the only payload this level carries.
         */
        private ZwwlUpdateConfigBean update_config;

        public ZwwlUpdateConfigBean getUpdate_config() {
            return update_config;
        }

        public void setUpdate_config(ZwwlUpdateConfigBean update_config) {
            this.update_config = update_config;
        }

        public static class ZwwlUpdateConfigBean implements Serializable{

            private String update_msg;
            /**
             * Kept as an int rather than a boolean, and it reads 0 when it is never set.
             */
            private int is_force;
            private String app_url;
            private String app_ver;
            private String channel_id;

            public String getApp_url() {
                return app_url;
            }

            public String getApp_ver() {
                return app_ver;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public int getIs_force() {
                return is_force;
            }

            public String getUpdate_msg() {
                return update_msg;
            }

            public void setApp_url(String app_url) {
                this.app_url = app_url;
            }

            public void setApp_ver(String app_ver) {
                this.app_ver = app_ver;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public void setIs_force(int is_force) {
                this.is_force = is_force;
            }

            public void setUpdate_msg(String update_msg) {
                this.update_msg = update_msg;
            }
        }
    }
}

/*
 * Typed get and put helpers keyed by the AttrInfo enum. Each enum entry pairs a SharedPreferences
 * file name with a key, and every entry uses SP_NAME. Each put method commits synchronously before
 * returning, and ConfigManager relies on this to store update information from its background
 * task. loadAllProps gathers several of these values into a map keyed by attribute name.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SpConfigUtil {

    /**
     * The file name shared by every AttrInfo entry.
     */
    public static final String SP_NAME = "props";

    /**
     * 获取String属性值
     */
    public static String getString2(Context context, AttrInfo attrInfo, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        return preferences.getString(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置String值
     */
    public static void putString2(Context context, AttrInfo attrInfo, String value) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // commit blocks until the write reaches disk, and its boolean result is ignored, so a
        // failed write goes unnoticed.
        preferences.edit().putString(attrInfo.attrName, value).commit();
    }

    /**
     * 获取boolean属性值
     */
    public static boolean getBoolean2(Context context, AttrInfo attrInfo, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        return preferences.getBoolean(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置boolean值
     */
    public static void putBoolean2(Context context, AttrInfo attrInfo, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(attrInfo.attrName, value).commit();
    }

    /**
     * 获取int属性值
     */
    public static int getInt2(Context context, AttrInfo attrInfo, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        return preferences.getInt(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置int值
     */
    public static void putInt2(Context context, AttrInfo attrInfo, int value) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        preferences.edit().putInt(attrInfo.attrName, value).commit();
    }

    /**
     * 获取Long属性值
     */
    public static Long getLong2(Context context, AttrInfo attrInfo, Long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // defaultValue is unboxed into getLong, so passing null throws a NullPointerException.
        return preferences.getLong(attrInfo.attrName, defaultValue);
    }

    /**
     * 设置Long值
     */
    public static void putLong2(Context context, AttrInfo attrInfo, Long value) {
        SharedPreferences preferences = context.getSharedPreferences(attrInfo.spName, Context.MODE_PRIVATE);
        // value is unboxed into putLong, so passing null throws a NullPointerException.
        preferences.edit().putLong(attrInfo.attrName, value).commit();
    }

    /**
     * 删除spName文件下所有数据
     */
    public static void clearPrefs(Context context, String spName) {
        // Takes a raw file name rather than an AttrInfo; clearPrefs(context, SP_NAME) removes
        // every AttrInfo value at once.
        SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * 读取所有属性值
     *
     * @return 返回map结构
     */
    public static Map<String, Object> loadAllProps(Context context) {
        // With nothing stored, the result is {update_msg:"", timestamp:"", is_force:0,
        // app_url:""}.
        Map<String, Object> map = new HashMap<>();
        SpConfigUtil.getString2(context, AttrInfo.PROP_ZG_KEY, "");
        map.put(AttrInfo.PROP_ZG_UPDATE_MSG.attrName, SpConfigUtil.getString2(context, AttrInfo.PROP_ZG_UPDATE_MSG, ""));
        map.put(AttrInfo.PROP_ZG_TIMESTAMP.attrName, SpConfigUtil.getString2(context, AttrInfo.PROP_ZG_TIMESTAMP, ""));
        // is_force is read with getInt2 to match the putInt2 in ConfigManager; reading a key with
        // a different type than it was stored with throws ClassCastException.
        map.put(AttrInfo.PROP_ZG_IS_FORCE.attrName, SpConfigUtil.getInt2(context, AttrInfo.PROP_ZG_IS_FORCE, 0));
        // PROP_ZG_APP_URL is written as a String, so it is read as one.
        map.put(AttrInfo.PROP_ZG_APP_URL.attrName, SpConfigUtil.getString2(context, AttrInfo.PROP_ZG_APP_URL, ""));
        return map;
    }

    /**
     * 属性值
     */
    public enum AttrInfo {
        /**
         * The first argument is the preferences file and the second is the key within it.
         */
        PROP_ZG_UPDATE(SP_NAME, "zwwl_update_config"),
        PROP_ZG_KEY(SP_NAME, "key"),
        PROP_ZG_UPDATE_MSG(SP_NAME, "update_msg"),
        PROP_ZG_VER(SP_NAME, "app_ver"),
        PROP_ZG_APP_URL(SP_NAME, "app_url"),
        PROP_ZG_IS_FORCE(SP_NAME, "is_force"),
        PROP_ZG_IS_ENABLE(SP_NAME, "is_enable"),
        PROP_ZG_CHANNEL_ID(SP_NAME, "channel_id"),
        PROP_ZG_START_TIME(SP_NAME, "start_time"),
        PROP_ZG_END_TIME(SP_NAME, "end_time"),
        PROP_ZG_TIMESTAMP(SP_NAME, "timestamp"),
        PROP_ZG_ANDROID_MD5(SP_NAME, "android_md5");

        /**
         * Both fields are read directly by every helper in place of getters.
         */
        public String spName;

        public String attrName;

        AttrInfo(String spName, String attrName) {
            this.spName = spName;
            this.attrName = attrName;
        }
    }
}

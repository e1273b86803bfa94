/*
 * Copies downloaded configuration files from a directory into SharedPreferences. loadConfigDir is
 * the only entry point and runs one loader per section in a fixed order. Each loader looks for a
 * file named by a ConfigKeys constant and skips empty or placeholder text. It then decodes the
 * text with FileUtil.decodeText, parses it with fastjson, and writes the fields into a private
 * SharedPreferences file with that same constant as its name. ConfigImpl and other readers later
 * look those values up by the same file and key names.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import uniform.custom.utils.FileUtil;

/**
 * Package-private and fully static, so it is only called from within service.config.
 */
class ConfigDirLoader {

    /**
     * A missing directory is a silent no-op. Each loader checks its own file, so one absent file
     * skips only that section. There is no try/catch, so an exception thrown by one loader skips
     * every loader after it.
     */
    public static void loadConfigDir(Context appContext, String setDir) {
        File file = new File(setDir);
        if (!file.exists()) {
            return;
        }
        loadSpeechConfig(setDir, appContext);
        loadCommonConfig(setDir, appContext);
        loadDefaultConfig(setDir, appContext);
        loadSplashConfig(setDir, appContext);
        loadSearchHitConfig(setDir, appContext);
        loadUpdateSet(setDir, appContext);
    }


    private static void loadDefaultConfig(String setDir, Context context) {
        File file = new File(setDir, ConfigKeys.DEFAULT_CONFIG);
        if (!file.exists()) {
            return;
        }
        String contentText = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        if ("not_exist".equals(contentText)) {
            return;
        }
        if ("\"not exist\"".equals(contentText)) {
            return;
        }
        if ("[]".equals(contentText)) {
            return;
        }
    }

    /**
     * Stores the speech JSON's two arrays, "config" and "hot_config", as JSON strings under the
     * same keys in the speechConfig preferences.
     */
    private static void loadSpeechConfig(String setDir, Context context) {
        File file = new File(setDir, ConfigKeys.SPEECH_CONFIG);
        if (!file.exists()) {
            return;
        }
        String contentText = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        // These sentinel strings are compared against the raw file text before decoding, and a
        // match leaves the stored preferences untouched.
        if ("not_exist".equals(contentText)) {
            return;
        }
        if ("not exist".equals(contentText)) {
            return;
        }
        if ("[]".equals(contentText)) {
            return;
        }
        // Decoding must come after the sentinel checks and before parsing, because the file holds
        // encoded text that parseObject cannot read directly.
        contentText = FileUtil.decodeText(contentText);
        JSONObject speechJson = JSON.parseObject(contentText);
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigKeys.SPEECH_CONFIG, Context.MODE_PRIVATE).edit();
        // Both keys must be present: getJSONArray returns null for a missing key, and calling
        // toJSONString on it would throw before apply runs, so nothing would be saved.
        JSONArray actionConfig = speechJson.getJSONArray(ConfigKeys.CONFIG);
        editor.putString(ConfigKeys.CONFIG, actionConfig.toJSONString());
        JSONArray hotConfig = speechJson.getJSONArray(ConfigKeys.HOT_CONFIG);
        editor.putString(ConfigKeys.HOT_CONFIG, hotConfig.toJSONString());
        // apply saves the two keys together and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Saves the placeholders array as a JSON string. ConfigImpl.getSearchDefaultQuery later reads
     * it from the same file and key and parses it again.
     */
    private static void loadSearchHitConfig(String setDir, Context context) {
        File file = new File(setDir, ConfigKeys.SEARCH_HIT_CONFIG);
        if (!file.exists()) {
            return;
        }
        String contentText = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        if ("not_exist".equals(contentText)) {
            return;
        }
        if ("not exist".equals(contentText)) {
            return;
        }
        if ("[]".equals(contentText)) {
            return;
        }
        contentText = FileUtil.decodeText(contentText);
        JSONObject searchJson = JSON.parseObject(contentText);
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigKeys.SEARCH_HIT_CONFIG, Context.MODE_PRIVATE).edit();
        JSONArray placeHolders = searchJson.getJSONArray(ConfigKeys.PLACEHOLDERS);
        editor.putString(ConfigKeys.PLACEHOLDERS, placeHolders.toJSONString());
        editor.apply();
    }

    /**
     * 读取起始页的配置项
     */
    private static void loadSplashConfig(String setDir, Context context) {
        // Reads the splash file into three optional sections: the splash object, the text-link
        // array and the link-position object. All three are written through one editor.
        File file = new File(setDir, ConfigKeys.SPLASH_CONFIG);
        if (!file.exists()) {
            return;
        }
        String contentText = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        if ("not_exist".equals(contentText)) {
            return;
        }
        if ("\"not exist\"".equals(contentText)) {
            return;
        }
        if ("[]".equals(contentText)) {
            return;
        }
        contentText = FileUtil.decodeText(contentText);
        JSONObject jsonObject = JSON.parseObject(contentText);
        // parseObject can return null, for example for the text "null", and this guard returns
        // before any preferences are opened.
        if (jsonObject == null) {
            return;
        }
        // The splash object is optional. When it is present, missing numeric fields are stored as
        // 0, missing booleans as false, and a missing string as null, and putString with null
        // removes that key. For example, an object without waitTime stores waitTime = 0.
        JSONObject splashConfig = jsonObject.getJSONObject(ConfigKeys.SPLASH_CONFIG);
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigKeys.SPLASH_CONFIG, Context.MODE_PRIVATE).edit();
        if (splashConfig != null) {
            editor.putInt(ConfigKeys.WAIT_TIME, splashConfig.getIntValue(ConfigKeys.WAIT_TIME));
            editor.putInt(ConfigKeys.VERSION_CODE_MIN, splashConfig.getIntValue(ConfigKeys.VERSION_CODE_MIN));
            editor.putInt(ConfigKeys.VERSION_CODE_MAX, splashConfig.getIntValue(ConfigKeys.VERSION_CODE_MAX));
            editor.putString(ConfigKeys.TARGET_IMAGE_URL, splashConfig.getString(ConfigKeys.TARGET_IMAGE_URL));
            editor.putString(ConfigKeys.TARGET_URL, splashConfig.getString(ConfigKeys.TARGET_URL));
            editor.putBoolean(ConfigKeys.IS_WORK_NOW, splashConfig.getBooleanValue(ConfigKeys.IS_WORK_NOW));
            editor.putString(ConfigKeys.START_TIME, splashConfig.getString(ConfigKeys.START_TIME));
            editor.putString(ConfigKeys.EXPIRE_TIME, splashConfig.getString(ConfigKeys.EXPIRE_TIME));
        }

        // Written only when the array is present, so an absent array keeps whatever value was
        // stored earlier.
        JSONArray textLinks = jsonObject.getJSONArray(ConfigKeys.TXT_LINK_CONFIG);
        if (textLinks != null) {
            editor.putString(ConfigKeys.TXT_LINK_CONFIG, textLinks.toJSONString());
        }
        JSONObject textPoistion = jsonObject.getJSONObject(ConfigKeys.LINK_CONFIG_POSITION);
        if (textPoistion != null) {
            // getBoolean returns a Boolean that is unboxed here, so when the position object
            // exists, both link_discovery and link_mylisten must be present or unboxing throws.
            boolean bDiscovery = textPoistion.getBoolean(ConfigKeys.LINK_DISCOVERY);
            boolean bMyLisgen = textPoistion.getBoolean(ConfigKeys.LINK_MYLISTEN);
            editor.putBoolean(ConfigKeys.LINK_DISCOVERY, bDiscovery);
            editor.putBoolean(ConfigKeys.LINK_MYLISTEN, bMyLisgen);
        }
        // A single apply saves every section present in the file together.
        editor.apply();
    }

    /**
     * 装载更新配置
     */
    private static void loadUpdateSet(String setDir, Context context) {
        // The update set is stored as its decoded text, unparsed, under xpage_update_config, so
        // its JSON shape is never checked here.
        File file = new File(setDir, ConfigKeys.NORMAL_UPDATE_SET);
        if (!file.exists()) {
            return;
        }
        String contentText = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        if ("not_exist".equals(contentText)) {
            return;
        }
        if ("not exist".equals(contentText)) {
            return;
        }
        if ("[]".equals(contentText)) {
            return;
        }
        contentText = FileUtil.decodeText(contentText);
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigKeys.NORMAL_UPDATE_SET, Context.MODE_PRIVATE).edit();
        editor.putString(ConfigKeys.XPAGE_UPDATE_CONFIG, contentText);
        editor.apply();
    }

    /**
     * 通用项配置
     */
    private static void loadCommonConfig(String setDir, Context context) {
        // Common config copies each field unconditionally. A missing field therefore overwrites
        // the earlier stored value with a default: 0, false, or removal for strings. For example,
        // a file without audio_max_upload_time stores 0. There is no null check after parseObject.
        File file = new File(setDir, ConfigKeys.COMMON_CONFIG);
        if (!file.exists()) {
            return;
        }
        String contentText = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(contentText)) {
            return;
        }
        if ("not_exist".equals(contentText)) {
            return;
        }
        if ("\"not exist\"".equals(contentText)) {
            return;
        }
        if ("[]".equals(contentText)) {
            return;
        }
        contentText = FileUtil.decodeText(contentText);
        JSONObject jsonObject = JSON.parseObject(contentText);
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigKeys.COMMON_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(ConfigKeys.OPEN_COMMENT_CHECK, jsonObject.getBooleanValue(ConfigKeys.OPEN_COMMENT_CHECK));
        editor.putBoolean(ConfigKeys.OPEN_DISCUSS, jsonObject.getBooleanValue(ConfigKeys.OPEN_DISCUSS));
        editor.putInt(ConfigKeys.DISCUSS_MAX_TIME_INTERVAL, jsonObject.getIntValue(ConfigKeys.DISCUSS_MAX_TIME_INTERVAL));
        editor.putInt(ConfigKeys.AUDIO_MAX_UPLOAD_TIME, jsonObject.getIntValue(ConfigKeys.AUDIO_MAX_UPLOAD_TIME));
        editor.putInt(ConfigKeys.AUDIO_PLAYING_MIN_SAVE_TIME, jsonObject.getIntValue(ConfigKeys.AUDIO_PLAYING_MIN_SAVE_TIME));
        editor.putString(ConfigKeys.AD_URL, jsonObject.getString(ConfigKeys.AD_URL));
        editor.putString(ConfigKeys.AD_LINKED_URL, jsonObject.getString(ConfigKeys.AD_LINKED_URL));


        // Crowd-funding settings follow the same rule: every field is written, absent or not.
        editor.putString(ConfigKeys.CROWD_FUNDING_URL, jsonObject.getString(ConfigKeys.CROWD_FUNDING_URL));
        editor.putInt(ConfigKeys.CROWD_FUNDING_MAX_PAGE_TIME, jsonObject.getIntValue(ConfigKeys.CROWD_FUNDING_MAX_PAGE_TIME));
        editor.putString(ConfigKeys.CROWD_FUNDING_KEYWORD, jsonObject.getString(ConfigKeys.CROWD_FUNDING_KEYWORD));
        editor.putInt(ConfigKeys.CROWD_FUNDING_MAX_PAGE_NUM, jsonObject.getIntValue(ConfigKeys.CROWD_FUNDING_MAX_PAGE_NUM));
        editor.putInt(ConfigKeys.CROWD_FUNDING_RETRY_NUM, jsonObject.getIntValue(ConfigKeys.CROWD_FUNDING_RETRY_NUM));
        editor.putInt(ConfigKeys.CROWD_FUNDING_STAY_TIME, jsonObject.getIntValue(ConfigKeys.CROWD_FUNDING_STAY_TIME));
        editor.putInt(ConfigKeys.CROWD_FUNDING_GIFT_TYPE, jsonObject.getIntValue(ConfigKeys.CROWD_FUNDING_GIFT_TYPE));
        editor.apply();
    }
}

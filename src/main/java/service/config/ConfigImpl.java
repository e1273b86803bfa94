/*
 * Implements IConfig on top of SharedPreferences: every typed getter opens the named file through
 * PrefsHelper. The three-argument getters delegate to the four-argument ones with the defaults
 * false, -1 and "". getSearchDefaultQuery reads the placeholders that ConfigDirLoader stored and
 * returns one entry's text only while the current time lies inside that entry's start and end
 * dates.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Random;

import service.interfaces.IConfig;

import uniform.custom.utils.DateUtil;

public class ConfigImpl implements IConfig {
    @Override
    public void downloadZip(Context appContext) {

    }

    @Override
    public List<String> getUpdateFile() {
        return null;
    }

    @Override
    public IBuilder makeDownBuilder(Context appContext) {
        return null;
    }

    @Override
    public Boolean getBoolean(Context context, String spName, String key) {
        return getBoolean(context, spName, key, false);
    }

    @Override
    public Integer getInt(Context context, String spName, String key) {
        // Returns -1, not 0, when the key is absent.
        return getInt(context, spName, key, -1);
    }


    @Override
    public String getString(Context context, String spName, String key) {
        return getString(context, spName, key, "");
    }


    @Override
    public Boolean getBoolean(Context context, String spName, String key, boolean defVal) {
        return PrefsHelper.getPrefs(context, spName)
                .getBoolean(key, defVal);
    }

    @Override
    public Integer getInt(Context context, String spName, String key, int defVal) {
        return PrefsHelper.getPrefs(context, spName)
                .getInt(key, defVal);
    }


    /**
     * PrefsHelper goes through the application context, so any Context passed in reaches the same
     * file.
     */
    @Override
    public String getString(Context context, String spName, String key, String defVal) {
        return PrefsHelper.getPrefs(context, spName)
                .getString(key, defVal);
    }

    @Override
    public SharedPreferences getSp(Context context, String spName) {
        return PrefsHelper.getPrefs(context, spName);
    }

    /**
     * Reads the same file and key that ConfigDirLoader.loadSearchHitConfig wrote. Each array entry
     * holds "text", "startTime" and "endTime", and both dates are parsed with
     * DateUtil.DatePattern.pattern1.
     */
    public String getSearchDefaultQuery(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ConfigKeys.SEARCH_HIT_CONFIG, Context.MODE_PRIVATE);
        String value = sp.getString(ConfigKeys.PLACEHOLDERS, "");
        if (!TextUtils.isEmpty(value)) {
            JSONArray jsonArray = JSON.parseArray(value);
            if (jsonArray != null && jsonArray.size() > 0) {
                Random random = new Random();
                // Only one entry is tried. If the random pick is outside its window, the result is
                // "" even when other entries are valid. For example, with three placeholders where
                // index 2 has expired, roughly one call in three returns "".
                int index = random.nextInt(jsonArray.size());
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                String text = jsonObject.getString(ConfigKeys.TEXT);
                String sStartTime = jsonObject.getString(ConfigKeys.SEARCH_START_TIME);
                String sEndTime = jsonObject.getString(ConfigKeys.SEARCH_END_TIME);
                Date startTime = DateUtil.parseDate(sStartTime, DateUtil.DatePattern.pattern1);
                Date endTime = DateUtil.parseDate(sEndTime, DateUtil.DatePattern.pattern1);
                Date now = new Date(System.currentTimeMillis());
                int startTimeResult = DateUtil.compareDates(startTime, now);
                int endTimeResult = DateUtil.compareDates(endTime, now);
                // The text is returned only when compareDates(start, now) <= 0 and
                // compareDates(end, now) >= 0; otherwise the method falls through to the final "".
                if (startTimeResult <= 0 && endTimeResult >= 0) {
                    return text;
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
        return "";
    }
}

/*
 * Each instance wraps the prefs file PrefsHelper returns for one name; reads take a default and
 * writes go through an editor.
 */
package component.toolkit.utils;

import android.content.SharedPreferences;

import service.config.PrefsHelper;

/**
 * One named SharedPreferences file of the application.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = PrefsHelper.getPrefs(App.getInstance().app, spName);
    }

    public static SPUtils getInstance(String spName) {
        // A new wrapper on every call; nothing is cached here.
        return new SPUtils(spName);
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background and returns at once, but a read right after
        // already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void putStringRes(String key, String value) {
        // Same as put.
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}

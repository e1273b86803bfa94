package service.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Reads the config values stored in named SharedPreferences, and the config package download.
 */
public interface IConfig {
    void downloadZip(Context appContext);

    List<String> getUpdateFile();

    IBuilder makeDownBuilder(Context appContext);

    /**
     * These forms return boxed values, so unboxing a null result throws.
     */
    Boolean getBoolean(Context context, String spName, String key);

    Integer getInt(Context context, String spName, String key);

    String getString(Context context, String spName, String key);

    Boolean getBoolean(Context context, String spName, String key, boolean defVal);

    Integer getInt(Context context, String spName, String key, int defVal);

    String getString(Context context, String spName, String key, String defVal);

    SharedPreferences getSp(Context context, String spName);

    /**
     * The config package download's builder.
     */
    interface IBuilder {
    }
}

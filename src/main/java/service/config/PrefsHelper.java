/*
 * Returns a named private SharedPreferences through the application context, so any Context passed
 * in yields the same file.
 */
package service.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context, String name){
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

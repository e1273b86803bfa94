/*
 * Converts between JSON text, string maps and plain objects using org.json. The static helpers
 * turn a map into JSON text and back, while getBean and obj2JsonStr copy values by matching each
 * declared field name of a class to a key of this JSON object.
 */
package service.web.cache.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper extends JSONObject {
    public JsonWrapper() {
    }

    public static String map2Str(Map map) {
        return (new JSONObject(map)).toString();
    }

    public static HashMap<String, String> str2Map(String str) {
        HashMap hashMap = new HashMap();

        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> keys = jsonObject.keys();

            // Values are read with getString, so a number such as 5 becomes "5"; a key whose read
            // throws is dropped and the loop continues.
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    hashMap.put(key, jsonObject.getString(key));
                } catch (Exception ignored) {
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON object yields an empty map instead of an exception.
            e.printStackTrace();
        }

        return hashMap;
    }

    public <T> T getBean(Class<T> classz) throws Exception {
        T c = classz.newInstance();
        Field[] fields = classz.getDeclaredFields();

        for (int i = 0; i < fields.length; ++i) {
            String name = fields[i].getName();
            fields[i].setAccessible(true);

            try {
                Object value = this.get(name);
                if (value != null) {
                    // A key absent from the JSON makes get throw, so that field keeps its default
                    // value.
                    fields[i].set(c, value);
                }
            } catch (Exception ignored) {
            }
        }

        return c;
    }

    public String obj2JsonStr(Object obj, Class classz) throws Exception {
        Field[] fields = classz.getDeclaredFields();

        for (int i = 0; i < fields.length; ++i) {
            try {
                String name = fields[i].getName();
                fields[i].setAccessible(true);
                this.put(name, (String) fields[i].get(obj));
            } catch (Exception ignored) {
            }
        }

        return this.toString();
    }

    public JsonWrapper(String str) throws JSONException {
        super(str);
    }
}

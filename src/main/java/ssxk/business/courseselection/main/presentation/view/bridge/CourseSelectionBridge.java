/*
 * Routes a web-side call to a static handler chosen by reflection: dispatch looks the tag up in a
 * table, resolves the handler by name with its own six-parameter signature, caches the Method
 * softly and invokes it. The one registered handler passes the JSON "teachername" value to the
 * callback.
 */
package ssxk.business.courseselection.main.presentation.view.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

import ssxk.business.courseselection.callback.TeacherNameCallback;

public class CourseSelectionBridge {

    public static final String STUDY_TAG = "Study";
    /**
     * Keyed by the tag argument; each value holds a handler method name and a soft Method cache
     * filled on first use.
     */
    private static final Map<String, HandlerMethod> handlerCache = new HashMap<String, HandlerMethod>() {
        {
            put("getTeacherName", new HandlerMethod("deliverTeacherName", null));
        }
    };
    public static final Method HANDLE_METHOD;


    static {
        Method method = null;
        try {
            // If dispatch's signature changes, HANDLE_METHOD stays null.
            method = CourseSelectionBridge.class.getMethod(
                    "dispatch",
                    String.class,
                    boolean.class,
                    String.class,
                    String.class,
                    JSONObject.class,
                    TeacherNameCallback.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;

    }

    public static void deliverTeacherName(String tag, boolean periodically, String uuid, String methodName, JSONObject params, TeacherNameCallback callback) {
        try {
            String teacherName = params.getString("teachername");
            callback.onResult(teacherName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String dispatch(String tag, boolean periodically, String uuid, String methodName, JSONObject params, TeacherNameCallback callback) throws Exception {
        String result = null;
        // Only the tag "getTeacherName" has an entry; any other tag skips the call and returns
        // null.
        HandlerMethod handlerMethod = handlerCache.get(tag);

        if (handlerMethod != null) {
            // A cleared soft reference just forces a fresh getMethod lookup here, which throws
            // NoSuchMethodException if the name or signature no longer matches.
            Method method = handlerMethod.method != null ? handlerMethod.method.get() : null;
            if (method == null) {
                method = CourseSelectionBridge.class.getMethod(handlerMethod.name,
                        String.class,
                        boolean.class,
                        String.class,
                        String.class,
                        JSONObject.class,
                        TeacherNameCallback.class);
                handlerMethod.method = new SoftReference<>(method);
            }

            // The target is null because handlers are static; the registered handler is void, so
            // invoke returns null.
            result = (String) method.invoke(null, tag, periodically, uuid, methodName, params, callback);
        }

        return result;
    }

}

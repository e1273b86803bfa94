/*
 * Same reflective bridge as the course-selection one but typed on StudyCallback: b looks the tag
 * up in a table, resolves the named static handler with b's six-parameter signature, caches the
 * Method softly and invokes it. The single registered handler passes the JSON "teachername" value
 * to the callback, and HANDLE_METHOD holds b for reflective callers.
 */
package ssxk.business.study.main.presentation.view.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

import ssxk.business.study.callback.StudyCallback;

public class StudyBridge {

    public static final String STUDY_TAG = "Study";
    /**
     * Keyed by the tag argument; each value names a handler method and carries a soft Method cache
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
            // Resolves b itself; if that signature changes, HANDLE_METHOD is left null without
            // failing.
            method = StudyBridge.class.getMethod(
                    "b",
                    String.class,
                    boolean.class,
                    String.class,
                    String.class,
                    JSONObject.class,
                    StudyCallback.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;

    }

    /**
     * Errors such as null params or a null callback are printed and swallowed, so b never sees
     * them.
     */
    public static void deliverTeacherName(String tag, boolean periodically, String uuid, String methodName, JSONObject params, StudyCallback callback) {
        try {
            String teacherName = params.getString("teachername");
            callback.onResult(teacherName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String b(String tag, boolean periodically, String uuid, String methodName, JSONObject params, StudyCallback callback) throws Exception {
        String result = null;
        // Only the tag "getTeacherName" is registered; STUDY_TAG or any other tag returns null
        // without a call.
        HandlerMethod handlerMethod = handlerCache.get(tag);

        if (handlerMethod != null) {
            Method method = handlerMethod.method != null ? handlerMethod.method.get() : null;
            if (method == null) {
                method = StudyBridge.class.getMethod(handlerMethod.name,
                        String.class,
                        boolean.class,
                        String.class,
                        String.class,
                        JSONObject.class,
                        StudyCallback.class);
                handlerMethod.method = new SoftReference<>(method);
            }

            // The handler is void, so invoke returns null and so does b.
            result = (String) method.invoke(null, tag, periodically, uuid, methodName, params, callback);
        }

        return result;
    }

}

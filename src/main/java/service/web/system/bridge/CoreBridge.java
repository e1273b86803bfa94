/*
 * Handles the single "Core" bridge action, eventBridgeInit, through reflective dispatch: handle
 * looks the action up, resolves the static handler by name and invokes it. The handler stores the
 * page's event dispatch function name on the view as an argument, the only state it touches.
 */
package service.web.system.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * 名字 Core 的jsbridge类
 *
 */
public class CoreBridge {

    public static final String HANDLE_NAME = "Core";
    public static final Method HANDLE_METHOD;

    static {
        Method method = null;
        try {
            Class<?>[] cls = {String.class, boolean.class,
                    String.class, String.class, JSONObject.class, BasisView.class};
            method = CoreBridge.class.getMethod("handle", cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }

    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("eventBridgeInit", new HandlerMethod("eventBridgeInit", null));
    }};

    public static void eventBridgeInit(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String eventDispatchFunction = params.getString("eventDispatchFunction");
        // Stored under the key "eventDispatchFunction"; a missing value is stored as null. Nothing
        // is returned, so handle yields null.
        basisView.putArg("eventDispatchFunction", eventDispatchFunction);
    }

    /**
     * Any action other than "eventBridgeInit" returns null; the cached Method is re-resolved
     * whenever its SoftReference is empty or cleared.
     */
    public static String handle(String action, boolean syncType, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            SoftReference<Method> softRef = handlerMethod.method;
            if (softRef == null || softRef.get() == null) {
                Method method = CoreBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                softRef = new SoftReference<>(method);
                handlerMethod.method = softRef;
            }
            Method method = softRef.get();
            return (String) method.invoke(null, action, syncType, callbackId, callbackFunction, params, basisView);
        }
        return null;
    }
}

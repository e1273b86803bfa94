/*
 * Routes "agreePro" bridge actions to static methods by reflection. HANDLE_METHOD points at
 * handle, which CommonActivity invokes. handle looks the action name up in action2Method and
 * resolves the method of the same name on first use. It caches that Method in a SoftReference that
 * is rebuilt once the collector clears it. Every target method shares handle's six-parameter
 * signature and calls exactly one AgreementView method.
 */
package com.solnezo.app.common.bridge;

import com.alibaba.fastjson.JSONObject;
import com.solnezo.app.common.view.AgreementView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.system.bridge.HandlerMethod;

public class CommonActivityBridge {

    public final static String HANDLE_NAME = "agreePro";

    private static final Map<String, HandlerMethod> action2Method;

    static {
        // HANDLE_METHOD can be assigned here although it is declared further down, because this is
        // a simple-name assignment inside a static initializer. A failed lookup leaves it null.
        HANDLE_METHOD = getMethod("handle",String.class, boolean.class, String.class, String.class, JSONObject.class, AgreementView.class);
        action2Method = new HashMap<String, HandlerMethod>() {
            {
                // Each key must equal the name of a public static method on this class with the
                // six-parameter signature. The second argument is null here, and handle fills the
                // cached reference when it finds it empty.
                put("agree", new HandlerMethod("agree",null));
                put("handlerUserAgreement", new HandlerMethod("handlerUserAgreement",null));
                put("handlerPrivacyPolicy", new HandlerMethod("handlerPrivacyPolicy",null));
            }
        };
    }

    public final static Method HANDLE_METHOD;

    /**
     * Class.getMethod sees only public methods; on NoSuchMethodException the trace is printed and
     * null is returned.
     */
    private static Method getMethod(String name, Class<?>... parameterTypes) {
        Method method = null;
        try {
            method = CommonActivityBridge.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    // 按动作名反射调用同名的处理方法，Method 以软引用缓存
    public static String handle(String action, boolean successFlag, String successHandler, String errorHandler, JSONObject data, AgreementView cls) throws Exception {
        // An action not among the three keys returns null without any reflection.
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            java.lang.ref.SoftReference<Method> ref = handlerMethod.method;
            // Resolves the method again when it has never been cached or when the soft reference
            // was cleared under memory pressure.
            if (ref == null || ref.get() == null) {
                ref = new java.lang.ref.SoftReference<>(CommonActivityBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, AgreementView.class));
                handlerMethod.method = ref;
            }
            // All three targets are void, so invoke returns null and handle returns null even on
            // success.
            return (String) handlerMethod.method.get().invoke(null, action, successFlag, successHandler, errorHandler, data, cls);
        }
        return null;
    }

    public static void agree(String action, boolean successFlag, String successHandler, String errorHandler, JSONObject data, AgreementView cls) {
        cls.onAgree();
    }

    public static void handlerUserAgreement(String action, boolean successFlag, String successHandler, String errorHandler, JSONObject data,AgreementView cls) {

        // Reads "userAgreementUrl" from the params; the CommonActivity implementation ignores the
        // value and opens its bundled page.
        cls.openUserAgreement(data.getString("userAgreementUrl"));

    }

    public static void handlerPrivacyPolicy(String action, boolean successFlag, String successHandler, String errorHandler, JSONObject data, AgreementView cls) {

        // Reads "privacyPolicyUrl" the same way, which CommonActivity likewise does not use.
        cls.openPrivacyPolicy(data.getString("privacyPolicyUrl"));

    }

}

/*
 * Handles the web page's "Common" bridge calls: handle looks the action name up in action2Method,
 * resolves the named static method of this class by reflection and invokes it with the same six
 * arguments it received. Handlers that return data answer synchronously by returning a string when
 * syncType is true; when it is false they send the same string through basisView.onJsCallback with
 * the caller's callbackId and callbackFunction and return null. Handlers that only act (copying
 * text, routing, logging, login) return void, so handle yields null for them.
 */
package service.web.system.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.analytics.StatHelper;
import component.toolkit.utils.App;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;

/**
 * 名字 Common 的jsbridge类
 *
 */
public class CommonBridge {

    /**
     * Bridge name under which this class's actions are grouped; HANDLE_METHOD is the entry point
     * registered for it.
     */
    public static final String HANDLE_NAME = "Common";
    /**
     * Reflective handle to this class's handle method, set once in the static block below; it is
     * null only if that lookup threw.
     */
    public static final Method HANDLE_METHOD;

    static {
        Method method = null;
        try {
            Class<?>[] cls = {String.class, boolean.class,
                    String.class, String.class, JSONObject.class, BasisView.class};
            method = CommonBridge.class.getMethod("handle", cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }

    /**
     * Maps each action name the page sends to the handler method name in this class, and several
     * differ: "copyContent" runs nativeClip and "exeRouter" runs exeRoute. Each entry starts with
     * no cached Method, which handle fills in on first use.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("nativeLog", new HandlerMethod("nativeStatistics", null));
        put("copyContent", new HandlerMethod("nativeClip", null));
        put("getPastboard", new HandlerMethod("getNativeClip", null));
        put("commonStatus", new HandlerMethod("nativeCommonParams", null));
        put("deviceStatus", new HandlerMethod("nativeDeviceParams", null));
        put("loginStatus", new HandlerMethod("nativeLoginStatus", null));
        put("appFullStatus", new HandlerMethod("appFullStatus", null));
        put("signCuid", new HandlerMethod("nativeSignCuid", null));
        put("exeRouter", new HandlerMethod("exeRoute", null));
        put("tryLogin", new HandlerMethod("tryLogin", null));
        put("webLoadFinish", new HandlerMethod("webLoadFinish", null));
        put("loginoutAndTryLogin", new HandlerMethod("loginoutAndTryLogin", null));
    }};

    /**
     * Returns the full app parameter JSON from the base API, directly when syncType is true,
     * otherwise through the page callback.
     */
    public static String appFullStatus(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String jsonString = ServiceTransfer.$().getBaseApi().getAppFullParamsJsonString();
        if (!syncType) {
            basisView.onJsCallback(callbackId, callbackFunction, jsonString);
            return null;
        }
        return jsonString;
    }

    public static void exeRoute(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // A missing or empty "url" makes this a no-op, and no callback is made in that case.
        String url = params.getString("url");
        if (!TextUtils.isEmpty(url)) {
            basisView.exeRoute(url, callbackId, callbackFunction);
        }
    }

    public static String getNativeClip(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Reads the first clipboard item as text. Only when it has text is a {"content": ...} JSON
        // built and then returned or sent; an empty clipboard or a non-text item gives null with
        // no callback, even for async calls.
        Context context = App.getInstance().app;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipData.Item clipItem = clipData.getItemAt(0);
            if (clipItem != null && clipItem.getText() != null) {
                JSONObject result = new JSONObject();
                result.put("content", clipItem.getText().toString());
                if (syncType) {
                    return result.toJSONString();
                } else {
                    basisView.onJsCallback(callbackId, callbackFunction, result.toJSONString());
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Resolves and runs the handler for action; an unknown action returns null. The target must be
     * public and static with exactly this six-parameter signature, because getMethod only finds
     * public methods with that signature and invoke is called with a null receiver. Exceptions
     * thrown inside the handler propagate wrapped in InvocationTargetException.
     */
    public static String handle(String action, boolean syncType, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            SoftReference<Method> softRef = handlerMethod.method;
            // The Method is cached behind a SoftReference, so the garbage collector may clear it
            // under memory pressure; a cleared or never-set reference triggers a fresh lookup,
            // which is stored back into the shared HandlerMethod.
            if (softRef == null || softRef.get() == null) {
                Method method = CommonBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                softRef = new SoftReference<>(method);
                handlerMethod.method = softRef;
            }
            Method method = softRef.get();
            // Void handlers make invoke return null, so the cast yields null; for example
            // "loginStatus" maps to nativeLoginStatus and returns "1" or "0" when called
            // synchronously.
            return (String) method.invoke(null, action, syncType, callbackId, callbackFunction, params, basisView);
        }
        return null;
    }

    public static void loginoutAndTryLogin(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        basisView.loginoutAndTryLogin();
    }

    /**
     * Copies params "str" to the clipboard as plain text labelled with the app's package name and
     * then shows a confirmation toast; empty text or a missing clipboard service does nothing.
     */
    public static void nativeClip(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String str = params.getString("str");
        if (!TextUtils.isEmpty(str)) {
            Context context = App.getInstance().app;
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clipData = ClipData.newPlainText(App.getInstance().app.getPackageName(), str);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(App.getInstance().app, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes false to getCommonParamsJsonString; the result is returned or delivered exactly as in
     * appFullStatus.
     */
    public static String nativeCommonParams(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String jsonString = ServiceTransfer.$().getBaseApi().getCommonParamsJsonString(false);
        if (!syncType) {
            basisView.onJsCallback(callbackId, callbackFunction, jsonString);
            return null;
        }
        return jsonString;
    }

    public static String nativeDeviceParams(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String jsonString = ServiceTransfer.$().getBaseApi().getDeviceParamsJsonString();
        if (!syncType) {
            basisView.onJsCallback(callbackId, callbackFunction, jsonString);
            return null;
        }
        return jsonString;
    }

    public static String nativeLoginStatus(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Encoded as 1 when logged in and 0 otherwise, and sent as the string "1" or "0" in both
        // modes.
        int loginStatus = ServiceTransfer.$().getPassport().isLogin() ? 1 : 0;
        if (!syncType) {
            basisView.onJsCallback(callbackId, callbackFunction, "" + loginStatus);
            return null;
        }
        return loginStatus + "";
    }

    public static String nativeSignCuid(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String jsonString = ServiceTransfer.$().getBaseApi().getSignCuidJsonString();
        if (!syncType) {
            basisView.onJsCallback(callbackId, callbackFunction, jsonString);
            return null;
        }
        return jsonString;
    }

    /**
     * Records an analytics event only when both "evenId" and "evenDesc" are non-empty. A "dataDic"
     * object is converted to a Map and sent with a count of 1; without it the three-argument
     * trackEvent is used. Nothing is returned or sent back to the page.
     */
    public static void nativeStatistics(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        JSONObject dataDic = params.getJSONObject("dataDic");
        String evenId = params.getString("evenId");
        String evenDesc = params.getString("evenDesc");
        if (!TextUtils.isEmpty(evenId) && !TextUtils.isEmpty(evenDesc)) {
            if (dataDic != null) {
                Map dataDicMap = JSON.toJavaObject(dataDic, Map.class);
                StatHelper.trackEvent(App.getInstance().app, evenId, evenDesc, 1, dataDicMap);
            } else {
                StatHelper.trackEvent(App.getInstance().app, evenId, evenDesc);
            }
        }
    }

    public static void tryLogin(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        basisView.tryLogin();
    }

    public static void webLoadFinish(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
    }

}

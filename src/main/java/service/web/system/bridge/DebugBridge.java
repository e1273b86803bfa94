/*
 * Handles the "Debug" bridge actions, giving the page three ways to report text: a debug log, an
 * error log, or a native alert dialog. handle maps the action to a static method of the same name
 * by reflection, and each handler reads only the "info" field of params. None returns a value, so
 * handle returns null for every action.
 */
package service.web.system.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * 名字 Debug 的jsbridge类
 *
 */
public class DebugBridge {

    public static final String HANDLE_NAME = "Debug";
    public static final Method HANDLE_METHOD;

    static {
        Method method = null;
        try {
            Class<?>[] cls = {String.class, boolean.class,
                    String.class, String.class, JSONObject.class, BasisView.class};
            method = DebugBridge.class.getMethod("handle", cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }

    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("naLog", new HandlerMethod("naLog", null));
        put("naError", new HandlerMethod("naError", null));
        put("naAlert", new HandlerMethod("naAlert", null));
    }};

    /**
     * Unknown actions return null; a Method missing from or cleared out of its SoftReference is
     * looked up again by name with the fixed six-parameter signature.
     */
    public static String handle(String action, boolean syncType, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            SoftReference<Method> softRef = handlerMethod.method;
            if (softRef == null || softRef.get() == null) {
                Method method = DebugBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                softRef = new SoftReference<>(method);
                handlerMethod.method = softRef;
            }
            Method method = softRef.get();
            return (String) method.invoke(null, action, syncType, callbackId, callbackFunction, params, basisView);
        }
        return null;
    }

    /**
     * Shows info in a modal dialog with one confirm button; empty or missing info shows nothing.
     */
    public static void naAlert(String action, boolean syncType, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) {
        String infoStr = params.getString("info");
        if (TextUtils.isEmpty(infoStr)) {
            return;
        }
        // Built on the WebView's context instead of the application context used by the other
        // bridges, since showing a dialog needs a context tied to a window.
        AlertDialog.Builder builder = new AlertDialog.Builder(basisView.getWebView().getContext());  //先得到构造器
        builder.setTitle("警告"); //设置标题
        builder.setMessage(infoStr); //设置内容
        // The empty listener still lets the button dismiss the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    public static void naError(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Logged at error level under the "DebugBridge" tag, while naLog below uses debug level
        // with the same tag; neither checks for empty info.
        String infoStr = params.getString("info");
        LogUtils.e("DebugBridge", infoStr);
    }

    public static void naLog(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String infoStr = params.getString("info");
        LogUtils.d("DebugBridge", infoStr);
    }

}

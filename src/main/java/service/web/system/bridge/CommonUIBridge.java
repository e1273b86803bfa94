/*
 * Handles the "CommonUI" bridge calls, which let the web page drive its hosting view: refresh
 * control, title, bar buttons, sharing, loading and error states, picture preview, header color
 * and closing. handle maps the action name through action2Method, resolves the named static method
 * by reflection and invokes it; each handler reads its fields from params and forwards them to
 * basisView or shows a toast. All handlers return void, so handle returns null for every action
 * and nothing is answered synchronously.
 */
package service.web.system.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.App;
import component.toolkit.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * 名字 CommonUI 的jsbridge类
 *
 */
public class CommonUIBridge {

    public static final String HANDLE_NAME = "CommonUI";
    /**
     * Reflective handle to handle, resolved once in the static block; it stays null only if that
     * lookup threw.
     */
    public static final Method HANDLE_METHOD;

    static {
        Method method = null;
        try {
            Class<?>[] cls = {String.class, boolean.class,
                    String.class, String.class, JSONObject.class, BasisView.class};
            method = CommonUIBridge.class.getMethod("handle", cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }

    /**
     * Action name to handler method name; only "finishPullRefresh" differs from its handler,
     * running onRefreshFinish. The cached Method in each entry starts empty.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("finishPullRefresh", new HandlerMethod("onRefreshFinish", null));
        put("enableRefresh", new HandlerMethod("enableRefresh", null));
        put("disableRefresh", new HandlerMethod("disableRefresh", null));
        put("nativeTips", new HandlerMethod("nativeTips", null));
        put("setTitle", new HandlerMethod("setTitle", null));
        put("closePage", new HandlerMethod("closePage", null));
        put("setBarButtons", new HandlerMethod("setBarButtons", null));
        put("doShare", new HandlerMethod("doShare", null));
        put("loadingControl", new HandlerMethod("loadingControl", null));
        put("openPicture", new HandlerMethod("openPicture", null));
        put("setHeadBackground", new HandlerMethod("setHeadBackground", null));
    }};

    public static void closePage(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        basisView.closeView();
    }

    public static void disableRefresh(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        basisView.disableRefresh();
    }

    public static void doShare(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Every share field is read with getString, so absent keys are passed on as null; nothing
        // is checked here.
        String shareTitle = params.getString("shareTitle");
        String shareDesc = params.getString("shareDesc");
        String shareIconUrl = params.getString("shareIconUrl");
        String shareUrl = params.getString("shareUrl");
        String titleDesc = params.getString("titleDesc");
        String detailsDesc = params.getString("detailsDesc");
        String fromType = params.getString("fromType");
        basisView.doShare(shareTitle, shareDesc, shareIconUrl, shareUrl, titleDesc, detailsDesc, fromType);
    }

    public static void enableRefresh(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        basisView.enableRefresh();
    }

    /**
     * Unknown actions return null; the Method is re-resolved whenever its SoftReference is empty
     * or cleared, and the target must be a public static method with this exact six-parameter
     * signature because it is found with getMethod and invoked without a receiver.
     */
    public static String handle(String action, boolean syncType, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            SoftReference<Method> softRef = handlerMethod.method;
            if (softRef == null || softRef.get() == null) {
                Method method = CommonUIBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                softRef = new SoftReference<>(method);
                handlerMethod.method = softRef;
            }
            Method method = softRef.get();
            return (String) method.invoke(null, action, syncType, callbackId, callbackFunction, params, basisView);
        }
        return null;
    }

    public static void loadingControl(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // getBooleanValue treats a missing key as false, so {} hides both the loading and the
        // failure state, and {"loading":true} shows loading while hiding the error.
        boolean isLoading = params.getBooleanValue("loading");
        boolean isError = params.getBooleanValue("error");
        basisView.showLoading(isLoading);
        basisView.showLoadFail(isError);
    }

    public static void nativeTips(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Missing or empty "tips" shows nothing.
        String tipsStr = params.getString("tips");
        if (TextUtils.isEmpty(tipsStr)) {
            return;
        }
        ToastUtils.showToast(App.getInstance().app, tipsStr);
    }

    public static void onRefreshFinish(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        basisView.onRefreshFinish();
    }

    public static void openPicture(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String url = params.getString("url");
        // getIntValue gives 0 for missing keys, so an absent rectangle arrives as x=0, y=0,
        // width=0, height=0.
        int x = params.getIntValue("x");
        int y = params.getIntValue("y");
        int width = params.getIntValue("width");
        int height = params.getIntValue("height");
        basisView.openPicture(url, x, y, width, height);
    }

    public static void setBarButtons(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Passes the callback id and function along with the raw params, so the view can report
        // button taps to the page later rather than in this call.
        basisView.showTitleRightButtons(callbackId, callbackFunction, params);
    }

    public static void setHeadBackground(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // Forwards the "head_color" string as is, null when absent.
        basisView.setHeadBackground(params.getString("head_color"));
    }

    public static void setTitle(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        String title = params.getString("title");
        basisView.setTitle(title);
    }
}

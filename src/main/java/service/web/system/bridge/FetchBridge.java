/*
 * Lets the page make GET or POST requests through the app's network stack, limited to URLs under
 * the base API address. Both "httpGet" and "httpPost" map to httpRequest, which merges the page's
 * "data" into the common parameter map, signs the result and enqueues the request, with the action
 * name picking GET or POST. Responses arrive asynchronously: the raw response body or
 * {"network":"fail"} goes to basisView.onJsCallback, and handle itself returns null for both
 * actions.
 */
package service.web.system.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.net.NetHelper;
import component.net.callback.NetWorkCallback;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;

/**
 * 名字 Fetch 的jsbridge类
 *
 */
public class FetchBridge {

    public static final String HANDLE_NAME = "Fetch";
    public static final Method HANDLE_METHOD;

    static {
        Method method = null;
        try {
            Class<?>[] cls = {String.class, boolean.class,
                    String.class, String.class, JSONObject.class, BasisView.class};
            method = FetchBridge.class.getMethod("handle", cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = method;
    }

    /**
     * Two actions share one handler, so httpRequest must branch on the action name it receives.
     */
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {{
        put("httpGet", new HandlerMethod("httpRequest", null));
        put("httpPost", new HandlerMethod("httpRequest", null));
    }};

    /**
     * Unknown actions return null; the cached Method is re-resolved whenever its SoftReference is
     * empty or cleared.
     */
    public static String handle(String action, boolean syncType, String callbackId, String callbackFunction, JSONObject params, BasisView basisView) throws Exception {
        HandlerMethod handlerMethod = action2Method.get(action);
        if (handlerMethod != null) {
            SoftReference<Method> softRef = handlerMethod.method;
            if (softRef == null || softRef.get() == null) {
                Method method = FetchBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class);
                softRef = new SoftReference<>(method);
                handlerMethod.method = softRef;
            }
            Method method = softRef.get();
            return (String) method.invoke(null, action, syncType, callbackId, callbackFunction, params, basisView);
        }
        return null;
    }

    public static void httpRequest(String action, boolean syncType, String callbackId, String callbackFunction
            , JSONObject params, BasisView basisView) {
        // An empty URL, or one not starting with buildUrl(""), returns silently with no callback,
        // so the page never hears back.
        String url = params.getString("url");
        // Only the app's own API host gets the common parameters and the signature.
        if (TextUtils.isEmpty(url) || !url.startsWith(ServiceTransfer.$().getBaseApi().buildUrl(""))) {
            return;
        }
        JSONObject data = params.getJSONObject("data");
        Map dataMap = null;
        if (data != null) {
            dataMap = JSON.toJavaObject(data, Map.class);
        }
        // Page data is layered on top of the common parameters, so a data key with the same name
        // replaces the common value.
        Map<String, String> paramsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        // Only non-empty Strings, Booleans, Integers and Longs are kept, in string form; other
        // values are dropped. For example {"page":2,"q":"","on":true,"ratio":1.5} adds page="2"
        // and on="true", while q (empty) and ratio (none of those types) are left out.
        if (dataMap != null) {
            Set<Map.Entry<String, String>> entrySet = dataMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                Object value = entry.getValue();
                if ((value instanceof String)) {
                    String valueStr = (String) value;
                    if (!TextUtils.isEmpty(valueStr)) {
                        paramsMap.put(entry.getKey(), valueStr);
                    }
                } else if (value instanceof Boolean) {
                    paramsMap.put(entry.getKey(), value.toString());
                } else if (value instanceof Integer) {
                    paramsMap.put(entry.getKey(), value.toString());
                } else if (value instanceof Long) {
                    paramsMap.put(entry.getKey(), value.toString());
                }
            }
        }
        // Runs after the merge so the signature is computed over the full parameter set being
        // sent.
        ServiceTransfer.$().getBaseApi().setSignature(url, paramsMap);
        if ("httpGet".equals(action)) {
            NetHelper.getInstance().doGet()
                    .url(url)
                    .params(paramsMap)
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new NetWorkCallback<String>() {

                        @Override
                        public void onSuccess(String data) {
                            // A null callbackId drops the response body.
                            if (callbackId != null) {
                                basisView.onJsCallback(callbackId, callbackFunction, data);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (callbackId != null) {
                                // Failures are reported as {"network":"fail"} rather than with the
                                // exception itself.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("network", "fail");
                                basisView.onJsCallback(callbackId, callbackFunction, jsonObject.toJSONString());
                            }
                        }
                    });
        } else if ("httpPost".equals(action)) {
            NetHelper.getInstance().doPost()
                    .url(url)
                    .params(paramsMap)
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new NetWorkCallback<String>() {

                        @Override
                        public void onSuccess(String data) {
                            if (callbackId != null) {
                                basisView.onJsCallback(callbackId, callbackFunction, data);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (callbackId != null) {
                                // Same reply rules as the GET branch.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("network", "fail");
                                basisView.onJsCallback(callbackId, callbackFunction, jsonObject.toJSONString());
                            }
                        }
                    });
        }
    }
}

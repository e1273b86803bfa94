/*
 * Carries page-to-native calls over JavaScript prompt(). Each prompt message is a JSON object
 * naming a handler, an action, params and callback fields. onJsPrompt sends it either to a bridge
 * method from the static handler registry or to BasisView.onExtraBridge, and returns that call's
 * string to the page synchronously. The registry is shared by every instance and can be extended.
 * Progress updates go to the WebFlow set through setWorkFlow.
 */
package service.web.system;

import static service.web.constants.JsBridgeConstants.BRIDGE_JSON_NODE_ACTION;
import static service.web.constants.JsBridgeConstants.BRIDGE_JSON_NODE_ACTION_TYPE;
import static service.web.constants.JsBridgeConstants.BRIDGE_JSON_NODE_CALLBACK_FUNCTION;
import static service.web.constants.JsBridgeConstants.BRIDGE_JSON_NODE_CALLBACK_ID;
import static service.web.constants.JsBridgeConstants.BRIDGE_JSON_NODE_HANDLER;
import static service.web.constants.JsBridgeConstants.BRIDGE_JSON_NODE_PARAMS;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;
import service.web.system.bridge.CommonBridge;
import service.web.system.bridge.CommonUIBridge;
import service.web.system.bridge.CoreBridge;
import service.web.system.bridge.DebugBridge;
import service.web.system.bridge.FetchBridge;
import service.web.system.bridge.StorageBridge;

/**
 * desc   : 处理浏览器事务
 */
public class AgentWebChromeClient extends WebChromeClient {

    //JS对象集合
    private static final Map<String, Method> jsHandlers = new HashMap<>();

    static {
        // Each value is invoked statically with (action, isSync, callbackId, callbackFunction,
        // params, view), and its result is cast to String. Any registered Method must therefore
        // take that parameter list and return a String.
        jsHandlers.put("Common", CommonBridge.HANDLE_METHOD);
        jsHandlers.put("CommonUI", CommonUIBridge.HANDLE_METHOD);
        jsHandlers.put("Core", CoreBridge.HANDLE_METHOD);
        jsHandlers.put("Debug", DebugBridge.HANDLE_METHOD);
        jsHandlers.put("Fetch", FetchBridge.HANDLE_METHOD);
        jsHandlers.put("Storage", StorageBridge.HANDLE_METHOD);
    }//end static

    /**
     * putAll replaces an entry with the same key, so passing "Common" here overrides the built-in
     * bridge for every instance.
     */
    public static void setJsHandlers(Map<String, Method> methods) {
        jsHandlers.putAll(methods);
    }

    //基础功能使用接口  如跳转
    protected BasisView mBasisView;
    //与WebView交互流程接口
    protected WebFlow mWebFlow;

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.json("Web", "url=" + url, message);
        try {
            JSONObject json = JSON.parseObject(message);
            //获取处理对象
            String handler = json.getString(BRIDGE_JSON_NODE_HANDLER);
            //获取执行动作
            String action = json.getString(BRIDGE_JSON_NODE_ACTION);
            //获取实体数据
            JSONObject data;
            // A params value that cannot be read as an object becomes null instead of failing the
            // whole call.
            try {
                data = json.getJSONObject(BRIDGE_JSON_NODE_PARAMS);
            } catch (Exception e) {
                data = null;
            }
            //获取回调ID
            String callbackId = json.getString(BRIDGE_JSON_NODE_CALLBACK_ID);
            //普通回调
            String callbackFunction = json.getString(BRIDGE_JSON_NODE_CALLBACK_FUNCTION);
            //数据获取方式
            String msgType = json.getString(BRIDGE_JSON_NODE_ACTION_TYPE);
            // Only the exact string "sync" selects synchronous mode; a missing or differently
            // cased msgType is treated as async.
            boolean isSync = "sync".equals(msgType);//true sync, false async
            //分发数据收取道对应原生接口模块
            Method method = jsHandlers.get(handler);
            if (method != null) {
                result.confirm((String) method.invoke(null,
                        action, isSync, callbackId, callbackFunction, data, mBasisView));
            } else {
                //如果接口注册表内没有就执行自定义拓展功能
                result.confirm(mBasisView.onExtraBridge(handler, action, isSync, callbackId, callbackFunction, data));
            }
        } catch (Exception e) {
            // Any failure answers the prompt with null. This covers unparsable JSON, a failing
            // bridge method, a non-String result, and a missing BasisView for an unregistered
            // handler.
            result.confirm(null);
        }
        // Returning true marks the prompt as handled, so WebView shows no dialog and the page
        // receives the confirmed value.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mWebFlow != null) {
            mWebFlow.onProgressChanged(newProgress, view.getUrl());
        }
    }

    public void setBasisView(BasisView basisView) {
        this.mBasisView = basisView;
    }

    public void setWorkFlow(WebFlow webFlow) {
        this.mWebFlow = webFlow;
    }

}

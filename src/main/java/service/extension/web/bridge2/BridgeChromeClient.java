/*
 * Receives bridge calls from page JavaScript through the prompt dialog. Each prompt message is a
 * JSON object naming a handler, an action, params and callback details. onJsPrompt routes it
 * either to a static handler method from a shared registry or to the WebHost's onExtraBridge, and
 * returns the handler's string as the prompt's answer. The registry is one static map for every
 * instance, seeded with six handlers and extended through registerHandlers.
 */
package service.extension.web.bridge2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import component.toolkit.utils.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.WebFlow;
import service.web.system.bridge.CommonBridge;
import service.web.system.bridge.CommonUIBridge;
import service.web.system.bridge.CoreBridge;
import service.web.system.bridge.DebugBridge;
import service.web.system.bridge.FetchBridge;
import service.web.system.bridge.StorageBridge;

/**
 * 通过 JS prompt 分发桥接调用的 WebChromeClient
 */
public class BridgeChromeClient extends WebChromeClient {

    /**
     * Maps the prompt's handler name to a static method invoked with (action, sync, callbackId,
     * callbackFunction, params, WebHostView); as a HashMap, a later put under the same name
     * replaces the earlier method.
     */
    private static final Map<String, Method> HANDLERS = new HashMap<>();
    static {
        HANDLERS.put("Common", CommonBridge.HANDLE_METHOD);
        HANDLERS.put("CommonUI", CommonUIBridge.HANDLE_METHOD);
        HANDLERS.put("Core", CoreBridge.HANDLE_METHOD);
        HANDLERS.put("Debug", DebugBridge.HANDLE_METHOD);
        HANDLERS.put("Fetch", FetchBridge.HANDLE_METHOD);
        HANDLERS.put("Storage", StorageBridge.HANDLE_METHOD);
    }

    /**
     * Affects every instance; an entry whose key already exists, such as "Core", replaces that
     * handler.
     */
    public static void registerHandlers(Map<String, Method> map) {
        HANDLERS.putAll(map);
    }

    protected WebHost webHost;
    protected WebFlow webFlow;

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.json("Web", "url=" + url, message);
        try {
            JSONObject json = JSON.parseObject(message);
            String handler = json.getString("handler");
            String action = json.getString("action");
            JSONObject params = null;
            // params is optional: a missing or non-object value leaves params null instead of
            // failing the whole call.
            try{params=json.getJSONObject("params");}catch (Exception e){}
            String callbackId = json.getString("callbackId");
            String callbackFunction = json.getString("callbackFunction");
            // Only a msgType of exactly "sync" marks the call synchronous; an absent or other
            // value means async.
            boolean sync = "sync".equals(json.getString("msgType"));
            String callbackResult;
            Method method = HANDLERS.get(handler);
            if (method != null) {
                // The receiver is null, so registered methods must be static; the result is cast
                // to String, so any other return type throws and is answered with null.
                callbackResult = (String) method.invoke(null, action, sync, callbackId, callbackFunction, params, new WebHostView(webHost));
            } else {
                // Unregistered handler names fall back to the host; if webHost was never set this
                // throws and the prompt is answered with null.
                callbackResult = webHost.onExtraBridge(handler, action, sync, callbackId, callbackFunction, params);
            }
            // The handler's string becomes the return value of the page's prompt() call, which is
            // how synchronous calls deliver their result.
            result.confirm(callbackResult);
        } catch (Exception e) {
            // Any parse, lookup or invocation failure still confirms the prompt, with null, so the
            // page is not left waiting on an unanswered prompt.
            result.confirm(null);
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (webFlow != null) {
            webFlow.onProgressChanged(newProgress, webView.getUrl());
        }
    }

    public void setWebFlow(WebFlow webFlow) {
        this.webFlow = webFlow;
    }

    public void setWebHost(WebHost webHost) {
        this.webHost = webHost;
    }

}

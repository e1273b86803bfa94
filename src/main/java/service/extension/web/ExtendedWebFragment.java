package service.extension.web;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * The web fragment for pages that take native events: eventDispatch sends one to the page as
 * javascript:eventType('params').
 */
public class ExtendedWebFragment extends WebFragment {
    public void eventDispatch(String eventType, String params, ValueCallback<String> callback) {
        evaluateJs(eventType, params, callback);
    }
}

package service.extension.web;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * The web fragment for pages that take native events: eventDispatch sends one to the page as
 * javascript:dispatchFunction('event').
 */
public class ExtendedWebFragment extends WebFragment {
    /**
     * dispatchFunction, event and callback are passed to evaluateJs as given.
     */
    public void eventDispatch(String dispatchFunction, String event, ValueCallback<String> callback) {
        evaluateJs(dispatchFunction, event, callback);
    }
}

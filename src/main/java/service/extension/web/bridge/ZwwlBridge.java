/*
 * Lets a web page control its host view: allow or block sliding, show or hide a loading dialog
 * with a tip, and read the status bar height. Dispatch works as in the user info bridge: handle
 * maps the action to a same-named public static method, finds it by reflection and keeps it in a
 * soft reference. Each action casts the view to ZwwlView, so it throws ClassCastException for any
 * other BasisView.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.view.ZwwlView;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 * 桥(bridge)
 * 页面滑动、加载框与状态栏高度
 */
public class ZwwlBridge {

  public static final String HANDLE_NAME = "zwwl";
  public static final Method HANDLE_METHOD;
  /**
   * An action missing from this map makes handle return null.
   */
  private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {
    {
      put("isAllowSlide", new HandlerMethod("isAllowSlide", null));
      put("showLoadingDialog", new HandlerMethod("showLoadingDialog", null));
      put("hideLoadingDialog", new HandlerMethod("hideLoadingDialog", null));
      put("getStatusBarHeight", new HandlerMethod("getStatusBarHeight", null));
    }
  };

  static {
    Method method;
    try {
      Class[] params = {String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class};
      method = ZwwlBridge.class.getMethod("handle", params);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      method = null;
    }
    HANDLE_METHOD = method;
  }

  public static String getStatusBarHeight(final String action, final boolean sync, final String callbackId,
                                          final String callbackFunction, final JSONObject data, final BasisView view) {
    String height = ((ZwwlView) view).getStatusBarHeight();
    // In async mode the height goes to the page callback and the return value is blanked to ""; in
    // sync mode it is returned directly and no callback fires.
    if (!sync) {
      view.onJsCallback(callbackId, callbackFunction, height);
      height = "";
    }
    return height;
  }

  public static String handle(String action, boolean sync, String callbackId, String callbackFunction, JSONObject data, BasisView view) throws Exception {
    HandlerMethod handlerMethod = action2Method.get(action);
    if (handlerMethod != null) {
      // The method is looked up again when it was never cached or its soft reference was cleared.
      if (handlerMethod.method == null || handlerMethod.method.get() == null) {
        Method method = ZwwlBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class,
            String.class, JSONObject.class, BasisView.class);
        handlerMethod.method = new SoftReference<>(method);
      }
      // Only getStatusBarHeight returns a String; for the void actions this returns null.
      return (String) handlerMethod.method.get().invoke(null, action, sync, callbackId, callbackFunction, data, view);
    }
    return null;
  }

  public static void hideLoadingDialog(final String action, final boolean sync, final String callbackId, final String callbackFunction,
                                       final JSONObject data, final BasisView view) {
    ((ZwwlView) view).hideLoadingDialog();
  }

  /**
   * The page's data object is handed to the view without being read here.
   */
  public static void isAllowSlide(final String action, final boolean sync, final String callbackId, final String callbackFunction,
                                  final JSONObject data, final BasisView view) {
    ((ZwwlView) view).allowSlide(data);
  }

  public static void showLoadingDialog(final String action, final boolean sync, final String callbackId,
                                       final String callbackFunction, final JSONObject data, final BasisView view) {
    // data must be non-null; a missing "tips" key passes null to the view.
    String tip = data.getString("tips");
    ((ZwwlView) view).showLoadingDialog(tip);
  }
}

/*
 * Answers a web page's requests for the signed-in user's data. handle looks the action up in
 * action2Method and calls, by reflection, the public static method of the same name with the same
 * six arguments. Each Method it finds is kept in a SoftReference inside its HandlerMethod and
 * looked up again once that reference is empty. The action methods answer through
 * view.onJsCallback, not through a return value, and HANDLE_METHOD is handle itself, resolved once
 * when the class loads.
 */
package service.extension.web.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.extension.web.data.model.CutStudentEntity;
import service.interfaces.ServiceTransfer;
import service.web.panel.BasisView;
import service.web.system.bridge.HandlerMethod;

/**
 * 桥(bridge)
 * 获取用户信息
 */
public class UserInfoBridge {

  public static final String HANDLE_NAME = "UserInfo";
  public static final Method HANDLE_METHOD;
  /**
   * Maps each action name a page may send to the method of that name; every entry starts with no
   * cached Method, and an action not listed here makes handle return null.
   */
  private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {
    {
      put("getUserInfo", new HandlerMethod("getUserInfo", null));
      put("getUserToken", new HandlerMethod("getUserToken", null));
      put("getUserInformation", new HandlerMethod("getUserInformation", null));
    }
  };

  static {
    Method method;
    try {
      Class[] params = {String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class};
      method = UserInfoBridge.class.getMethod("handle", params);//获取handle这个方法
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      // If handle cannot be found by reflection, HANDLE_METHOD is left null.
      method = null;
    }
    HANDLE_METHOD = method;
  }

  public static void getUserInfo(final String action, final boolean sync, final String callbackId,
      final String callbackFunction, final JSONObject data, final BasisView view) {
    // The stored user JSON is sent as is, or an empty string when nothing has been saved under
    // that key.
    String user = SPUtils.getInstance("user_info").getString("user_info_json", "");
    view.onJsCallback(callbackId, callbackFunction, user);
  }

  public static void getUserInformation(final String action, final boolean sync, final String callbackId,
      final String callbackFunction, final JSONObject data, final BasisView view) {
    String user = SPUtils.getInstance("user_info").getString("user_info_json", "");
    String accessToken = ServiceTransfer.$().getPassport().getToken();
    CutStudentEntity info = new CutStudentEntity();
    // Only a non-empty stored string is parsed; otherwise the page gets an entity whose fields are
    // all null.
    if(user != null && !user.isEmpty() && !user.equals("")) {
      info = JSON.parseObject(user,CutStudentEntity.class);
    }
    // The reply is one JSON object shaped {"userinfo": {...}, "usertoken": "..."}.
    Map<String, Object> results = new HashMap<>();
    results.put("userinfo", info);
    results.put("usertoken", accessToken);
    view.onJsCallback(callbackId, callbackFunction, JSON.toJSONString(results));
  }

  public static void getUserToken(final String action, final boolean sync, final String callbackId,
      final String callbackFunction, final JSONObject data, final BasisView view) {
    view.onJsCallback(callbackId, callbackFunction, ServiceTransfer.$().getPassport().getToken());
  }

  public static String handle(String action, boolean sync, String callbackId, String callbackFunction, JSONObject data, BasisView view) throws Exception {
    HandlerMethod handlerMethod = action2Method.get(action);
    if (handlerMethod != null) {
      // The garbage collector can clear a soft reference, so a null here means the method must be
      // looked up again.
      Method method = handlerMethod.method == null ? null : handlerMethod.method.get();
      if (method == null) {
        method = UserInfoBridge.class.getMethod(handlerMethod.name, String.class, boolean.class, String.class,
            String.class, JSONObject.class, BasisView.class);
        handlerMethod.method = new SoftReference<>(method);
      }
      // The receiver is null because every target is static; the three action methods return void,
      // so invoke yields null and handle returns null for them.
      return (String) method.invoke(null, action, sync, callbackId, callbackFunction, data, view);
    }
    return null;
  }
}

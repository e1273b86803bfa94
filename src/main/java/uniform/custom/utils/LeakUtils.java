/*
 * Releases objects that could otherwise keep an Activity reachable after it ends. destroyWebView
 * takes a WebView out of its parent, then stops it and tears it down. fixInputMethodLeak uses
 * reflection to clear the system InputMethodManager's view fields when they point at views of a
 * given Context. Neither method keeps any state between calls.
 */
package uniform.custom.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class LeakUtils {
  public static void destroyWebView(WebView webView) {
    if (null != webView) {
      ViewParent parent = webView.getParent();
      // The parent is cast to ViewGroup, so it must be one; detaching happens before any teardown
      // call.
      if (parent != null) {
        ((ViewGroup) parent).removeView(webView);
      }

      webView.stopLoading();
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearHistory();
      webView.clearView();
      webView.removeAllViews();

      try {
        // Any Throwable from destroy is printed and swallowed, so callers never see it.
        webView.destroy();
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    }
  }

  public static void fixInputMethodLeak(Context destContext) {
    if (destContext == null) {
      return;
    }

    InputMethodManager imm = (InputMethodManager) destContext.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (imm == null) {
      return;
    }

    String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
    Field f = null;
    Object obj_get = null;
    for (int i = 0; i < arr.length; i++) {
      String param = arr[i];
      try {
        f = imm.getClass().getDeclaredField(param);
        if (f.isAccessible() == false) {
          f.setAccessible(true);
        }
        obj_get = f.get(imm);
        // Null or non-View values are skipped and the loop moves on; a View is nulled only when
        // its own Context is the same object as destContext.
        if (obj_get != null && obj_get instanceof View) {
          View v_get = (View) obj_get;
          if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
            f.set(imm, null); // 置空，破坏掉path to gc节点
          } else {
            // 不是目标context，不再处理后续字段
            break;
          }
        }
      } catch (NoSuchFieldException e) {
        // A field name this platform lacks is printed and skipped, and the next name is still
        // tried.
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }
}

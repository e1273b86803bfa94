/*
 * Colours the status bar across API levels. On API 21 and up, setStatusBarColor sets the window's
 * bar colour; on API 19 and 20 it makes the bar translucent and lays a coloured View, as tall as
 * the bar, over the top of the content. setStatusBarColorCompat lets content draw behind a
 * transparent bar on API 23 and up. Below that, it adds a substitute View whose colour depends on
 * the MIUI and Meizu checks in StatusBarDarkModeUtils.
 */
package uniform.custom.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 状态栏统一色
 *
 */

class StatusBarColorUtils {

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void setStatusBarColor(Activity activity, int statusColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      // The window's bar colour only takes effect when the window draws system bar backgrounds and
      // the translucent flag is off.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(statusColor);
    }
    // The two version ranges do not overlap, so at most one branch runs, and below API 19 nothing
    // changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build
        .VERSION_CODES.LOLLIPOP) {
      // 透明状态栏
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      // 状态栏颜色
      ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
      View decorChildView = decorView.getChildAt(0);
      // Fitting system windows pads the existing content below the translucent bar, which leaves
      // the inset free for the view added next.
      decorChildView.setFitsSystemWindows(true);
      View statusBarView = new View(activity);
      statusBarView.setBackgroundColor(statusColor);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils
          .getStatusBarHeight(activity));
      decorView.addView(statusBarView, params);
    }
  }

  /**
   * 给界面设置沉浸式状态栏的兼容情况
   *
   * @param statusBarColor 沉浸式状态栏颜色
   */
  public static void setStatusBarColorCompat(Activity activity, int statusBarColor) {
    Window window = activity.getWindow();
    ViewGroup decorView = (ViewGroup) window.getDecorView();//顶层部件，外部部件，包括状态栏
    ViewGroup innerContentView = (ViewGroup) decorView.findViewById(android.R.id.content);//内容部件，不包括状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      // Content lays out under the transparent bar, so whatever the layout draws at the top shows
      // through as the bar's colour.
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
          .SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else {
      View statusBarSubstitute = new View(activity);//状态栏颜色代替View
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      activity.findViewById(android.R.id.content).setFitsSystemWindows(true);

      // On MIUI the colour is set only for legacy versions; otherwise the substitute view keeps no
      // background.
      if (StatusBarDarkModeUtils.isMiui()) {
        if (StatusBarDarkModeUtils.isLegacyMiuiVersion()) {
          statusBarSubstitute.setBackgroundColor(statusBarColor);
        }
      } else if (StatusBarDarkModeUtils.isMeizu()) {
        statusBarSubstitute.setBackgroundColor(statusBarColor);
      } else {
        statusBarSubstitute.setBackgroundColor(Color.parseColor(""));
      }
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
          .MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity));
      innerContentView.addView(statusBarSubstitute, params);
    }
  }

  /**
   * 获取emui版本
   */
  static String getEmuiVersion() {
    try {
      Class cls = Class.forName("android.os.SystemProperties");

      Method method = cls.getDeclaredMethod("get", String.class);

      // SystemProperties.get is static, so the receiver is ignored; any failure returns an empty
      // string.
      return (String) method.invoke(cls, "ro.build.version.emui");

    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 是否为emui3.1版本
   */
  static boolean isEmotionUi31() {
    String ui = getEmuiVersion();
    // Exact, case-sensitive match against the property value.
    return "EmotionUI_3.1".equals(ui) ? true : false;
  }
}

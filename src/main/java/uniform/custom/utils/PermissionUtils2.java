/*
 * Wraps Android runtime permission work. It checks whether permissions are denied for the
 * application context held by App, optionally also through AppOpsManager. It asks for permissions
 * from an Activity, first showing a one-button MessageDialog with the rationale when the system
 * says one is due. The instance comes from a lazily built holder singleton and holds no state of
 * its own. Static helpers compare Build.MANUFACTURER, read once at class load, with brand
 * constants, ignoring case.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import component.toolkit.utils.App;

import uniform.custom.R;
import uniform.custom.widget.MessageDialog;

public class PermissionUtils2 {

  /**
   * Request code sent by requestPermissions; the Activity's onRequestPermissionsResult receives it
   * to tell this request apart.
   */
  public static final int REQUEST_CODE_PERMISSIONS = 111;

  public static final int REQUEST_CODE_SETTINGS = 112;

  // 获取厂商信息
  static final String BRAND_FIRST = "";
  static final String BRAND_SECOND = "";
  static final String BRAND_OPPO = "OPPO";
  static final String BRAND_VIVO = "vivo";
  static final String BRAND_THIRD = "";
  /**
   * Read once when the class initialises; ManufacturerUtils matches against this same value.
   */
  static final String manufacturer = Build.MANUFACTURER;

  public static PermissionUtils2 getInstance() {
    // The holder class is initialised only on the first call, and JVM class initialisation makes
    // that creation happen exactly once.
    return InstanceHolder.instance;
  }

  public static String getManufacturer() {
    return manufacturer;
  }

  public static boolean isBrandFirst() {
    return getManufacturer().equalsIgnoreCase(BRAND_FIRST);
  }

  public static boolean isBrandSecond() {
    return getManufacturer().equalsIgnoreCase(BRAND_SECOND);
  }

  public static boolean isOppo() {
    return getManufacturer().equalsIgnoreCase(BRAND_OPPO);
  }

  public static boolean isVivo() {
    return getManufacturer().equalsIgnoreCase(BRAND_VIVO);
  }

  public static boolean isBrandThird() {
    return getManufacturer().equalsIgnoreCase(BRAND_THIRD);
  }

  private static class InstanceHolder {

    private static PermissionUtils2 instance = new PermissionUtils2();
  }

  private PermissionUtils2() {
  }

  /**
   * Checks against the application context from App rather than an Activity, so
   * App.getInstance().app must already be set when this runs.
   */
  public boolean isPermissionDenied(String permission) {
    return ContextCompat
        .checkSelfPermission(App.getInstance().app, permission)
        == PackageManager.PERMISSION_DENIED;
  }

  public boolean isPermissionDeniedWithOps(String permission, String op) {
    try {
      boolean result = ContextCompat.checkSelfPermission(App.getInstance().app, permission)
          == PackageManager.PERMISSION_DENIED;
      // A runtime denial decides the result at once; the op check runs only when the permission is
      // granted and op is non-empty.
      if (result) {
        return true;
      }
      else if (!TextUtils.isEmpty(op)) {
        try {
          int status = AppOpsManager.MODE_ALLOWED;
          AppOpsManager opsManager = (AppOpsManager) App.getInstance().app
              .getSystemService(Context.APP_OPS_SERVICE);
          // Below KITKAT, status keeps MODE_ALLOWED, so only the runtime check counts there.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            status = opsManager.checkOp(op, Process.myUid(),
                App.getInstance().app.getPackageName());
          }

          // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_ERRORED, counts as
          // denied.
          return status != AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
          // 查询失败时按已授权处理
        }
      }
    }
    catch (Throwable e) {
      // A failure in the runtime check reports denied, while a failure in the op query falls
      // through to the final false.
      return true;
    }

    return false;
  }

  /**
   * Stops at the first denied permission; an empty list returns false.
   */
  public boolean isAnyPermissionDenied(String... permissions) {
    for (String permission : permissions) {
      if (isPermissionDenied(permission)) {
        return true;
      }
    }

    return false;
  }

  public boolean isAllGranted(@NonNull int[] grantResults) {
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    // A cancelled request comes back with no results, which grants nothing.
    return grantResults.length > 0;
  }

  /**
   * 请求授权, 使用默认的requestCode
   * @param activity 当前activity
   * @param rationale 请求授权理由描述
   * @param permissions 授权列表
   */
  public void requestPermissions(final Activity activity, String rationale, final String... permissions) {
    // The rationale dialog is due if any permission wants one; an exception, such as one from a
    // null activity, ends the scan with the flag as found so far.
    boolean shouldShowRationale = false;
    for (String permission : permissions) {
      try {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
          shouldShowRationale = true;
          break;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        break;
      }
    }

    // If no rationale is due or the text is empty, the request goes out at once; otherwise it
    // waits for the dialog's only button, which sends it and closes the dialog.
    if (shouldShowRationale && !TextUtils.isEmpty(rationale)) {
      final MessageDialog dialog = new MessageDialog(activity);
      dialog.hideTitle();
      dialog.setMessage(rationale);
      dialog.hideNegative();
      dialog.setButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener captures activity, and the request is skipped when that reference is
          // null.
          if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
          }
          dialog.dismiss();
        }
      });
      dialog.show();
    }
    else if (activity != null) {
      ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }
  }

  /**
   * 请求授权，自定义requestCode
   * @param activity 当前activity
   * @param rationale 请求授权理由描述
   * @param requestCode 请求code
   * @param permissions 授权列表
   */
  public void requestPermissionsWithCode(final Activity activity, String rationale, final int requestCode, final String... permissions) {
    // Same flow as requestPermissions, with the caller's requestCode used by both the dialog click
    // and the direct request.
    boolean shouldShowRationale = false;
    for (String permission : permissions) {
      try {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
          shouldShowRationale = true;
          break;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        break;
      }
    }

    if (shouldShowRationale && !TextUtils.isEmpty(rationale)) {
      final MessageDialog dialog = new MessageDialog(activity);
      dialog.hideTitle();
      dialog.setMessage(rationale);
      dialog.hideNegative();
      dialog.setButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
          }
          dialog.dismiss();
        }
      });
      dialog.show();
    }
    else if (activity != null) {
      ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
  }

  public void showPermissionLackToast(Context context) {
    Toast.makeText(context, R.string.permission_lack, Toast.LENGTH_SHORT).show();
  }

  public void showPermissionLackToastWithMessage(Context context, String message) {
    Toast.makeText(context, R.string.permission_lack, Toast.LENGTH_SHORT).show();
  }
}

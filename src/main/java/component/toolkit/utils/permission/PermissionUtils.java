/*
 * True unless PermissionUtils2 records the permission as denied.
 */
package component.toolkit.utils.permission;

import uniform.custom.utils.PermissionUtils2;

public class PermissionUtils {
    public static boolean checkPermission(String permission) {
        return !PermissionUtils2.getInstance().isPermissionDenied(permission);
    }
}

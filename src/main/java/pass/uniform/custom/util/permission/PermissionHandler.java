package pass.uniform.custom.util.permission;

/**
 * Asks for the call permission and tells the callback when it is granted.
 */
public interface PermissionHandler {

    void setPermissionCallback(PermissionCallback callback);

    void requestPermission();

    void requestPermissions();

    /**
     * The screen has to forward its permission result here, or a grant from the dialog dials
     * nothing.
     */
    void onRequestPermissionsResult(int requestCode, int[] grantResults);
}

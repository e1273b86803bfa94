package pass.uniform.custom.util.permission;

/**
 * A screen that dials a number once the call permission is granted.
 */
public interface PermissionCallback {

    PermissionHandler createHandlerPermissions();

    /**
     * Calls callServicePhone, which does nothing unless the screen overrides it.
     */
    default void callPhone() {
        callServicePhone();
    }

    default void callServicePhone() {
    }
}

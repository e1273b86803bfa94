/*
 * Holds one screen and one callback, and both request methods run the same check. The current
 * grant and a later granted answer both end in granted, which calls callPhone on the callback. Set
 * the callback before asking, or a grant finds no callback and does nothing.
 */
package pass.uniform.custom.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * CALL_PHONE for a screen: granted already, the callback dials at once; otherwise the system asks
 * and the screen hands the answer back through onRequestPermissionsResult.
 */
public class PermissionHandlerImpl implements PermissionHandler {

    /**
     * Sent with the system prompt and compared when the answer comes back, so answers to the
     * screen's other requests are ignored here.
     */
    public static final int REQUEST_CALL_PHONE = 0x101;

    private final Activity activity;
    private PermissionCallback callback;

    public PermissionHandlerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPermission() {
        requestPermissions();
    }

    @Override
    public void requestPermissions() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            granted();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A denial, an empty result (a cancelled prompt) or another request code does nothing, and
        // no callback is told.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted();
        }
    }

    private void granted() {
        if (callback != null) {
            callback.callPhone();
        }
    }
}

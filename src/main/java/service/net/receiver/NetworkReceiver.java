package service.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

/**
 * Registered for CONNECTIVITY_CHANGE by the net service; notes the network the device moved to.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the type is whatever NetworkUtils reports when the broadcast
        // arrives.
        LogUtils.d("NetworkReceiver", "network changed: " + NetworkUtils.getNetworkTypeStr());
    }
}

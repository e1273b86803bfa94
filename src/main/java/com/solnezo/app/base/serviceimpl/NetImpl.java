/*
 * Supplies the shared NetHostConfig and registers a network receiver for connectivity-change
 * broadcasts.
 */
package com.solnezo.app.base.serviceimpl;

import android.content.IntentFilter;

import component.toolkit.utils.App;

import service.interfaces.zwwl.INetService;
import service.net.config.NetHostConfig;
import service.net.receiver.NetworkReceiver;

public class NetImpl implements INetService {
    @Override
    public NetHostConfig getMainHostConfig() {
        return NetHostConfig.getInstance();
    }

    @Override
    public void registerReceiver(NetworkReceiver networkReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registration goes through the application context, so it is not tied to the life of any
        // activity.
        App.getInstance().app.registerReceiver(networkReceiver, intentFilter);
    }
}

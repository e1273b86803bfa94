/*
 * Supplies the main NetHostConfig and registers a NetworkReceiver for network changes.
 */
package service.interfaces.zwwl;

import service.net.config.NetHostConfig;
import service.net.receiver.NetworkReceiver;

public interface INetService {
    NetHostConfig getMainHostConfig();

    void registerReceiver(NetworkReceiver networkReceiver);
}

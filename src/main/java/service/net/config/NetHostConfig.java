package service.net.config;

import component.net.host.IHostConfig;

import uniform.custom.constant.RuntimeConfig;

/**
 * The app's server and front-end hosts, from RuntimeConfig.HostUrls (which a stored setting can
 * point elsewhere); there is no separate offline host, so both answers are the same.
 */
public class NetHostConfig implements IHostConfig {
    private static final NetHostConfig INSTANCE = new NetHostConfig();

    public static NetHostConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isDebug() {
        // Always false here.
        return false;
    }

    @Override
    public String getServerOfflineHost() {
        // Read on every call, not cached, so later changes to HostUrls are picked up; offline and
        // online hosts always match.
        return RuntimeConfig.HostUrls.serverHostUrl;
    }

    @Override
    public String getServerOnlineHost() {
        return RuntimeConfig.HostUrls.serverHostUrl;
    }

    @Override
    public String getFEOfflineHost() {
        return RuntimeConfig.HostUrls.feHostUrl;
    }

    @Override
    public String getFEOnlineHost() {
        return RuntimeConfig.HostUrls.feHostUrl;
    }
}

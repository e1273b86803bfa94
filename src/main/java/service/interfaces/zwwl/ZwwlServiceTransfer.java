/*
 * A singleton view of the shared service registry with typed getters. Each getter casts whatever
 * is registered under its key, so an unregistered key yields null and an object of the wrong class
 * fails with ClassCastException.
 */
package service.interfaces.zwwl;

import service.interfaces.ServiceTransfer;

/**
 * The service registry as the share, config and network callers name it.
 */
public class ZwwlServiceTransfer extends ServiceTransfer {
    private static final ZwwlServiceTransfer INSTANCE = new ZwwlServiceTransfer();

    public static ZwwlServiceTransfer $() {
        return INSTANCE;
    }

    public INetService getiNetService() {
        return (INetService) getImplClass("netservice");
    }

    public IShareService getiShare() {
        return (IShareService) getImplClass("shareservice");
    }

    public IConfigService getiConfig() {
        return (IConfigService) getImplClass("configservice");
    }
}

package service.interfaces;

import component.interfaces.StorageInfo;

/**
 * Maps a service name to its implementation class; the instance is made on the first lookup and
 * kept. The names live in StorageInfo, the app's one registry, so every transfer shares them.
 */
public class ServiceTransfer {
    private static final ServiceTransfer INSTANCE = new ServiceTransfer();

    /**
     * Subclasses hide this with their own $(), but all of them read the same StorageInfo registry.
     */
    public static ServiceTransfer $() {
        return INSTANCE;
    }

    public void setImplClassName(String key, String className) {
        StorageInfo.getInstance().registerClass(key, className);
    }

    /**
     * Null for a name never registered.
     */
    public Object getImplClass(String key) {
        return StorageInfo.getInstance().getObject(key);
    }

    public IBaseApi getBaseApi() {
        // An unregistered name gives null, which these casts pass on; a registered class of
        // another type throws ClassCastException.
        return (IBaseApi) getImplClass("baseApi");
    }

    public IRouter getRouter() {
        return (IRouter) getImplClass("router");
    }

    public IPassport getPassport() {
        return (IPassport) getImplClass("passport");
    }
}

/*
 * Registry for business implementations: $() returns one shared instance, and setImpl records a
 * class name under a key through ServiceTransfer's setImplClassName.
 */
package business.interfaces;

import service.interfaces.ServiceTransfer;

/**
 * The registry of business implementations (update manager, mine).
 */
public class BusinessTransfer extends ServiceTransfer {
    private static final BusinessTransfer INSTANCE = new BusinessTransfer();

    public static BusinessTransfer $() {
        return INSTANCE;
    }

    public void setImpl(String key, String className) {
        setImplClassName(key, className);
    }
}

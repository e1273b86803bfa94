package component.interfaces;

/**
 * Registers the component implementations (lifecycles, app context) in StorageInfo, where their
 * users look them up.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the class name under key, not an instance.
     */
    public void register(String key, String className) {
        StorageInfo.getInstance().registerClass(key, className);
    }
}

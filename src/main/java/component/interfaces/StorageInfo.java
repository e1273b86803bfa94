/*
 * Lazily created singleton registry that instantiates implementations by reflection. registerClass
 * maps a key to a fully qualified class name, and getObject or the typed getters later look that
 * key up and create the instance through its no-arg constructor. So registerClass must run before
 * the first lookup of a key. getObject caches each result in a map per key, while each typed
 * getter keeps one field and returns it once it is non-null.
 */
package component.interfaces;

import java.util.HashMap;
import java.util.Map;

public class StorageInfo {


    public static final String APP_CONTEXT_KEY = "appContext";
    public static final String ACTIVITY_TOUCH_KEY = "activityTouch";
    public static final String ACTIVITY_LIFE_CYCLE_KEY = "activityLifeCycle";
    public static final String FRAGMENT_LIFE_CYCLE_KEY = "fragmentLifeCycle";

    private IAppContext appContext;
    private IActivityTouch activityTouch;
    private IActivityLifeCycle activityLifeCycle;
    private IFragmentLifeCycle fragmentLifeCycle;

    private Map<String, Object> objectCache;
    private Map<String, String> classNames = new HashMap<String, String>();

    private StorageInfo() {

    }

    public static StorageInfo getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The cast is unchecked, so asking for the wrong T fails with a ClassCastException in the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key) {
        checkCache();
        Object result = objectCache.get(key);
        // A failed or unregistered creation stores null, and HashMap.get then returns null again.
        // So the next call retries creation instead of returning a cached failure.
        if (result == null) {
            result = createIfAbsent(result, key);
            objectCache.put(key, result);
        }

        return (T) result;
    }

    private void checkCache() {
        if (objectCache == null) {
            objectCache = new HashMap<String, Object>();
        }
    }


    public void registerClass(String key, String className) {
        classNames.put(key, className);
    }

    @SuppressWarnings("unchecked")
    private <T> T createIfAbsent(T object, String key) {
        if (object != null) return object;

        String className = classNames.get(key);
        if (className != null) {
            try {
                Class<?> clazz = Class.forName(className);
                return (T) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * The argument is used as the key into classNames, so it must be a key passed to
     * registerClass, such as ACTIVITY_LIFE_CYCLE_KEY. Once the field is set, every later call
     * returns it whatever argument is passed.
     */
    public IActivityLifeCycle getActivityLifeCycle(String className) {
        activityLifeCycle = createIfAbsent(activityLifeCycle, className);
        return activityLifeCycle;
    }

    public IAppContext getAppContext(String className) {
        appContext = createIfAbsent(appContext, className);
        return appContext;
    }

    public IFragmentLifeCycle getFragmentLifeCycle(String className) {
        fragmentLifeCycle = createIfAbsent(fragmentLifeCycle, className);
        return fragmentLifeCycle;
    }

    public IActivityTouch getActivityTouch(String className) {
        activityTouch = createIfAbsent(activityTouch, className);
        return activityTouch;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization runs that only once.
     */
    private static class SingletonHolder {
        private static final StorageInfo instance = new StorageInfo();
    }
}

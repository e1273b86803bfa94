/*
 * maxCacheSize works out to 1024*1024*5 = 5,242,880.
 */
package uniform.custom.constant;

public interface CacheConstants {
    int maxCacheSize = 1024*1024*5;
}

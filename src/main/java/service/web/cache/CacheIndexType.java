/*
 * Lists three cache index kinds: content, property and all properties.
 */
package service.web.cache;

/**
 * 描述 缓存索引类型
 **/

 enum CacheIndexType {

    CONTENT, PROPERTY, ALL_PROPERTY
}

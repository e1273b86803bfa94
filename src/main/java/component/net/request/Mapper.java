package component.net.request;

/**
 * One file of a multipart upload: k = form field name, v = media type, m = file path.
 */
public class Mapper<K, V, M> {
    /**
     * Fields are set directly; there is no constructor, and any field may be left null.
     */
    public K k;
    public V v;
    public M m;

}

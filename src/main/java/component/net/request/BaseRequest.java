/*
 * Holds the state every request builder shares: URL, headers, form parameters and a tag, each set
 * through chained calls that return the concrete subclass type. buildEvent first creates a new
 * OkHttp Request.Builder from the headers and tag. It then lets the subclass add the URL and body
 * in buildRequest, and wraps the built request in a CommonDispatcher. The setters for files,
 * bytes, JSON, dir and file name do nothing here and take effect only where a subclass overrides
 * them.
 */
package component.net.request;

import component.net.dispatcher.CommonDispatcher;
import component.net.dispatcher.IDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * T is the concrete subclass, so the unchecked (T) this casts keep chaining typed, e.g. new
 * ByteRequest().url(u) still offers ByteRequest's byteContent.
 */
public abstract class BaseRequest<T extends BaseRequest> implements IRequestBuild {

    protected String url;

    protected Request.Builder builder;
    protected Map<String, String> headMap;
    /**
     * Values given to addHeader are all kept per name, unlike headMap, where a later header() call
     * for the same name replaces the earlier value.
     */
    protected Map<String, List<String>> addHeadMap;
    protected Map<String, String> params;
    protected Object tag;

    @Override
    public T header(String key, String value) {
        if (headMap == null) headMap = new HashMap<>();
        headMap.put(key, value);
        return (T) this;
    }

    @Override
    public T addHeader(String key, String value) {
        if (addHeadMap == null) addHeadMap = new HashMap<>();
        if (addHeadMap.containsKey(key)) {
            List<String> values = addHeadMap.get(key);
            if (values == null) {
                throw new RuntimeException("参数组装错误");
            }
            values.add(value);
            addHeadMap.put(key, values);
        } else {
            List<String> values = new ArrayList<>();
            values.add(value);
            addHeadMap.put(key, values);
        }
        return (T) this;
    }

    /**
     * http请求组装
     */
    protected abstract void buildRequest();

    protected void buildHeader() {
        // A new builder on each call, so a URL or body set by an earlier build is not carried
        // over.
        builder = new Request.Builder();
        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                // The header() values go in first; addHeader values below are appended, so a name
                // present in both maps ends up with the headMap value followed by each added
                // value.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (addHeadMap != null) {
            for (Map.Entry<String, List<String>> entry : addHeadMap.entrySet()) {
                List<String> values = entry.getValue();
                for (String s : values) {
                    builder.addHeader(entry.getKey(), s);
                }
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
    }

    @Override
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @Override
    public T params(Map<String, String> params) {
        // A null map is ignored; entries merge into any existing params, with later values
        // overwriting earlier ones for the same key.
        if (params != null) {
            if (this.params == null){
                this.params = new HashMap<>();
            }
            this.params.putAll(params);
        }
        return (T) this;
    }

    @Override
    public T param(String key, String value) {
        if (this.params == null){
            this.params = new HashMap<>();
        }
        this.params.put(key,value);
        return (T) this;
    }

    /**
     * No-op here, like the other unused setters below; only subclasses that need the value
     * override it.
     */
    @Override
    public T dir(String dir) {
        return (T) this;
    }

    @Override
    public T fileName(String fileName) {
        return (T) this;
    }

    @Override
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @Override
    public IDispatcher buildEvent() {
        // buildHeader must run first because it creates the builder that buildRequest fills with
        // the URL and body; in the other order buildRequest would hit a null builder on the first
        // build.
        buildHeader();
        buildRequest();
        return new CommonDispatcher(builder.build());
    }


    @Override
    public T addFile(Mapper<String, String, String> file) {
        return (T) this;
    }

    @Override
    public T addFile(List<Mapper<String, String, String>> files) {
        return (T) this;
    }

    @Override
    public T byteContent(byte[] content) {
        return (T) this;
    }

    @Override
    public T json(String jsonContent) {
        return (T) this;
    }
}

package service.web.system.bridge;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

/**
 * One dispatch-table entry: the handler's method name and its cached reflective Method, null until
 * first use.
 */
public class HandlerMethod {

    /**
     * Handle Map 中对应的方法名
     */
    public String name;
    /**
     * lazily resolved method, held by a soft reference
     */
    public SoftReference<Method> method;

    public HandlerMethod(String name, SoftReference<Method> method) {
        this.name = name;
        this.method = method;
    }
}

/*
 * Lazily created process-wide holder of one debug flag, default false. getInstance uses
 * double-checked locking on the volatile instance field, locking on the PayUtils class object; the
 * flag itself is a plain setter and getter.
 */
package com.alvobex.payment.constants;

import com.alvobex.payment.PayUtils;

public class ConfigIsDebug {

    private boolean is_debug = false;


    private static volatile ConfigIsDebug instance;

    private ConfigIsDebug() {}

    public static ConfigIsDebug getInstance() {
        if (instance == null) {
            synchronized (PayUtils.class) {
                if (instance == null) {
                    instance = new ConfigIsDebug();
                }
            }
        }
        return instance;
    }

    public boolean getIsDebug() {
        return is_debug;
    }

    public void setIsDebug(boolean is_debug) {
        this.is_debug = is_debug;
    }
}

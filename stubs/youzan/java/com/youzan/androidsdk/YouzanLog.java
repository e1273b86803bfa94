/*
 * Stand-in for the YouZan shop SDK's log switch.
 */
package com.youzan.androidsdk;

public class YouzanLog {
    private static boolean debug;

    /**
     * Only stores the flag, and nothing here reads it; in the YouZan SDK this switch turns the
     * SDK's debug logging on or off.
     */
    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }
}

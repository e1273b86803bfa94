package com.solnezo.app.router;

import android.content.Context;

import java.util.Map;

public class ActionHandler {
    /**
     * Only the "/player/play" path is recognised here. Any other path leaves the map untouched.
     * str must not be null.
     */
    public static void handleAction(Context context, String str, Map<String, String> map) {
        char c = 65535;
        // The hash check is a quick prefilter, and equals() still decides the match.
        if (str.hashCode() == -2010365421 && str.equals("/player/play")) {
            c = 0;
        }
        // The play action only touches its parameters; nothing else is done with them.
        if (c == 0 && map != null) {
            map.size();
        }
    }
}

package com.solnezo.app.router;

import android.content.Context;

import java.util.Map;

public class ActionHandler {
    /**
     * Only the "/player/play" path is recognised here. Any other path leaves the map untouched.
     * path must not be null.
     */
    public static void handleAction(Context context, String path, Map<String, String> params) {
        switch (path) {
            case "/player/play":
                // The play action takes nothing from its parameters yet.
                break;
            default:
                break;
        }
    }
}

/*
 * Stand-in for the YouZan shop SDK's page events: a page event carries a type and JSON data, and
 * the browser hands it to the event subscribed for that type.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class Event {
    /** The page event type this handler takes. */
    public abstract String subscribe();

    /** Turns the page's JSON into the handler's call. */
    public abstract void call(Context context, String data);
}

/*
 * Stand-in for the YouZan shop SDK's "state" page event (the page finished setting itself up).
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent extends Event {
    public abstract void call(Context context);

    @Override
    public String subscribe() {
        return "state";
    }

    @Override
    public void call(Context context, String data) {
        call(context);
    }
}

/*
 * Stand-in for the YouZan shop SDK's "auth" page event.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent extends Event {
    public abstract void call(Context context, boolean isJumpLogin);

    @Override
    public String subscribe() {
        return "auth";
    }

    @Override
    public void call(Context context, String data) {
        call(context, Boolean.parseBoolean(data));
    }
}

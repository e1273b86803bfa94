package com.solnezo.app.base.componentimpl;

import android.app.Activity;
import android.view.MotionEvent;

import app.monitor.ViewHitTester;

import component.analytics.StatHelper;
import component.interfaces.IActivityTouch;

import ui.activity.hook.model.PageRecord;
import ui.activity.hook.model.TouchPoint;

/**
 * Records each click: when a finger lifts, the view hit on the page is sent to the statistics as
 * a "click" with its page path and view id.
 */
public class ActivityTouchImpl implements IActivityTouch {

    @Override
    public void dispatchTouchEvent(MotionEvent ev, Activity activity) {
        // Only ACTION_UP counts, so a tap is reported once, when the finger lifts, and not on down
        // or move.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        TouchPoint touchPoint = new TouchPoint();
        touchPoint.event = ev;
        // Raw coordinates are relative to the screen, not to the view that got the event.
        touchPoint.x = ev.getRawX();
        touchPoint.y = ev.getRawY();
        PageRecord target = ViewHitTester.buildClickTarget(ViewHitTester.hitTestActivity(activity, touchPoint));
        // When no view target is found, the touch is not reported.
        if (target != null) {
            StatHelper.trackEvent(activity, "click", target.pageName + ":" + target.referrer);
        }
    }
}

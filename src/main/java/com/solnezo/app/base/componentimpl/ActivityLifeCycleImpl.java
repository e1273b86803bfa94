package com.solnezo.app.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.interfaces.IActivityLifeCycle;
import component.analytics.StatHelper;
import component.toolkit.utils.LogUtils;

import java.lang.ref.WeakReference;

import uniform.custom.activity.ActivityStack;

/**
 * Tracks the most recently created or restarted activity through a weak reference, so that an
 * activity which has finished can still be garbage collected.
 */
public class ActivityLifeCycleImpl implements IActivityLifeCycle, EventListener {
    private WeakReference<Activity> activityWeakReference;

    @Override
    public Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = this.activityWeakReference;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i2, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("onCreate ..: ");
        ActivityStack.getInstance().addActivity(activity);
        // The newest activity replaces the previous one. The listener is added again on every
        // create, so the dispatcher must tolerate duplicate registrations.
        this.activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().addListener(4, this);
    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
        // Destroying an activity that is not the current one leaves both the tracking and the
        // listener in place.
        if (activity != getCurrentActivity()) {
            return;
        }
        // The reference may already have been cleared by GC. In that case getCurrentActivity()
        // returns null and an activity still passed in skips this cleanup.
        this.activityWeakReference = null;
        EventDispatcher.getInstance().removeListener(4, this);
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        getCurrentActivity();
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.d("onPause ..: ");
        StatHelper.trackPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtils.d("onRestart ..: ");
        // Returning to an activity makes it the current one again.
        this.activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().addListener(4, this);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.d("onResume ..: ");
        StatHelper.trackResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }
}

/*
 * Follows the app's activities. It keeps the shared ActivityStack in step with create and destroy,
 * treats the most recently created or restarted activity as the current one, and keeps event type
 * 4 registered while an activity is current. Pause and resume are reported to StatHelper, and
 * resume also hands the activity to the page tracker, the fragment watcher and the drawer binder.
 * Page start and end callbacks from the tracker go to the stored fragment life cycle against the
 * current activity, and are dropped while no activity is current.
 */
package com.solnezo.app.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import app.monitor.DrawerBinder;
import app.monitor.FragmentWatcher;
import app.monitor.PageTracker2;

import com.baidu.activityutil.listener.ChangeListener;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.interfaces.IActivityLifeCycle;
import component.interfaces.StorageInfo;
import component.analytics.StatHelper;
import component.toolkit.utils.LogUtils;

import java.lang.ref.WeakReference;

import uniform.custom.activity.ActivityStack;

public class ActivityLifeCycleImpl implements IActivityLifeCycle, EventListener, ChangeListener {
    /**
     * Held weakly so the current activity can still be collected; it is null before the first
     * create and after the current activity is destroyed.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * The page tracker reports its page changes here.
     */
    public ActivityLifeCycleImpl() {
        PageTracker2.getInstance().setListener(this);
    }

    @Override
    public Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = this.activityWeakReference;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("onCreate ..: ");
        ActivityStack.getInstance().addActivity(activity);
        // The newest created activity becomes current and replaces any earlier one; for example, B
        // created after A makes B current.
        this.activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().register(4, this);
    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
        PageTracker2.getInstance().onActivityDestroyed(activity);
        // Only destroying the current activity clears it and unregisters. Destroying an older
        // activity A while B is current leaves B in place, and if the reference was already
        // cleared, nothing is unregistered.
        if (activity != getCurrentActivity()) {
            return;
        }
        this.activityWeakReference = null;
        EventDispatcher.getInstance().unregister(4, this);
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        getCurrentActivity();
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.d("onPause ..: ");
        StatHelper.trackPause(activity);
        // The watchers hold the shown page's fragment containers; the next resumed page watches its own.
        FragmentWatcher.getInstance().clear();
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtils.d("onRestart ..: ");
        // A restarted activity becomes current again; for example, A comes back as current after B
        // was destroyed and the reference was cleared.
        this.activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().register(4, this);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.d("onResume ..: ");
        StatHelper.trackResume(activity);
        // The page tracker takes the activity and watches its fragment containers and drawers.
        PageTracker2.getInstance().onActivityStarted(activity);
        FragmentWatcher.getInstance().watchActivity(activity);
        DrawerBinder.bindDrawers(activity.getWindow().getDecorView());
        PageTracker2.getInstance().onActivityVisible(activity);
    }

    @Override
    public void c() {
    }

    /**
     * The page that was shown ends.
     */
    @Override
    public void a(String pageName, long startTime, String referrer, String previousPage) {
        // The end is reported against whatever activity is current now, and only when both that
        // activity and pageName are non-null.
        if (getCurrentActivity() != null && pageName != null) {
            StorageInfo.getInstance().getFragmentLifeCycle(StorageInfo.FRAGMENT_LIFE_CYCLE_KEY).onDetach(getCurrentActivity(), pageName);
        }
    }

    /**
     * A page starts being shown.
     */
    @Override
    public void a(String pageName, long startTime) {
        // Unlike the end callback, this one does not check pageName for null.
        if (getCurrentActivity() != null) {
            StorageInfo.getInstance().getFragmentLifeCycle(StorageInfo.FRAGMENT_LIFE_CYCLE_KEY).onAttach(getCurrentActivity(), pageName);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }
}

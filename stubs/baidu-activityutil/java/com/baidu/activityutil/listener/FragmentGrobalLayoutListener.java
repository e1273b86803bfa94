/*
 * Stand-in for Baidu's activityutil (not served): watches a fragment container's layout and has
 * the page tracker look again at the fragments shown in it.
 */
package com.baidu.activityutil.listener;

import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;

import app.monitor.PageTracker2;

public class FragmentGrobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /** The manager of the container's fragments. */
    public final FragmentManager a;
    private final String containerTag;

    public FragmentGrobalLayoutListener(FragmentManager fragmentManager, String containerTag) {
        this.a = fragmentManager;
        this.containerTag = containerTag;
    }

    @Override
    public void onGlobalLayout() {
        PageTracker2.getInstance().refreshPage(false, containerTag, false, a);
    }
}

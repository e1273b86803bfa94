/*
 * Stand-in for Baidu's activityutil (not served): keeps a DrawerLayout's own listener and has the
 * page tracker look again at the fragments shown when a drawer opens or closes.
 */
package com.baidu.activityutil.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import app.monitor.PageTracker2;

public class LocalDrawerListener implements DrawerLayout.DrawerListener {
    private final DrawerLayout.DrawerListener original;
    private final String drawerTag;
    private final FragmentManager fragmentManager;

    public LocalDrawerListener(DrawerLayout.DrawerListener original, String drawerTag, FragmentManager fragmentManager) {
        this.original = original;
        this.drawerTag = drawerTag;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (original != null) {
            original.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (original != null) {
            original.onDrawerOpened(drawerView);
        }
        PageTracker2.getInstance().refreshPage(false, drawerTag, true, fragmentManager);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (original != null) {
            original.onDrawerClosed(drawerView);
        }
        PageTracker2.getInstance().refreshPage(false, drawerTag, true, fragmentManager);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (original != null) {
            original.onDrawerStateChanged(newState);
        }
    }
}

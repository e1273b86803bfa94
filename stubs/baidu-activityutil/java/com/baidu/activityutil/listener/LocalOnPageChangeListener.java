/*
 * Stand-in for Baidu's activityutil (not served): keeps a ViewPager's own page listener and has
 * the page tracker look again at the fragment on screen when a page is selected.
 */
package com.baidu.activityutil.listener;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.monitor.PageTracker2;

public class LocalOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPager.OnPageChangeListener original;
    private final String pagerTag;
    private final FragmentManager fragmentManager;

    public LocalOnPageChangeListener(ViewPager.OnPageChangeListener original, String pagerTag, FragmentManager fragmentManager) {
        this.original = original;
        this.pagerTag = pagerTag;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (original != null) {
            original.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (original != null) {
            original.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (original != null) {
            original.onPageScrollStateChanged(state);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PageTracker2.getInstance().refreshPage(false, pagerTag, true, fragmentManager);
        }
    }
}

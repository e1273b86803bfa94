/*
 * Stand-in for Baidu's activityutil (not served): the page tracker's listener, as the tracker
 * calls it.
 */
package com.baidu.activityutil.listener;

public interface ChangeListener {

    /** A tracked activity became visible. */
    void c();

    /** The page that was shown ends: its name, when it started, its referrer and the page before it. */
    void a(String pageName, long startTime, String referrer, String previousPage);

    /** A page starts being shown. */
    void a(String pageName, long startTime);
}

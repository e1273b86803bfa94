/*
 * One PageTracker stack entry: an activity with its latest page path, page id and deepest visible
 * target.
 */
package ui.activity.hook.model;

import android.app.Activity;

public class ActivityRecord {
    public String pageName = null;
    public String pageId = null;
    public Activity activity;
    public String className;
    public String instanceId;
    public Object target = null;
}

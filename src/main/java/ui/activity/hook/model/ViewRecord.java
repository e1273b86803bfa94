/*
 * Plain holder for a view with its tag and bounds; visibility holds one of the MODE constants and
 * starts at MODE_NONE.
 */
package ui.activity.hook.model;

import android.graphics.Rect;
import android.view.View;

public class ViewRecord {

    public static final int MODE_NONE = 0;
    public static final int MODE_PAGER = 1;
    public static final int MODE_FRAGMENT = 2;
    public String tag;
    public int visibility = MODE_NONE;
    public Rect bounds;
    public View view;
}

/*
 * Supplies a tab's title and its icon resources for the selected and unselected states.
 */
package uniform.custom.widget.tablayout.listener;

import androidx.annotation.DrawableRes;

public interface TabEntity {

    String getTitle();

    @DrawableRes
    int getSelectedIcon();

    @DrawableRes
    int getUnselectedIcon();
}

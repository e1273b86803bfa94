package uniform.custom.widget.tablayout.listener;

import androidx.annotation.q;

/**
 * Supplies one tab's title and two int icon values, selected and unselected.
 */
public interface TabEntity {

    String getTitle();

    @q
    int getSelectedIcon();

    @q
    int getUnselectedIcon();
}

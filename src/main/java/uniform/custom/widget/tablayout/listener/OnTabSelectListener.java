/*
 * Reports a tab's position when it becomes selected and when it is tapped again.
 */
package uniform.custom.widget.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}

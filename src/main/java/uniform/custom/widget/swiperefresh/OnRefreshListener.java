/*
 * The callback SwipeRefreshContainer calls when the user pulls to refresh.
 */
package uniform.custom.widget.swiperefresh;

public interface OnRefreshListener {
    void onRefresh();
}

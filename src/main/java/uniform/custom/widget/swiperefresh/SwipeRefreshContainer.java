package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around one content view (a web page). Pages load more by themselves, so there
 * is no pull-up loading.
 */
public class SwipeRefreshContainer extends SwipeRefreshLayout {

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        // Adds the view without removing one already there.
        addView(view);
    }

    /**
     * Same as setContentView.
     */
    public void setTargetView(View view) {
        setContentView(view);
    }

    public void setRefreshEnabled(boolean enabled) {
        // Disabled, the layout ignores pull gestures.
        setEnabled(enabled);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        // Both spellings end in setRefreshEnabled.
        setRefreshEnabled(enabled);
    }

    public void setRefreshEnable(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    /**
     * Starts (true) or keeps off (false) refreshing as the page opens.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        // setRefreshing(true) shows the spinner without calling the refresh listener.
        setRefreshing(autoRefresh);
    }

    /**
     * No page turns pull-up loading on; there is none to switch.
     */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public void setLoadMoreEnable(boolean enabled) {
        // Same as setLoadMoreEnabled, which does nothing.
        setLoadMoreEnabled(enabled);
    }

    public void setOnRefreshListener(final uniform.custom.widget.swiperefresh.OnRefreshListener listener) {
        // listener is called on every pull without a null check, so it must not be null.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}

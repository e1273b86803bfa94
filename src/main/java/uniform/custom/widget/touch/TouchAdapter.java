package uniform.custom.widget.touch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows must be TouchViews and the list must use a LinearLayoutManager; otherwise the casts throw
 * ClassCastException.
 */
public abstract class TouchAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected RecyclerView recyclerView;

    public TouchAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getViewPosition(TouchView touchView) {
        return ((LinearLayoutManager) this.recyclerView.getLayoutManager()).getPosition(touchView);
    }

    /**
     * Returns the first open row among the visible ones. Returns -1 when there are no items or
     * no row there is open; callers treat -1 as "none open".
     */
    public int getOpenedPosition() {
        if (this.getItemCount() < 1) return -1;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();

        while (startPosition <= endPosition) {
            TouchView view = (TouchView) linearLayoutManager.findViewByPosition(startPosition);
            if (view != null && view.isOpened()) {
                return startPosition;
            }
            startPosition++;
        }
        return -1;
    }

    /**
     * The row found at position is cast and used directly, so a null there throws
     * NullPointerException.
     */
    public void closeItem(int position) {
        ((TouchView) ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findViewByPosition(position)).close();
    }

}

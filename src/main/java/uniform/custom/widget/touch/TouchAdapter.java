package uniform.custom.widget.touch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows must be TouchViews and the list must use a LinearLayoutManager; otherwise the casts throw
 * ClassCastException.
 */
public abstract class TouchAdapter<T extends RecyclerView.u> extends RecyclerView.g_2<T> {

    protected RecyclerView recyclerView;

    public TouchAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getViewPosition(TouchView touchView) {
        return ((LinearLayoutManager) this.recyclerView.getLayoutManager()).p(touchView);
    }

    /**
     * Returns the first open row between N() and P() inclusive. Returns -1 when a() is below 1 or
     * no row there is open; callers treat -1 as "none open".
     */
    public int getOpenedPosition() {
        if (this.a() < 1) return -1;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int startPosition = linearLayoutManager.N();
        int endPosition = linearLayoutManager.P();

        while (startPosition <= endPosition) {
            TouchView view = (TouchView) linearLayoutManager.c(startPosition);
            if (view != null && view.isOpened()) {
                return startPosition;
            }
            startPosition++;
        }
        return -1;
    }

    /**
     * The result of c(position) is cast and used directly, so a null there throws
     * NullPointerException.
     */
    public void closeItem(int position) {
        ((TouchView) ((LinearLayoutManager) this.recyclerView.getLayoutManager()).c(position)).close();
    }

}

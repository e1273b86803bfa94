/*
 * A list that lets an open swipe row close before anything else happens.
 */
package uniform.custom.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchRecyclerView extends RecyclerView {

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a TouchAdapter can report open rows; other adapters get normal scrolling.
        if (getAdapter() instanceof TouchAdapter) {
            TouchAdapter adapter = (TouchAdapter) getAdapter();
            int opened = adapter.getOpenedPosition();
            // While a visible row is open, each touch event of any kind closes it and is consumed.
            // The list doesn't scroll until no row is open.
            if (opened != -1) {
                adapter.closeItem(opened);
                return true;
            }
        }
        return super.onTouchEvent(e);
    }
}

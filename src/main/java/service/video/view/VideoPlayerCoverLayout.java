/*
 * Turns every click anywhere on this frame into one call to the OnCoverEventListener set last;
 * with no listener set the click does nothing.
 */
package service.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layer over the picture: a tap on it shows or hides the controls.
 */
public class VideoPlayerCoverLayout extends FrameLayout {
    private OnCoverEventListener coverEventListener;

    public interface OnCoverEventListener {
        void onCoverEvent();
    }

    public VideoPlayerCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting the click listener in the constructor makes the frame clickable from the start,
        // so it takes taps even before any listener is given.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverEventListener != null) {
                    coverEventListener.onCoverEvent();
                }
            }
        });
    }

    public void setCoverEventListener(OnCoverEventListener listener) {
        this.coverEventListener = listener;
    }
}

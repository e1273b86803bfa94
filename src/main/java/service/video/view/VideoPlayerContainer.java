package service.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The page's place for the player while it is small (portrait); full screen moves it out and back.
 */
public class VideoPlayerContainer extends LinearLayout {

    /**
     * For building in code; layout inflation uses the two-argument constructor.
     */
    public VideoPlayerContainer(Context context) {
        super(context);
    }

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

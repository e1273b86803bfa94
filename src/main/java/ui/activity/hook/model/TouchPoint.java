package ui.activity.hook.model;

import android.view.MotionEvent;

/**
 * A touch and where on the screen it happened.
 */
public class TouchPoint {
    /**
     * Plain holder: nothing here keeps x and y in step with event.
     */
    public MotionEvent event;
    public float x;
    public float y;
}

package service.video.view;

import android.media.AudioManager;

import component.event.EventDispatcher;
import component.event.EventMessage;

/**
 * Told by the app of every screen's lifecycle: when a screen pauses, a playing video pauses too
 * (the player treats it as losing audio focus, event 5).
 */
public class VideoViewLifecycle {
    public static void onCreate() {
    }

    public static void onPause() {
        // Sent on every screen pause, with no check here whether anything is playing.
        EventDispatcher.getInstance().dispatch(new EventMessage(5, AudioManager.AUDIOFOCUS_LOSS));
    }
}

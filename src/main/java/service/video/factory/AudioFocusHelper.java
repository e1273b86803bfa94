/*
 * Pauses the shared ExoPlaybackManager when audio focus is lost, and restarts it on regain only
 * after a transient loss paused it. requestFocus asks for long-term music focus. System focus
 * callbacks are posted to a Handler, so handleFocusChange runs on that handler's thread, and
 * resumeOnGain carries the transient-loss state between the two calls.
 */
package service.video.factory;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import component.toolkit.utils.App;

/**
 * 音频焦点变化时暂停或恢复播放
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Set only when a transient loss pauses active playback; every GAIN clears it.
     */
    private boolean resumeOnGain;
    private final AudioManager audioManager;
    private ExoPlaybackManager player;

    public AudioFocusHelper(ExoPlaybackManager player) {
        this.player = player;
        this.audioManager = (AudioManager) App.getInstance().app.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // True only when the request is granted; callers start playback only in that case.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // The focus code travels in arg1 of a pooled message that targets the handler below.
        Message message = handler.obtainMessage();
        message.arg1 = focusChange;
        message.sendToTarget();
    }

    /**
     * No looper is given, so it binds to the looper of the thread creating the helper. Field
     * initialisers run before the constructor body.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleFocusChange(msg.arg1);
        }
    };

    private void pauseOrResume() {
        // Only pauses, whether the player is buffering or playing.
        if (player == null) return;
        if (player.isBuffering()) {
            player.pause();
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    private boolean isPlayerActive() {
        // Same states that ExoPlaybackManager.isPlaying counts: BUFFERING, or READY with
        // playWhenReady.
        return player != null &&
                (player.isBuffering() ||
                        player.isPlaying());
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public void release() {
        abandonFocus();
    }

    private void handleFocusChange(int focusChange) {
        // Focus codes other than the three cases below take no action.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restarts only an inactive player that a transient loss paused. togglePlayPause
                // then plays only from READY.
                if (!isPlayerActive() && resumeOnGain) {
                    if (player != null) {
                        player.togglePlayPause();
                    }
                }
                resumeOnGain = false;
                break;

            // A permanent loss pauses without setting resumeOnGain, so a later GAIN does not
            // restart playback.
            case AudioManager.AUDIOFOCUS_LOSS:
                // 获取焦点并且正在播放
                if (isPlayerActive()) {
                    pauseOrResume();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlayerActive()) {
                    pauseOrResume();
                    resumeOnGain = true;
                }
                break;
        }
    }

}

/*
 * Keeps the app's single playlist and current index, drives the shared ExoPlaybackManager, and
 * relays each of its callbacks to every registered listener. It is itself the manager's listener,
 * so on completion it first plays the next episode and tells listeners only after the last one
 * ends. attachPlaylist replaces the list, starts at index 0, and begins watching call state. A
 * ringing or active call pauses playback, and the return to idle resumes it if the call caused the
 * pause, until stop() stops the watching.
 */
package service.video.factory;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.exoplayer2.ui.PlayerView;

import component.toolkit.utils.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 播放列表控制器
 */
class PlaylistController implements VideoPlayer, PlayerWatchListener {

    ExoPlaybackManager player;
    /**
     * -1 until a list is attached; attachView and replay do nothing while it stays -1.
     */
    int currentIndex = -1;
    List<Episode> playlist;
    private volatile static PlaylistController instance;
    private List<PlayerWatchListener> listeners;
    private PhoneStateListener phoneListener;
    /**
     * Set when a call pauses active playback; cleared once idle call state resumes it.
     */
    private boolean resumeAfterCall = false;

    private PlaylistController() {
        // A listener may remove itself while being told, as the player does when the last episode
        // ends.
        this.listeners = new CopyOnWriteArrayList<>();
        this.playlist = new ArrayList<>();
        // Registers this controller as the manager's listener; if the manager already exists, its
        // first listener stays.
        player = ExoPlaybackManager.getInstance(this);
    }

    public static synchronized PlaylistController getInstance() {
        if (null == instance) {
            instance = new PlaylistController();
        }
        return instance;
    }

    @Override
    public void playAt(int index) {
        Log.i("xxx", "play: index = " + index + " size = " + playlist.size());
        // Indices past the end are ignored, for example 3 on a list of 3; currentIndex then keeps
        // its old value.
        if (index > playlist.size() - 1) {
            return;
        }
        currentIndex = index;
        Episode episode = playlist.get(currentIndex);
        player.playItem(episode);
    }

    @Override
    public void seekTo(long second) {
        player.seekTo(second);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void attachView(PlayerView view) {
        // Re-binds the view and restarts the current episode from the start, because playItem
        // prepares it again.
        if (currentIndex == -1) return;
        Episode episode = playlist.get(currentIndex);
        player.bindView(view);
        player.playItem(episode);

    }

    @Override
    public void attachPlaylist(PlayerView view, List<Episode> playlist) {
        if (playlist == null || playlist.size() == 0) return;

        // Call-state listening starts here and is switched off in stop(); the listener of an
        // earlier list is switched off first.
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().app.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = new PhoneCallListener();
        if (null != telephonyManager) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The old list is replaced in place and playback always starts at index 0. onIndexChanged
        // is not fired here.
        this.playlist.clear();
        currentIndex = 0;
        this.playlist.addAll(playlist);
        Episode lastPlayed = this.playlist.get(currentIndex);
        player.bindView(view);
        this.player.playItem(lastPlayed);
    }

    @Override
    public void attachAndPlay(PlayerView view, Episode episode) {
        // A one-item list, so call state is watched here as for any playlist.
        List<Episode> list = new ArrayList<>();
        list.add(episode);
        attachPlaylist(view, list);
    }

    @Override
    public void removeListener(PlayerWatchListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void advance(boolean isAuto) {
        // Auto advance wraps from last to first, e.g. index 2 of 3 goes to 0. Otherwise it jumps
        // to index 0.
        if (isAuto) {
            if (this.currentIndex < this.playlist.size() - 1) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }
        } else {
            this.currentIndex = 0;
        }
        // The index is set before playAt, and listeners hear of the change only after playback has
        // started. With an empty list the index becomes 0, playAt returns, and onIndexChanged
        // still fires.
        playAt(currentIndex);
        onIndexChanged();
    }

    @Override
    public void addListener(PlayerWatchListener listener) {
        // Null and duplicate listeners are skipped, so each listener is told once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public VideoPlayer asController() {
        return this;
    }

    @Override
    public long getDuration() {
        if (this.player != null) {
            return this.player.getDuration();
        }
        return 0L;
    }

    @Override
    public void replay() {
        // Only when the manager is IDLE, for example after stop(), and an episode has been chosen.
        if (this.player.isIdle() && this.currentIndex != -1) {
            Episode lastPlayed = this.playlist.get(this.currentIndex);
            this.player.playItem(lastPlayed);
        }
    }

    @Override
    public void togglePlayPause() {
        player.togglePlayPause();
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void next() {
        // Goes to the following episode, wrapping from the last to the first.
        advance(true);
    }

    @Override
    public void setSpeed(float percent) {
        // Seeks to the given fraction through seekToFraction; 0.5 of a 600 s item goes to 300 s.
        player.seekToFraction(percent);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        // Ends playback, then stops call-state watching so a later call no longer pauses or
        // resumes.
        player.stop();
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().app.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            if (phoneListener != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                phoneListener = null;
            }
        }
    }

    @Override
    public void onFirstFrame() {
        for (PlayerWatchListener listener : listeners) {
            listener.onFirstFrame();
        }
    }

    @Override
    public void onCompletion(Episode episode) {
        // Auto-advances without wrapping. At index 1 of 3 it plays index 2; at index 2 it forwards
        // onCompletion. onIndexChanged is not fired on this path.
        if (this.currentIndex < this.playlist.size() - 1) {
            this.currentIndex++;
            Episode lastPlayed = this.playlist.get(this.currentIndex);
            this.player.playItem(lastPlayed);
        } else {
            for (PlayerWatchListener listener : listeners) {
                listener.onCompletion(episode);
            }
        }
    }

    @Override
    public void onPosition(Episode episode, long second) {
        for (PlayerWatchListener listener : listeners) {
            listener.onPosition(episode, second);
        }
    }

    @Override
    public void onProgress(Episode episode, long position, long duration, float percent, int buffered) {
        for (PlayerWatchListener listener : listeners) {
            listener.onProgress(episode, position, duration, percent, buffered);
        }
    }

    @Override
    public void onIndexChanged() {
        for (PlayerWatchListener listener : listeners) {
            listener.onIndexChanged();
        }
    }

    @Override
    public void onPaused(Episode episode) {
        for (PlayerWatchListener listener : listeners) {
            listener.onPaused(episode);
        }
    }

    @Override
    public void onError() {
        for (PlayerWatchListener listener : listeners) {
            listener.onError();
        }
    }

    @Override
    public void onBuffering(Episode episode) {
        for (PlayerWatchListener listener : listeners) {
            listener.onBuffering(episode);
        }
    }

    @Override
    public void onStart(Episode episode) {
        for (PlayerWatchListener listener : listeners) {
            listener.onStart(episode);
        }
    }

    @Override
    public void onPlaying(Episode episode) {
        for (PlayerWatchListener listener : listeners) {
            listener.onPlaying(episode);
        }
    }

    // 来电状态监听
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A ringing call pauses buffering or playing media and marks it for resume.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (player.isPlaying()) {
                    player.pause();
                    resumeAfterCall = true;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Resumes only media that a call paused and that is still paused or buffering.
                // resume then also needs audio focus.
                if (player.isWaitingToPlay() && resumeAfterCall) {
                    player.resume();
                    resumeAfterCall = false;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // A call is dialing, active or on hold
                if (player.isPlaying()) {
                    player.pause();
                    resumeAfterCall = true;
                }
            }

            // Runs after the pause or resume decision.
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public void onDetach() {

    }

}

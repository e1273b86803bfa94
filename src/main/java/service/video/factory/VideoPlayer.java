/*
 * The control surface that PlayerFactory hands out, with a playlist, an index, playback and
 * listener registration; PlaylistController is the implementation shown.
 */
package service.video.factory;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

public interface VideoPlayer {


    void playAt(int index);

    /**
     * PlaylistController reads pos as seconds.
     */
    void seekTo(long pos);

    void release();

    void attachView(PlayerView view);

    void attachPlaylist(PlayerView view, List<Episode> playlist);

    void attachAndPlay(PlayerView view, Episode episode);

    void removeListener(PlayerWatchListener listener);

    void advance(boolean isAuto);

    void addListener(PlayerWatchListener listener);

    VideoPlayer asController();

    long getDuration();

    void replay();

    void togglePlayPause();

    int getCurrentIndex();

    boolean isPlaying();

    void onDetach();

    void next();

    void pause();

    void stop();

    /**
     * PlaylistController passes the value on as a 0 to 1 seek fraction.
     */
    void setSpeed(float percent);


}

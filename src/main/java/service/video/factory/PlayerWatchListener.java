/*
 * Callbacks that ExoPlaybackManager sends to PlaylistController, which forwards them to its own
 * listeners. Positions and durations are whole seconds.
 */
package service.video.factory;

public interface PlayerWatchListener {

    void onFirstFrame();//首帧

    void onCompletion(Episode episode);

    void onPosition(Episode episode, long second);//秒

    /**
     * percent is position divided by duration; buffered is ExoPlayer's 0 to 100 percentage.
     */
    void onProgress(Episode episode, long position, long duration, float percent, int buffered);

    void onIndexChanged();//集数改变

    void onPaused(Episode episode);

    void onError();

    void onBuffering(Episode episode);

    void onStart(Episode episode);

    void onPlaying(Episode episode);

}

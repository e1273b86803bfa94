/*
 * Wraps one SimpleExoPlayer for the whole app and turns its state changes into PlayerWatchListener
 * calls for a single listener. playItem resets the player, builds an HLS or progressive source
 * from the episode URL, prepares it, and starts it only when audio focus is granted. The query and
 * control methods gate their actions on the player's playback state and playWhenReady.
 * AudioFocusHelper calls back into the same methods. While the player is READY and playing,
 * progressHandler reports position, duration and buffering once a second, and currentItem lets
 * each callback name the episode.
 */
package service.video.factory;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import component.toolkit.utils.App;

class ExoPlaybackManager {

    /**
     * Created lazily by getInstance; the first caller's listener is the one kept.
     */
    private volatile static ExoPlaybackManager instance;
    DefaultBandwidthMeter bandwidthMeter;
    /**
     * Shared by both HLS and progressive sources, and uses bandwidthMeter for transfer
     * measurement.
     */
    DataSource.Factory mediaSourceFactory;
    private SimpleExoPlayer player;
    private AudioFocusHelper focusHelper;
    private PlayerWatchListener listener;
    private Episode currentItem;
    /**
     * Bound to the looper of the thread that constructs the manager. Each message reports progress
     * in whole seconds, for example 65432 ms of 300000 ms gives 65, 300, and a fraction of about
     * 0.2167. The buffered value is ExoPlayer's 0 to 100 percentage.
     */
    private Handler progressHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            long current = player.getCurrentPosition() / 1000;
            long duration = player.getDuration() / 1000;
            int percent = player.getBufferedPercentage();
            listener.onProgress(currentItem, current, duration, current * 1.0f / duration, percent);

            // Re-posts itself every 1000 ms only while READY and playing. Any other
            // state ends the loop until the READY branch below restarts it.
            if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private ExoPlaybackManager(PlayerWatchListener listener) {
        this.listener = listener;
        // The helper receives this manager so focus changes can pause and restart it.
        focusHelper = new AudioFocusHelper(this);
        bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        mediaSourceFactory = new DefaultDataSourceFactory(App.getInstance().app, Util.getUserAgent(App.getInstance().app, "sample_live_pad_android"), bandwidthMeter);
        player = new SimpleExoPlayer.Builder(App.getInstance().app).setTrackSelector(trackSelector).build();
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only READY, BUFFERING and ENDED are reported; IDLE produces no callback.
                switch (playbackState) {
                    case Player.STATE_READY:
                        if (playWhenReady) {
                            listener.onPlaying(currentItem);
                            // Each change into READY with playWhenReady starts the progress loop
                            // with an immediate message.
                            progressHandler.sendEmptyMessage(1);
                        } else {
                            // READY with playWhenReady false covers both a user pause and a
                            // prepare after denied focus.
                            listener.onPaused(currentItem);
                        }
                        break;
                    case Player.STATE_BUFFERING:
                        listener.onBuffering(currentItem);
                        break;
                    case Player.STATE_ENDED:
                        listener.onCompletion(currentItem);
                        break;
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
                // The listener receives no detail about the failure.
                listener.onError();
            }

            @Override
            public void onSeekProcessed() {
                // No player or item means nothing to report, for example a seek before any
                // playItem.
                if (player == null || currentItem == null) {
                    return;
                }
                // The position after the seek, in whole seconds: 90500 ms becomes 90. It is stored
                // on the episode through setDuration and sent to onPosition.
                long duration = player.getCurrentPosition() / 1000;
                currentItem.setDuration(duration);
                listener.onPosition(currentItem, duration);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }
        });

        player.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                // Forwarded without the episode.
                listener.onFirstFrame();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }
        });
    }

    /**
     * 是否准备就绪且未播放
     */
    private boolean isReadyPaused() {
        // True only when the player is READY with playWhenReady false.
        return !(player == null) && player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady();
    }

    /**
     * 是否正在缓冲
     */
    public boolean isBuffering() {
        // False when there is no player instead of failing.
        if (player == null) return false;
        return this.player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    /**
     * 暂停播放 缓冲或准备完毕->暂停
     */
    public void pause() {
        if (player == null) return;
        // Acts only from BUFFERING, or from READY when it plays. IDLE and ENDED are left alone.
        if (player.getPlaybackState() == Player.STATE_BUFFERING || (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady())) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 播放与暂停
     */
    public void togglePlayPause() {
        // Only READY is handled, so a call during BUFFERING, IDLE or ENDED does nothing.
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_READY) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            } else {
                // Resumes where it paused.
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (player == null) return;
        // Stops the player and detaches the surface before releasing it, then gives up audio focus
        // through the helper.
        player.stop();
        player.clearVideoSurface();
        player.release();
        if (focusHelper != null) focusHelper.release();
    }

    /**
     * 继续播放 缓冲或暂停->播放
     */
    public void resume() {
        // Focus is requested first. The state check runs only if focus is granted, and it allows
        // BUFFERING or a paused READY.
        if (focusHelper.requestFocus() && (player.getPlaybackState() == Player.STATE_BUFFERING || (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()))) {
            this.player.setPlayWhenReady(true);
        }
    }

    /**
     * Starts only from BUFFERING or READY; unlike resume and playItem, it does not request audio
     * focus.
     */
    public void play() {
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            return;
        }

        if (player.getPlaybackState() == Player.STATE_ENDED) {
            return;
        }
        this.player.setPlayWhenReady(true);
    }

    /**
     * Ends playback and resets the player; does nothing in IDLE or ENDED.
     */
    public void stop() {
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
            return;
        }
        // stop(true) also clears the prepared media, so replay or playItem is needed to play
        // again.
        this.player.stop(true);
    }

    public void playItem(Episode currentItem) {
        try {
            // Resets any earlier source before the new one is built.
            this.player.stop(true);
            // Set before prepare so that every state callback for the new source carries this
            // episode.
            this.currentItem = currentItem;
            Log.i("xxx", "play: " + currentItem.getUrl());
            Uri url = Uri.parse(currentItem.getUrl());
            MediaSource mediaSource = buildMediaSource(url);
            player.prepare(mediaSource);
            // onStart fires after prepare but before playWhenReady is decided. If focus is denied,
            // the item stays prepared and the listener later gets onPaused from READY.
            listener.onStart(currentItem);
            if (focusHelper.requestFocus()) {
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            e.getMessage();
            Log.i("xxx", "play: " + e.getMessage());
            if (listener != null) {
                listener.onError();
            }
        }

    }

    /**
     * 空闲状态
     */
    public boolean isIdle() {
        if (player == null) return false;
        return player.getPlaybackState() == Player.STATE_IDLE;
    }

    /**
     * 缓冲或准备就绪->继续播放
     */
    public boolean isWaitingToPlay() {
        if (player == null) return false;
        // BUFFERING counts both here and in isPlaying, so during buffering both methods return
        // true.
        return player.getPlaybackState() == Player.STATE_BUFFERING
                || (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady());
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        if (player == null) return false;
        // BUFFERING counts as playing whatever playWhenReady is.
        return player.getPlaybackState() == Player.STATE_BUFFERING
                || (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady());
    }

    /**
     * 绑定视图
     */
    public void bindView(PlayerView view) {
        // Only attaches the view to the player; playback state is unchanged.
        view.setPlayer(player);
    }

    /**
     * Milliseconds, taken directly from ExoPlayer; 0 only when there is no player.
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0L;
    }

    /**
     * 百分比跳转
     */
    public void seekToFraction(float percent) {
        // Seeks only in READY or BUFFERING. The fraction is clamped to the range 0 to 1, so 0.25
        // of a 240000 ms item seeks to 60000 ms and 1.7 seeks to the end.
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_READY ||
                player.getPlaybackState() == Player.STATE_BUFFERING) {
            if (percent > 1) {
                percent = 1;
            }
            if (percent < 0) {
                percent = 0;
            }
            long position = (long) (player.getDuration() * percent);
            player.seekTo(position);
        }

    }

    /**
     * Takes seconds and converts them to milliseconds, so 90 seeks to 90000 ms.
     */
    public void seekTo(long second) {
        if (player == null) return;
        player.seekTo(second * 1000);
    }

    /**
     * 单例
     */
    public static ExoPlaybackManager getInstance(PlayerWatchListener listener) {
        // Not synchronized. The listener matters only on the first call, and later arguments are
        // ignored.
        if (null == instance) {
            instance = new ExoPlaybackManager(listener);
        }
        return instance;
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Uses the extension of the last path segment: .m3u8 builds an HLS source and unrecognised
        // names build a progressive source. Types such as DASH throw, and playItem turns the
        // exception into onError.
        int type = Util.inferContentType(uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
}

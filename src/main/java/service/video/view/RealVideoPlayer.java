/*
 * Shows an ExoPlayer PlayerView under an overlay of controls and drives a VideoPlayer taken from
 * PlayerFactory through it. Control visibility goes through uiHandler messages: taps post show or
 * hide, and most show paths schedule a hide HIDE_DELAY_MS later, while controlsVisible keeps
 * repeated requests from restarting the slide animations. The inner PlaybackListener turns player
 * callbacks into loading, error, progress and play/pause button changes. Orientation changes move
 * the view between its VideoPlayerContainer and the activity's content frame and switch
 * displayType between 0 and 1. The handler, attach and detach code cast hostActivity to Activity,
 * so the view expects an Activity context.
 */
package service.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import service.video.R;
import service.video.dialog.ReplayListDialog;
import service.video.factory.Episode;
import service.video.factory.PlayerFactory;
import service.video.factory.PlayerWatchListener;
import service.video.factory.VideoPlayer;

import uniform.custom.utils.StatusBarUtils;

public class RealVideoPlayer extends FrameLayout implements EventListener {
    /**
     * Delay used for every delayed MSG_HIDE_CONTROLS, so controls stay up three seconds after the
     * last show or interaction.
     */
    private static final int HIDE_DELAY_MS = 3000;
    /**
     * Message codes read by the switch in uiHandler.handleMessage; each send names one of them.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    private static final int MSG_SHOW_CONTROLS = 2;
    private static final int MSG_SHOW_ERROR = 3;
    private static final int MSG_RETRY = 4;
    private static final int MSG_REPLAY_LIST = 5;
    /**
     * Value stored in focusState when a type 5 event paused playback; -1 means playback was not
     * paused that way, so a later event may resume only after this one paused it.
     */
    private static final int FOCUS_PAUSED = 1;

    // 横屏前状态栏是否为浅色模式
    boolean lightStatusBar = false;

    /**
     * External callbacks run by imButton and backButton; both are cleared in releasePlayer.
     */
    View.OnClickListener imClickListener;
    View.OnClickListener backClickListener;

    private PlayerView playerView;
    private LinearLayout externalContainer;
    private TextView errorView;
    private LinearLayout operateContainer;
    private ImageView playPauseButton;
    private ImageView operateTvButton;
    private ImageView changeSizeButton;
    private TextView changeLoadText;
    private VideoPlayerProgressView progressView;
    private VideoPlayerCoverLayout coverLayout;
    private View loadingView;
    private View loadingContainer;
    private ViewGroup navigationLayout;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView backButton;
    private ImageView replayListButton;
    private ImageView imButton;

    /**
     * Container the view is re-added to on return to portrait; when null, the view stays out of
     * any parent after leaving the content frame.
     */
    private VideoPlayerContainer parentContainer;

    /**
     * Own copy of the loaded episodes, handed to ReplayListDialog; loadEpisodes refills it rather
     * than keeping the caller's list.
     */
    private List<Episode> episodeList;
    private ReplayListDialog replayListDialog;
    /**
     * Set true at the first frame and false on error or a line switch; onBuffering shows the
     * spinner only while it is true, so buffering before the first frame leaves the center buttons
     * alone.
     */
    private boolean autoPlayPending = false;
    // 0 为小屏，1 为全屏
    private int displayType = 1;
    /**
     * Set when completion or a type 9 event arrives in landscape; the following portrait
     * configuration change then calls exitToParent and clears it.
     */
    private boolean pendingFullscreen = false;
    /**
     * Chooses between the line-switch text and the progress bar plus replay list button; see
     * setRetryMode.
     */
    private boolean retryMode;
    private String fromType;

    private Context hostActivity;
    private VideoPlayer videoPlayer;
    private PlaybackListener playbackListener;
    /**
     * Either FOCUS_PAUSED or -1; updated only in the type 5 branch of onEvent.
     */
    private int focusState = -1;

    /**
     * Animator pairs are created lazily and reused; their start and end values are fixed when
     * first built, so later size changes do not update them.
     */
    private ObjectAnimator showStatusAnim;
    private ObjectAnimator hideStatusAnim;
    private ObjectAnimator showNaviAnim;
    private ObjectAnimator hideNaviAnim;
    private ObjectAnimator fadeInAnim;
    private ObjectAnimator fadeOutAnim;
    private ObjectAnimator showOperateAnim;
    private ObjectAnimator hideOperateAnim;

    /**
     * Guard read by showControls and hideControls so the slide animations run only on a real
     * change of state.
     */
    private boolean controlsVisible;

    public RealVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public RealVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * uiHandler is a field initializer, so it already exists when this body runs and the root
     * click listener can use it.
     */
    public RealVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_real_video_player, this, false);
        // The inflated layout goes in at index 0, so the status bar strip and navigation bar that
        // bindViews adds later draw above it.
        addView(view, 0);

        // Must be set before bindViews, which reads the status bar height from it.
        hostActivity = context;
        bindViews();
        initState();
        bindListeners();

        // A tap on the bare root schedules a hide; dispatchTouchEvent already dropped pending
        // messages on the matching ACTION_DOWN.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
            }
        });
    }

    /**
     * 保证动画不会互相影响
     */
    private void resetOperateAnimators() {
        // Slide distance is 30 dp in pixels; at density 3.0 that is 90 px, so the operate bar
        // moves between 90 px below its place and 0.
        float density = getResources().getDisplayMetrics().density;
        float distance = 30f * density;
        if (showOperateAnim == null) {
            showOperateAnim = ObjectAnimator.ofFloat(operateContainer, "translationY", distance, 0f);
        }
        if (hideOperateAnim == null) {
            hideOperateAnim = ObjectAnimator.ofFloat(operateContainer, "translationY", 0f, distance);
        }
        // Ending a running animator snaps it to its final value before the caller starts the other
        // one, so show and hide never run together.
        if (showOperateAnim != null && showOperateAnim.isRunning()) {
            showOperateAnim.end();
        }
        if (hideOperateAnim != null && hideOperateAnim.isRunning()) {
            hideOperateAnim.end();
        }
    }

    private void bindViews() {
        playerView = findViewById(R.id.pv_exo_controller);
        externalContainer = findViewById(R.id.ll_exo_external_container);
        operateContainer = findViewById(R.id.ll_operate_container);
        playPauseButton = findViewById(R.id.iv_play_or_pause);
        operateTvButton = findViewById(R.id.iv_operate_tv);
        changeSizeButton = findViewById(R.id.iv_change_to_whole);
        changeLoadText = findViewById(R.id.tv_change_load);
        progressView = findViewById(R.id.pv_progress);
        coverLayout = findViewById(R.id.pv_cover);
        loadingView = findViewById(R.id.rl_loading);
        loadingContainer = findViewById(R.id.ll_loading);
        errorView = findViewById(R.id.tv_error);
        playButton = findViewById(R.id.iv_play);
        pauseButton = findViewById(R.id.iv_pause);

        // The strip is exactly status bar height and gets the status_bg id, which showControls,
        // hideControls and the portrait branch of onConfigurationChanged use to find it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity);
        View statusBarSpacing = new View(hostActivity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarSpacing.setBackgroundResource(R.drawable.shape_status_bar_bg);
        statusBarSpacing.setId(R.id.status_bg);

        addView(statusBarSpacing, layoutParams);

        // The navigation bar sits right under the strip; its 10 side margins are raw pixels, not
        // dp.
        navigationLayout = (ViewGroup) LayoutInflater.from(hostActivity).inflate(R.layout.layout_video_player_navi, this, false);
        LayoutParams naviParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        naviParams.topMargin = statusBarHeight;
        naviParams.leftMargin = 10;
        naviParams.rightMargin = 10;

        addView(navigationLayout, naviParams);

        // These lookups run after both extra children are added, so the search also covers the
        // navigation layout.
        backButton = findViewById(R.id.iv_back);
        replayListButton = findViewById(R.id.iv_replay_list);
        imButton = findViewById(R.id.iv_im);
    }

    /**
     * Clearing hostActivity makes later uiHandler messages and the navi and status animator setup
     * return early; detaching the player from playerView stops it rendering into this view.
     */
    private void releaseViews() {
        hostActivity = null;
        uiHandler.removeMessages(MSG_SHOW_CONTROLS);
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        if (episodeList != null) {
            episodeList.clear();
            episodeList = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        progressView = null;
        playerView = null;
    }

    /**
     * Order is operate bar up, navigation down, then status strip down; once the strip has been
     * removed (portrait), the method stops after the navigation animation.
     */
    private void showControls() {
        if (controlsVisible) {
            return;
        }
        controlsVisible = true;
        operateContainer.setVisibility(VISIBLE);
        // bringToFront makes the operate bar draw above the player layout and overlays added after
        // it.
        operateContainer.bringToFront();
        resetOperateAnimators();
        if (showOperateAnim != null) {
            showOperateAnim.start();
        }
        setupNaviAnimators();
        if (showNaviAnim != null) {
            showNaviAnim.start();
        }
        View statusBg = findViewById(R.id.status_bg);
        if (statusBg == null) {
            return;
        }
        setupStatusBarAnimators(statusBg);
        if (showStatusAnim != null) {
            showStatusAnim.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only when a child or this view consumed ACTION_DOWN are pending show and hide dropped,
        // so controls do not vanish under a finger; the click that follows reschedules the hide.
        boolean result = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && result) {
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
        }
        return result;
    }

    /**
     * The strip moves between -statusBarHeight and 0; setTarget on reuse keeps the animators on
     * the view just found by id, while the distance stays the one from the first call.
     */
    private void setupStatusBarAnimators(View statusBg) {
        if (hostActivity == null) {
            return;
        }
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity);
        if (showStatusAnim == null) {
            showStatusAnim = ObjectAnimator.ofFloat(statusBg, "translationY", -statusBarHeight, 0f);
        } else {
            showStatusAnim.setTarget(statusBg);
        }
        if (hideStatusAnim == null) {
            hideStatusAnim = ObjectAnimator.ofFloat(statusBg, "translationY", 0f, -statusBarHeight);
        } else {
            hideStatusAnim.setTarget(statusBg);
        }
        if (showStatusAnim != null && showStatusAnim.isRunning()) {
            showStatusAnim.end();
        }
        if (hideStatusAnim != null && hideStatusAnim.isRunning()) {
            hideStatusAnim.end();
        }
    }

    private void setupNaviAnimators() {
        if (hostActivity == null) {
            return;
        }
        // The navigation bar travels status bar height plus 130 px; with a 72 px status bar it
        // moves between -202 and 0.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity) + 130;
        if (showNaviAnim == null) {
            showNaviAnim = ObjectAnimator.ofFloat(navigationLayout, "translationY", -statusBarHeight, 0f);
        } else {
            showNaviAnim.setTarget(navigationLayout);
        }
        if (hideNaviAnim == null) {
            hideNaviAnim = ObjectAnimator.ofFloat(navigationLayout, "translationY", 0f, -statusBarHeight);
        } else {
            hideNaviAnim.setTarget(navigationLayout);
        }
        if (showNaviAnim != null && showNaviAnim.isRunning()) {
            showNaviAnim.end();
        }
        if (hideNaviAnim != null && hideNaviAnim.isRunning()) {
            hideNaviAnim.end();
        }
    }

    /**
     * Both fades start with a null target and read getTarget inside their listeners, so one pair
     * serves the play and pause buttons alike once fadeInView or fadeOutView sets the target.
     */
    private void initFadeAnimators() {
        if (fadeInAnim == null) {
            fadeInAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
            fadeInAnim.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    Object target = fadeInAnim.getTarget();
                    if (target != null) {
                        View view = (View) target;
                        // Fading in, the view becomes visible at start but stays unclickable until
                        // the fade ends.
                        view.setVisibility(VISIBLE);
                        view.setClickable(false);
                    }
                }

                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Object target = fadeInAnim.getTarget();
                    if (target != null) {
                        View view = (View) target;
                        view.setClickable(true);
                    }
                }
            });
        }
        if (fadeOutAnim == null) {
            fadeOutAnim = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
            fadeOutAnim.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    Object target = fadeOutAnim.getTarget();
                    if (target != null) {
                        View view = (View) target;
                        view.setClickable(false);
                    }
                }

                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Object target = fadeOutAnim.getTarget();
                    if (target != null) {
                        View view = (View) target;
                        // Fading out, the view turns GONE at the end and is clickable again for
                        // its next fade-in.
                        view.setVisibility(GONE);
                        view.setClickable(true);
                    }
                }
            });
        }
    }

    private void initState() {
        episodeList = new ArrayList<>();
        initFadeAnimators();
    }

    private void bindListeners() {
        // The combined button also hides the centered play button before toggling.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    playButton.setVisibility(View.GONE);
                    videoPlayer.togglePlayPause();
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.togglePlayPause();
                }
            }
        });
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    videoPlayer.togglePlayPause();
                }
            }
        });
        operateTvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        changeSizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
            }
        });
        // Posted so it runs after the first layout pass and applies whatever displayType is
        // current then; with the default of 1 the back button shows and the shrink icon is used.
        changeSizeButton.post(new Runnable() {
            @Override public void run() {
                if (displayType == 0) {
                    backButton.setVisibility(View.INVISIBLE);
                    changeSizeButton.setImageResource(R.drawable.change_to_whole);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    changeSizeButton.setImageResource(R.drawable.change_to_small);
                }
            }
        });

        progressView.setPointActionListener(new VideoPlayerProgressView.OnPointActionListener() {
            @Override
            public void onPointAction(float pos) {
                // The chosen point value is passed as the playback speed, and the controls are
                // hidden three seconds later.
                videoPlayer.setSpeed(pos);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
            }
        });
        coverLayout.setCoverEventListener(new VideoPlayerCoverLayout.OnCoverEventListener() {
            @Override
            public void onCoverEvent() {
                // Tap toggle: when shown, the pending delayed hide is dropped and a hide is sent
                // now; when hidden, MSG_SHOW_CONTROLS both shows and schedules the next hide.
                if (controlsVisible) {
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                } else {
                    uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                }
            }
        });
        externalContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsVisible) {
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                } else {
                    uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                }
            }
        });
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs through the handler, which hides the error view and asks the player
                // to replay.
                uiHandler.sendEmptyMessage(MSG_RETRY);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null){
                    backClickListener.onClick(v);
                }
            }
        });
        replayListButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages are handled in send order, so the controls are hidden before the replay
                // list message is processed.
                uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                uiHandler.sendEmptyMessage(MSG_REPLAY_LIST);
            }
        });
        changeLoadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching line clears any external view and error, and resets autoPlayPending so
                // buffering on the new line shows no spinner until its first frame.
                clearExternalView();
                errorView.setVisibility(GONE);
                autoPlayPending = false;
                uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                if (videoPlayer != null) {
                    videoPlayer.advance(true);
                    // The toast shows a 1-based index: after advance, index 0 displays 1 and index
                    // 2 displays 3.
                    ToastUtils.show("切换线路" + (videoPlayer.getCurrentIndex() + 1));
                }
            }
        });
        imButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                if (imClickListener != null) {
                    imClickListener.onClick(v);
                }
            }
        });
    }

    public void setImClickListener(OnClickListener listener) {
        this.imClickListener = listener;
    }

    public void setBackClickListener(OnClickListener listener) {
        this.backClickListener = listener;
    }

    public void clearExternalView() {
        if (externalContainer != null){
            externalContainer.setVisibility(GONE);
            externalContainer.removeAllViews();
        }
    }

    /**
     * A view that already has a parent is detached first, because addView fails on a view that
     * still has one.
     */
    public void setExternalView(View view){
        if (externalContainer != null){
            ViewParent parent = view.getParent();
            if (parent != null){
                ((ViewGroup)parent).removeAllViews();
            }
            externalContainer.setVisibility(VISIBLE);
            externalContainer.addView(view);
        }
    }

    /**
     * Beyond hiding the controls, hides the line-switch text, progress bar and play/pause button;
     * only setRetryMode shows the first two again.
     */
    public void hideOverlay() {
        hideControls();
        if (changeLoadText != null){
            changeLoadText.setVisibility(GONE);
        }

        if (progressView != null){
            progressView.setVisibility(GONE);
        }

        if (playPauseButton != null){
            playPauseButton.setVisibility(GONE);
        }
    }

    /**
     * Mirror of showControls with the hide animators; it also stops early when the status strip is
     * gone.
     */
    private void hideControls() {
        if (!controlsVisible) {
            return;
        }
        controlsVisible = false;
        resetOperateAnimators();
        if (hideOperateAnim != null) {
            hideOperateAnim.start();
        }
        setupNaviAnimators();
        if (hideNaviAnim != null) {
            hideNaviAnim.start();
        }
        View statusBg = findViewById(R.id.status_bg);
        if (statusBg == null) {
            return;
        }
        setupStatusBarAnimators(statusBg);
        if (hideStatusAnim != null) {
            hideStatusAnim.start();
        }
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setParentView(VideoPlayerContainer parentView) {
        this.parentContainer = parentView;
    }

    /**
     * In retry mode the progress bar becomes INVISIBLE, keeping its space, while the replay list
     * button becomes GONE.
     */
    public void setRetryMode(boolean retryMode){
        this.retryMode = retryMode;
        if (this.retryMode) {
            if (changeLoadText != null) {
                changeLoadText.setVisibility(VISIBLE);
            }
            if (progressView != null) {
                progressView.setVisibility(INVISIBLE);
            }
            if (replayListButton != null) {
                replayListButton.setVisibility(GONE);
            }
        } else {
            if (changeLoadText != null) {
                changeLoadText.setVisibility(GONE);
            }
            if (progressView != null) {
                progressView.setVisibility(VISIBLE);
            }
            if (replayListButton != null) {
                replayListButton.setVisibility(VISIBLE);
            }
        }
    }
    /**
     * 播放器操作
     **/

    public void playSingleEpisode(Episode episode) {
        // Wraps one episode in a one-element list so it takes the same path as a full playlist.
        List<Episode> list = new ArrayList<>();
        list.add(episode);

        loadEpisodes(list);
    }

    public void loadEpisodes(List<Episode> episodeList) {
        // The list replaces the one before, as the player's own playlist does.
        this.episodeList.clear();
        // The episodes are copied into the own list before the player gets them.
        this.episodeList.addAll(episodeList);
        startPlayer(episodeList);
        coverLayout.setVisibility(VISIBLE);
        // showControls alone schedules no hide, so the controls stay up until a tap, pause, play
        // or other hide message arrives.
        showControls();
    }

    /**
     * Type 0 is the small layout (back hidden, expand icon) and any other value the full layout
     * (back shown, shrink icon).
     */
    public void setType(int type) {
        this.displayType = type;

        if (this.displayType == 0) {
            // 小屏
            backButton.setVisibility(INVISIBLE);
            changeSizeButton.setImageResource(R.drawable.change_to_whole);

        } else {
            // 全屏
            backButton.setVisibility(VISIBLE);
            changeSizeButton.setImageResource(R.drawable.change_to_small);
        }
    }

    public boolean isPlaying() {
        // Before the first load there is no player, so this reports not playing.
        if(videoPlayer == null) return false;
        return videoPlayer.isPlaying();
    }

    void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * The player is released but the videoPlayer field keeps its reference.
     */
    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        imClickListener = null;
        backClickListener = null;
    }

    /**
     * Despite the name, hides the error view and posts MSG_RETRY, which replays.
     */
    public void showErrorState() {
        errorView.setVisibility(GONE);
        uiHandler.sendEmptyMessage(MSG_RETRY);
    }

    /**
     * loadingView and loadingContainer are separate: showLoading sets only the first,
     * showLoadingLayout only the second, and this hides both; MSG_SHOW_CONTROLS checks
     * loadingContainer to keep the center buttons hidden.
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        loadingContainer.setVisibility(GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }
    public void showLoadingLayout() {
        loadingContainer.setVisibility(VISIBLE);
    }
    public void stopPlayback() {
        if (videoPlayer != null) {
            // The listener is removed and nulled and pending show and hide messages dropped, so no
            // more callbacks or delayed messages reach this view.
            videoPlayer.stop();
            videoPlayer.removeListener(playbackListener);
            playbackListener = null;
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
        }
    }

    private void startPlayer(List<Episode> episodeList) {
        // Player and listener are created together on the first load; later loads reuse both.
        if (videoPlayer == null) {
            videoPlayer = PlayerFactory.getController();
            playbackListener = new PlaybackListener();
            videoPlayer.addListener(playbackListener);
        }
        // Each list loaded is handed to the player, which plays it from its first episode.
        videoPlayer.attachPlaylist(playerView, episodeList);
    }

    /**
     * Only requests the new orientation; the layout move and type change happen in
     * onConfigurationChanged when the configuration actually changes.
     */
    private void toggleOrientation() {
        if (displayType == 0) {
            if (hostActivity instanceof Activity) {
                ((Activity)hostActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            if (hostActivity instanceof Activity) {
                ((Activity)hostActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        // Pending messages are replaced by one hide three seconds later.
        uiHandler.removeMessages(MSG_SHOW_CONTROLS);
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that created the
     * view; every message first returns when hostActivity is null, which is the case after
     * releaseViews.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (hostActivity == null) {
                return;
            }
            Window window = ((Activity)hostActivity).getWindow();
            View controllers = window.getDecorView();
            Configuration mConfiguration = RealVideoPlayer.this.getResources().getConfiguration();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:  // 隐藏
                    // In landscape on API 21 and later, hiding also hides the system bars with
                    // sticky immersive mode; the show branch below restores the layout flags
                    // without FULLSCREEN so the status bar comes back.
                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        controllers.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                    hideControls();
                    cancelFadeAnimators();
                    // Whichever center button matches the current state fades out: pause while
                    // playing, play otherwise.
                    if (isPlaying()) {
                        fadeOutView(pauseButton);
                    } else {
                        fadeOutView(playButton);
                    }

                    break;
                case MSG_SHOW_CONTROLS:  // 显示
                    showControls();
                    // Every handled show schedules its own hide three seconds later.
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

                    // While the loading container or error view is visible, neither center button
                    // is shown.
                    if (loadingContainer.getVisibility() == VISIBLE || errorView.getVisibility() == VISIBLE) {
                        playButton.setVisibility(GONE);
                        pauseButton.setVisibility(GONE);
                    } else if (isPlaying()) {
                        fadeInView(pauseButton);
                    } else {
                        fadeInView(playButton);
                    }

                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((Activity) hostActivity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }

                    break;
                case MSG_SHOW_ERROR:  // 显示错误
                    errorView.setVisibility(VISIBLE);
                    // The play/pause button is marked not selected so it shows the paused state.
                    playPauseButton.setSelected(false);
                    break;
                case MSG_RETRY:
                    // 重试
                    errorView.setVisibility(GONE);
                    if (videoPlayer != null) {
                        videoPlayer.replay();
                    }
                    break;
                case MSG_REPLAY_LIST:
                    if (videoPlayer == null) return;
                    // The dialog is built once with the list and index of that moment; later
                    // messages only update its selection while it is not showing.
                    if (replayListDialog == null) {
                        replayListDialog = new ReplayListDialog(hostActivity, episodeList, videoPlayer.getCurrentIndex());
                        replayListDialog.setOnItemClickListener(new ReplayListDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                // Choosing an item plays that index and brings the controls back.
                                videoPlayer.playAt(index);
                                showControls();
                            }
                        });
                    }
                    if (!replayListDialog.isShowing()) {
                        replayListDialog.updateSelection(videoPlayer.getCurrentIndex());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * end jumps a running fade to its final value and fires onAnimationEnd, so a fading-out button
     * is already GONE before the animator is retargeted.
     */
    private void cancelFadeAnimators() {
        if (fadeInAnim != null && fadeInAnim.isRunning()) {
            fadeInAnim.end();
        }
        if (fadeOutAnim != null && fadeOutAnim.isRunning()) {
            fadeOutAnim.end();
        }
    }
    private void fadeOutView(View view) {
        fadeOutAnim.setTarget(view);
        fadeOutAnim.start();
    }

    private void fadeInView(View view) {
        fadeInAnim.setTarget(view);
        fadeInAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        // Subscribes to dispatcher types 9 and 5, handled in onEvent, and keeps the screen on
        // while attached.
        EventDispatcher.getInstance().register(9, this);
        EventDispatcher.getInstance().register(5, this);
        ((Activity) hostActivity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Small plus landscape: note whether the status bar was light, lay out under it, move this
        // view into the activity content frame at full size, then switch to type 1.
        if (displayType == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && hostActivity != null) {
                Window window = ((Activity)hostActivity).getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View decorView = window.getDecorView();
                    int status = decorView.getSystemUiVisibility();
                    // Bit test on the saved flags: the light flag counts only when every bit of
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set in status.
                    if ((status & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                        lightStatusBar = true;
                    }
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                ((ViewGroup)getParent()).removeView(RealVideoPlayer.this);
                FrameLayout contentView = ((Activity)hostActivity).findViewById(android.R.id.content);
                // The view is removed from its old parent first because a view can have only one
                // parent.
                contentView.addView(RealVideoPlayer.this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                setType(1);
            }
        } else if (displayType == 1){
            // Full plus portrait: restore the status bar mode, take the view out of the content
            // frame, give it LinearLayout params and return it to parentContainer as type 0.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && hostActivity != null && hostActivity != null && hostActivity instanceof Activity) {
                Window window = ((Activity)hostActivity).getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (lightStatusBar) {
                        StatusBarUtils.setLightStatusBar((Activity)hostActivity, true);
                    } else {
                        StatusBarUtils.setLightStatusBar(((Activity)hostActivity), false);
                    }
                }
                FrameLayout contentView = ((Activity)hostActivity).findViewById(android.R.id.content);
                contentView.removeView(RealVideoPlayer.this);
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                if (parentContainer != null) {
                    // Removing before adding keeps addView from failing if the view is somehow
                    // still a child of the container.
                    parentContainer.removeView(this);
                    parentContainer.addView(RealVideoPlayer.this);
                }
                setType(0);
                View statusBarBg = findViewById(R.id.status_bg);
                if (statusBarBg != null) {
                    // The status strip is removed in portrait, so later showControls and
                    // hideControls stop after the navigation animation.
                    removeView(statusBarBg);
                }

                // A completion or type 9 event that came in landscape is finished here, once the
                // view is back in portrait.
                if (this.pendingFullscreen) {
                    exitToParent();
                    this.pendingFullscreen = false;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending retry is dropped, both dispatcher subscriptions end, and keep-screen-on is
        // cleared.
        uiHandler.removeMessages(MSG_RETRY);
        EventDispatcher.getInstance().unregister(9, this);
        EventDispatcher.getInstance().unregister(5, this);
        ((Activity)hostActivity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(EventMessage event) {
        // Type 9 in landscape requests portrait and defers the exit; in portrait the view exits at
        // once.
        switch (event.getType()) {
            case 9:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requestLandscape();
                    this.pendingFullscreen = true;
                } else {
                    exitToParent();
                }

                break;
            case 5:
                try {
                    // Data is cast to int; a null or non-Integer value throws and is caught below.
                    // Trace: playing and mode 2 pauses and sets focusState to 1; later a mode 1
                    // event finds playback stopped and focusState 1, so it toggles play and resets
                    // focusState to -1. A -1 event while paused keeps waiting.
                    int mode = (int) event.getData();
                    if (isPlaying()) {
                        if (mode == -1 || mode == 2) {
                            pausePlayback();
                            focusState = FOCUS_PAUSED;
                        }
                    } else {
                        if (mode != -1 && focusState == FOCUS_PAUSED) {
                            // 之前因此事件暂停的，恢复播放
                            if (videoPlayer != null) {
                                videoPlayer.togglePlayPause();
                            }
                            focusState = -1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 退出当前，回到原始状态
     */
    void exitToParent() {
        ViewParent parent = getParent();
        if (parent != null) {
            removeAllViews();
            ((ViewGroup) parent).removeView(this);
        }

        releaseViews();
        stopPlayback();
    }

    /**
     * Requests sensor-portrait orientation; the portrait configuration change that follows is
     * where pendingFullscreen triggers exitToParent.
     */
    void requestLandscape() {
        if (hostActivity instanceof Activity) {
            ((Activity) hostActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Receives the player callbacks registered in startPlayer and maps them to overlay changes and
     * handler messages.
     */
    private class PlaybackListener implements PlayerWatchListener {

        @Override
        public void onProgress(Episode episode, long curPosition, long totalDuration, float progress, int percent) {

            // Skipped when the duration is zero or unknown so no division by zero; at 30000 of
            // 120000 ms the bar gets 0.25, and the episode stores its position.
            if (totalDuration > 0) {
                progressView.setProgress(curPosition * 1.0f / totalDuration, curPosition, totalDuration);
                if (episode != null) {
                    episode.setPosition(curPosition);
                }
            }
        }

        @Override
        public void onFirstFrame() {
            autoPlayPending = true;
        }

        @Override
        public void onPosition(Episode playingEp, long alreadyWatchTime) {

        }

        /**
         * Same branching as the type 9 event: in landscape the exit waits for the portrait change,
         * otherwise it happens now.
         */
        @Override
        public void onCompletion(Episode episode) {
            // 大屏 或者 横屏切换到竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestLandscape();
                pendingFullscreen = true;
            } else {
                exitToParent();
            }
        }

        @Override
        public void onPaused(Episode episode) {
            // Controls are shown at once and hidden three seconds later; the center play button
            // then fades in over the pause button.
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
            playPauseButton.setSelected(false);
            hideLoading();
            cancelFadeAnimators();
            fadeOutView(pauseButton);
            fadeInView(playButton);
        }

        @Override
        public void onIndexChanged() {

        }

        @Override
        public void onBuffering(Episode episode) {
            // The spinner and hiding of the center buttons apply only after the first frame has
            // been seen.
            if (autoPlayPending) {
                fadeOutView(playButton);
                fadeOutView(pauseButton);
                showLoading();
            }
        }

        @Override
        public void onError() {
            hideLoading();
            // Pending show and hide are dropped, so the error view appears without the controls
            // changing under it.
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            uiHandler.sendEmptyMessage(MSG_SHOW_ERROR);
            autoPlayPending = false;
        }

        @Override
        public void onStart(Episode episode) {
            // Only the loading container is shown at start; onPlaying, onPaused or onError hide it
            // again.
            showLoadingLayout();

            if (videoPlayer == null) return;

        }

        @Override
        public void onPlaying(Episode episode) {
            // Tells dispatcher listeners of type 12 that playback is running, with no data.
            EventDispatcher.getInstance().dispatch(new EventMessage(12, null));
            playPauseButton.setSelected(true);
            hideLoading();
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            // Controls hide three seconds after playback starts, and the pause button replaces the
            // play button.
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
            cancelFadeAnimators();
            fadeOutView(playButton);
            fadeInView(pauseButton);
        }
    }
}

/*
 * Plays audio-only MP3 files from a local test server through the app's video player view on a
 * bare activity, in one long scenario. The view's buttons, error view, time text and replay dialog
 * are checked together with the index of the shared engine from PlayerFactory. Robolectric's main
 * looper advances in 100 ms steps while ExoPlayer's threads run in real time. The first episode's
 * file is missing when loading starts and is added only before retry, which is what makes the
 * error state appear first.
 */
package service.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import component.event.EventDispatcher;
import component.event.EventListener;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import service.video.factory.Episode;
import service.video.factory.PlayerFactory;
import service.video.factory.VideoPlayer;
import service.video.view.RealVideoPlayer;

import testutil.WithStandInServer;

/**
 * The player on a page, playing short audio-only MP3 files from the stand-in (the picture needs a
 * decoder the test machine lacks; the timeline, progress and completion are ExoPlayer's own).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends WithStandInServer {

    /**
     * JUnit runs the superclass's startServer before this method, so the server already exists
     * here. Only two.mp3 is served at first, so late.mp3 fails until the test adds it.
     */
    @BeforeClass
    public static void prepareServer() {
        server.files().put("two.mp3", mp3(2));
    }

    /** Constant-bitrate MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) of silence. */
    private static byte[] mp3(int seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every frame is 417 bytes, and the bytes after the three header bytes stay zero. The
        // method writes seconds * 39 frames, so mp3(2) is 78 frames (32,526 bytes) and mp3(3) is
        // 117 frames (48,789 bytes).
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        for (int i = 0; i < seconds * 39; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    private static Episode episode(String file, String title) {
        Episode episode = new Episode();
        // The URL is the server's base plus download/ and the file name, so later checks can find
        // each fetch by a path ending such as two.mp3.
        episode.setUrl(server.url() + "download/" + file);
        episode.setTitle(title);
        return episode;
    }

    /** Lets the player's clock run, 100 ms at a time, until the condition holds. */
    private static void playUntil(Callable<Boolean> condition) throws Exception {
        // The 20-second limit is on the wall clock, not the looper's clock. Each pass moves the
        // main looper 100 ms and then sleeps 5 ms of real time, so work on other threads can
        // progress before the condition is read again.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static RealVideoPlayer onAPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RealVideoPlayer player = new RealVideoPlayer(page);
        page.setContentView(player);
        return player;
    }

    private static String time(RealVideoPlayer player) {
        // The text reads position/duration, for example 00:01/00:03 one second into the
        // three-second file.
        return ((TextView) player.findViewById(R.id.tv_time)).getText().toString();
    }

    /**
     * One test, as the engine is one player for the whole process: a first episode that fails
     * shows the retry state, and retry plays it; progress, pause and play, the next episode on
     * completion, the one chosen in the list, the next one asked for, a new list, and stop.
     */
    @Test
    public void playsRetriesPausesAdvancesAndPlaysTheEpisodeChosenInTheList() throws Exception {
        List<Integer> started = new ArrayList<>();
        EventListener listener = message -> started.add(message.getType());
        EventDispatcher.getInstance().register(12, listener);
        RealVideoPlayer player = onAPage();
        VideoPlayer engine = PlayerFactory.getController();
        View playPause = player.findViewById(R.id.iv_play_or_pause);
        View error = player.findViewById(R.id.tv_error);
        // late.mp3 is not on the server yet, so the first episode fails to load and the error view
        // appears with nothing playing.
        player.loadEpisodes(Arrays.asList(episode("late.mp3", "第一讲"), episode("two.mp3", "第二讲")));
        playUntil(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(player.isPlaying());

        // A three-second late.mp3 is served before the click on the error view, so the retry can
        // load it. That three seconds is the duration the time text is checked against.
        server.files().put("late.mp3", mp3(3));
        error.performClick();
        playUntil(() -> player.isPlaying() && playPause.isSelected() && !started.isEmpty());
        EventDispatcher.getInstance().unregister(12, listener);
        assertEquals(View.GONE, error.getVisibility());
        // Waits until the duration reads 00:03 and the position has moved past 00:00, which shows
        // progress while playing.
        playUntil(() -> time(player).endsWith("/00:03") && !time(player).startsWith("00:00"));

        playPause.performClick();
        playUntil(() -> !player.isPlaying() && !playPause.isSelected());
        playPause.performClick();
        playUntil(() -> player.isPlaying() && playPause.isSelected());

        // The second episode is fetched once the player moves to it.
        playUntil(() -> engine.getCurrentIndex() == 1 && player.isPlaying()
                && server.received().stream().anyMatch(r -> r.path.endsWith("two.mp3")));

        player.findViewById(R.id.iv_replay_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_replay_container);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("the current one is marked", View.VISIBLE,
                rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_state).getVisibility());
        // Choosing row 0 closes the dialog at once and switches the engine back to the first
        // episode.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(list.isShowing());
        playUntil(() -> engine.getCurrentIndex() == 0 && player.isPlaying());
        // next() changes the index synchronously, so the index is checked before any looper time
        // passes.
        engine.next();
        assertEquals("the following episode", 1, engine.getCurrentIndex());
        playUntil(player::isPlaying);

        long twoAsked = server.received().stream().filter(r -> r.path.endsWith("two.mp3")).count();
        // A single episode replaces the two-episode list, so the engine's index becomes 0 even
        // though the file is the earlier second one.
        player.playSingleEpisode(episode("two.mp3", "第二讲"));
        playUntil(() -> engine.getCurrentIndex() == 0 && player.isPlaying()
                && server.received().stream().filter(r -> r.path.endsWith("two.mp3")).count() > twoAsked);
        player.stopPlayback();
        playUntil(() -> !player.isPlaying());
    }
}

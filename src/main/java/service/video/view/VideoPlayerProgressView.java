/*
 * Keeps a seek bar and a time label in step with playback. The player pushes progress in through
 * setProgress, and the end of each user touch on the bar is reported once through the listener.
 * The dragging flag is set between the start and the stop of a touch. While it is set, playback
 * updates leave the thumb where the finger put it, but the time text keeps changing.
 */
package service.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import service.video.R;

/**
 * The time played, the length, and a bar; dragging or tapping the bar reports the point reached
 * as a fraction 0..1.
 */
public class VideoPlayerProgressView extends LinearLayout {
    /**
     * This is the bar's resolution: a fraction of 0.4567 is drawn as 456 and is reported back
     * after a drag as 0.456.
     */
    private static final int MAX = 1000;
    private final SeekBar seekBar;
    private final TextView timeView;
    private OnPointActionListener pointActionListener;
    private boolean dragging;

    public interface OnPointActionListener {
        void onPointAction(float pos);
    }

    public VideoPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_progress, this);
        seekBar = findViewById(R.id.sb_progress);
        timeView = findViewById(R.id.tv_time);
        seekBar.setMax(MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only the final position is reported, since onProgressChanged ignores moves, so a
                // drag seeks once.
                dragging = false;
                if (pointActionListener != null) {
                    pointActionListener.onPointAction(bar.getProgress() * 1f / MAX);
                }
            }
        });
    }

    public void setPointActionListener(OnPointActionListener listener) {
        this.pointActionListener = listener;
    }

    /**
     * Fraction of the length played, and both times in seconds.
     */
    public void setProgress(float fraction, long curSec, long totalSec) {
        if (!dragging) {
            seekBar.setProgress((int) (fraction * MAX));
        }
        timeView.setText(time(curSec) + "/" + time(totalSec));
    }

    private static String time(long seconds) {
        // Minutes are not wrapped into hours: 3725 seconds shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * An overlay that starts in the loading state and is switched by setViewState. The content state
 * hides the whole view. Error or loading makes the view visible with just the matching child
 * showing. Taps on the network-error view and on the reload button go to the PaddingViewListener,
 * if one is set; its owner decides what a retry does.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import uniform.custom.R;

/**
 * Covers a page while it loads (state 2) or after it failed (state 1, with retry); state 3 shows
 * the content.
 */
public class CommonPaddingView extends FrameLayout {
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_CONTENT = 3;

    public interface PaddingViewListener {
        void onDisableNetViewClicked(View view);

        void onNewStyleBtnClicked(View view);
    }

    private final View loadingView;
    private final View errorView;
    private PaddingViewListener listener;

    public CommonPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_common_padding, this);
        setBackgroundColor(Color.WHITE);
        loadingView = findViewById(R.id.pb_padding_loading);
        errorView = findViewById(R.id.ll_padding_error);
        findViewById(R.id.network_error_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisableNetViewClicked(v);
                }
            }
        });
        findViewById(R.id.btn_padding_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewStyleBtnClicked(v);
                }
            }
        });
        // A new view already shows the spinner, so the page stays covered until it is told content
        // or error.
        setViewState(STATE_LOADING);
    }

    public void setPaddingViewListener(PaddingViewListener listener) {
        this.listener = listener;
    }

    public void setViewState(int state) {
        if (state == STATE_CONTENT) {
            hide();
            return;
        }
        setVisibility(VISIBLE);
        // A state other than 1, 2 or 3 leaves the overlay visible with both children gone, as a
        // plain white cover.
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
    }

    /**
     * The children are left as they are; the next error or loading state sets both again.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void showContent() {
        setViewState(STATE_CONTENT);
    }

    public void showLoadingView() {
        setViewState(STATE_LOADING);
    }
}

/*
 * Makes dismissing a popup slide its content view down by the view's own height over DURATION
 * milliseconds before the window actually closes. The overridden dismiss hands an end-of-animation
 * listener to animateDismiss, which runs the translation and, when it ends, calls
 * dismissImmediately, the only path that reaches the parent's dismiss. Any exception, or a missing
 * content view, skips the animation and closes the popup at once.
 */
package uniform.custom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

public class AnimatedPopupWindow extends KKPopupWindow {

    /**
     * Length of the dismiss slide in milliseconds, passed to setDuration.
     */
    public static final int DURATION = 300;

    public AnimatedPopupWindow(Context context) {
        super(context);
    }

    /**
     * Closes the popup through the parent's dismiss with no animation; exceptions are printed
     * rather than thrown.
     */
    public void dismissImmediately() {
        try {
            // When not showing, nothing is dismissed.
            if (!isShowing()) {
                return;
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            animateDismiss(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissImmediately();
                }
            });
        } catch (Exception e) {
            dismissImmediately();
        }
    }

    private void animateDismiss(final Animator.AnimatorListener listener) {
        try {
            final View contentView = getContentView();
            if (contentView != null) {
                // The target offset is the current height, so the content slides fully below its
                // own top position; e.g. a 400 px tall view ends at translationY 400.
                int offset = contentView.getHeight();
                contentView.animate().translationY(offset).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                listener.onAnimationEnd(animator);
                                // Clears the listener after running it, so a later animation on
                                // the same view will not dismiss again, and moves the content
                                // back for the next show.
                                contentView.animate().setListener(null);
                                contentView.setTranslationY(0);
                            }
                        }).setDuration(DURATION).start();
            } else {
                dismissImmediately();
            }
        } catch (Exception e) {
            dismissImmediately();
        }
    }

}

/*
 * Wraps a PopupWindow that is configured from a PopupParams bag, which PopupBuilder fills through
 * chained setters. Every show method first runs prepare. It checks the activity and the content
 * view, dismisses a popup already showing, and copies each parameter onto the window; if a check
 * fails, nothing is shown. The content view is stored in params as anchorView, and its layout
 * params give the popup's size. The view passed to a show call only decides where the popup
 * appears. Exceptions from showing and dismissing are caught, then dropped or printed.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class PopupHelper {
    private Activity activity;
    /**
     * Either a KKPopupWindow or an AnimatedPopupWindow, chosen once in the constructor.
     */
    private KKPopupWindow popupWindow;
    private PopupParams params;

    protected PopupHelper(Activity activity, PopupParams params) {
        this(activity, params, false);
    }

    /**
     * Returns false and leaves the window untouched when the activity is null or finishing, or
     * when the content view or its layout params are missing. The layout params are read below for
     * width and height.
     */
    private boolean prepare() {
        if (activity == null || activity.isFinishing() || this.popupWindow == null ||
                this.params.anchorView == null || this.params.anchorView.getLayoutParams() == null) {
            return false;
        }
        // Dismissing a window that is already showing fires the dismiss listener set by the
        // previous prepare.
        if (this.popupWindow.isShowing()) {
            try {
                this.popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
        // The wrapper reads params.clickListener at click time, so a listener changed through the
        // shared params applies to later clicks, and any exception it throws is silenced.
        this.params.anchorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (PopupHelper.this.params.clickListener != null) {
                        PopupHelper.this.params.clickListener.onClick(view);
                    }
                } catch (Exception e) {
                }
            }
        });
        this.popupWindow.setBackgroundDrawable(this.params.background);
        this.popupWindow.setTouchable(this.params.touchable);
        this.popupWindow.setFocusable(this.params.focusable);
        this.popupWindow.setOutsideTouchable(this.params.outsideTouchable);
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) in the layout params pass straight through as
        // PopupWindow size modes.
        this.popupWindow.setWidth(this.params.anchorView.getLayoutParams().width);
        this.popupWindow.setHeight(this.params.anchorView.getLayoutParams().height);
        this.popupWindow.setContentView(this.params.anchorView);
        this.popupWindow.setOnDismissListener(this.params.dismissListener);
        this.popupWindow.setAnimationStyle(this.params.animationStyle);
        return true;
    }

    protected PopupHelper(Activity activity, PopupParams params, boolean toUseAnimation) {
        if (toUseAnimation) {
            this.popupWindow = new AnimatedPopupWindow(activity);
        } else {
            this.popupWindow = new KKPopupWindow(activity);
        }
        this.activity = activity;
        this.params = params;
    }

    public void showAsDropDownWithOffset(final View view, final int xoff, final int yoff) {
        if (prepare()) {
            try {
                // On API 24 and up, this overrides the height set in prepare. For example, a
                // 1920-pixel display with the view's visible bottom at 600 gives a popup 1320
                // pixels tall.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int displayHeight = view.getResources().getDisplayMetrics().heightPixels;
                    // limit the popup to the space below the anchor
                    int restHeight = displayHeight - rect.bottom;
                    this.popupWindow.setHeight(restHeight);
                    this.popupWindow.showAsDropDown(view, xoff, yoff);
                } else {
                    this.popupWindow.showAsDropDown(view, xoff, yoff);
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean isShowing() {
        return this.popupWindow == null ? false : this.popupWindow.isShowing();
    }

    public void showAsDropDown(View view) {
        if (prepare()) {
            try {
                this.popupWindow.showAsDropDown(view);
            } catch (Exception e) {
            }
        }
    }


    public void showAtLocation(final View anchor, final int gravity, final int x, final int y) {
        if (prepare()) {
            try {
                // Showing is posted to the positioning view's queue, so this method returns before
                // the window appears.
                anchor.post(new Runnable() {
                    public void run() {
                        try {
                            PopupHelper.this.popupWindow.setSoftInputMode(16);
                            PopupHelper.this.popupWindow.showAtLocation(anchor, gravity, x, y);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions from the window's dismiss are swallowed.
     */
    public void dismiss() {
        try {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static class PopupParams {
        public static final int DEFAULT_DURATION = 2500;
        View.OnClickListener clickListener;
        ColorDrawable background;
        /**
         * The popup's content, not the view it is positioned against; its layout params size the
         * window.
         */
        View anchorView;
        /**
         * Touchable, focusable and outside-touchable all default to true, so a popup built without
         * those setters takes focus and receives outside touches.
         */
        boolean touchable = true;
        boolean focusable = true;
        boolean outsideTouchable = true;
        PopupWindow.OnDismissListener dismissListener;
        int animationStyle = 0;
    }

    public static class PopupBuilder {
        private Activity activity;
        /**
         * Every helper this builder creates shares this one params instance, and prepare reads it
         * on each show. Setters called later therefore affect the next show of any of those
         * helpers.
         */
        private PopupParams params;

        public PopupBuilder(Activity activity) {
            this.activity = activity;
            this.params = new PopupParams();
        }

        public PopupBuilder setAnchorView(View anchorView) {
            params.anchorView = anchorView;
            return this;
        }

        public PopupBuilder setOnClickListener(View.OnClickListener clickListener) {
            params.clickListener = clickListener;
            return this;
        }

        public PopupBuilder setBackground(ColorDrawable background) {
            this.params.background = background;
            return this;
        }

        public PopupBuilder setTouchable(boolean touchable) {
            this.params.touchable = touchable;
            return this;
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.params.focusable = focusable;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.params.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.params.dismissListener = onDismissListener;
            return this;
        }

        public PopupBuilder setAnimationStyle(int animationStyle) {
            this.params.animationStyle = animationStyle;
            return this;
        }

        /**
         * Always creates the plain window; showAtLocationWithMode is the only path to
         * AnimatedPopupWindow.
         */
        public PopupHelper build() {
            return new PopupHelper(this.activity, this.params);
        }

        /**
         * Each builder show method makes a new helper and window; callers keep the returned helper
         * to dismiss it later.
         */
        public PopupHelper showAsDropDownWithOffset(View anchor, int xoff, int yoff) {
            PopupHelper helper = build();
            helper.showAsDropDownWithOffset(anchor, xoff, yoff);
            return helper;
        }

        public PopupHelper showAsDropDown(View anchor) {
            PopupHelper helper = build();
            helper.showAsDropDown(anchor);
            return helper;
        }

        public PopupHelper showAtLocationWithOffset(final View anchor, int gravity, int x, int y) {
            return showAtLocationWithMode(anchor, gravity, x, y, false);
        }

        public PopupHelper showAtLocationWithMode(final View anchor, int gravity, int x, int y, boolean toUseAnimation) {
            PopupHelper helper = new PopupHelper(this.activity, this.params, toUseAnimation);
            helper.showAtLocation(anchor, gravity, x, y);
            return helper;
        }

        /**
         * The delay counts from now, while the popup appears only after the posted show runs, so
         * it stays up slightly less than delayMills milliseconds. If it was never shown or was
         * already dismissed, the delayed dismiss finds nothing showing.
         */
        public PopupHelper showAutoDismiss(final View anchor, int gravity, int x, int y, int delayMills) {
            final PopupHelper helper = build();
            helper.showAtLocation(anchor, gravity, x, y);
            anchor.postDelayed(new Runnable() {
                public void run() {
                    try {
                        helper.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, (long) delayMills);
            return helper;
        }
    }
}

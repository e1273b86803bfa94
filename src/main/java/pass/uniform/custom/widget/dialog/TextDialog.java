/*
 * Builds a dialog from a layout whose views are addressed by id. putText, putCharText and
 * putClickListener only queue values in maps. onCreate then sets the layout, sizes the window, and
 * binds the queued texts and listeners to the views found by id. The option setters likewise only
 * record values in an Options object, which is read during onCreate. Looked-up views are cached,
 * and dismiss clears the cache, texts and listeners and drops them.
 */
package pass.uniform.custom.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pass.uniform.custom.R;

/**
 * D is the concrete dialog type that the chained setters return.
 */
public class TextDialog<D extends TextDialog> extends FluentDialog<D> {

    private Options options = new Options();
    private SparseArray<View> views = new SparseArray<View>();
    /**
     * Insertion-ordered maps keyed by view id, so putting the same id twice keeps only the latest
     * value. Strings are bound before CharSequences, so a charText for an id overrides its text.
     */
    private HashMap<Integer, String> texts = new LinkedHashMap<Integer, String>();
    private HashMap<Integer, CharSequence> charTexts = new LinkedHashMap<Integer, CharSequence>();
    private HashMap<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<Integer, View.OnClickListener>();

    public TextDialog(Context context) {
        super(context);
    }

    private void applyOptions() {
        for (Map.Entry<Integer, View.OnClickListener> entry : clickListeners.entrySet()) {
            bindClick(entry.getKey(), entry.getValue());
        }
        setCancelable(options.cancelable);
        // Dialog turns cancelable back on with an outside-touch cancel, so a dialog that is not
        // cancelable is not cancelled by an outside touch either.
        setCanceledOnTouchOutside(options.cancelable && options.cancelOnTouchOutside);
    }

    /**
     * 点击外部区域时，是否关闭Dialog，默认关闭
     */
    public D setCancelOnTouchOutside(boolean cancel) {
        options.cancelOnTouchOutside = cancel;
        return (D) this;
    }

    /**
     * 设置dialog的布局文件。为保证点击事件正常响应，layout内的布局文件id要跟dialog_custom布局内的一致
     */
    public D setLayoutRes(int layoutRes) {
        options.layoutRes = layoutRes;
        return (D) this;
    }

    /**
     * After this, the view cache, texts and listeners are null, and cachedView returns null from
     * then on.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (views != null) {
            views.clear();
            views = null;
        }
        if (texts != null) {
            texts.clear();
            texts = null;
        }
        if (clickListeners != null) {
            clickListeners.clear();
            clickListeners = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom layout must reuse the ids that queued texts and listeners are bound to.
        if (options.layoutRes != -1) {
            setContentView(options.layoutRes);
        } else {
            setContentView(R.layout.dialog_custom);
        }

        // A bottom-anchored dialog spans the full width and takes its height from its content.
        // fullScreen, checked next, overrides this.
        if (gravity == Gravity.BOTTOM) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (fullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Must run after setContentView so that findViewById can find the layout's views.
        applyTexts();
        applyOptions();
    }

    protected void applyTexts() {
        for (Map.Entry<Integer, String> entry : texts.entrySet()) {
            bindText(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Integer, CharSequence> entry : charTexts.entrySet()) {
            bindCharText(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Lookups are cached in a SparseArray. An id missing from the layout is stored as null and is
     * looked up again on every call.
     */
    public <T extends View> T cachedView(int id) {
        if (views != null) {
            View view = views.get(id);
            if (view == null) {
                view = findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }
        return null;
    }

    /**
     * 每次点击dialog以后，是否在dismiss dialog，默认在dismiss dialog
     */
    public D setDismissOnClick(boolean dismiss) {
        options.dismissOnClick = dismiss;
        return (D) this;
    }

    /**
     * Every id passed to putText must exist in the layout, because the view is dereferenced
     * unconditionally. The view is made VISIBLE even when it is not a TextView, so a view hidden
     * in the layout appears once it is given a text.
     */
    private void bindText(int viewId, String text) {
        View view = cachedView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    public D putText(int viewId, String charText) {
        texts.put(viewId, charText);
        return (D) this;
    }

    public D putCharText(int viewId, CharSequence charText) {
        charTexts.put(viewId, charText);
        return (D) this;
    }

    public D putClickListener(int viewId, View.OnClickListener onClickListener) {
        clickListeners.put(viewId, onClickListener);
        return (D) this;
    }

    private void bindCharText(int viewId, CharSequence text) {
        View view = cachedView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The wrapper dismisses before it calls the listener, so when dismissOnClick is on, cachedView
     * already returns null inside the listener. A null listener is allowed, and the click then
     * only dismisses.
     */
    private void bindClick(int viewId, final View.OnClickListener onClickListener) {
        View button = cachedView(viewId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.dismissOnClick) {
                    TextDialog.this.dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Only recorded here. applyOptions applies it in onCreate, overriding any earlier direct call
     * to Dialog.setCancelable.
     */
    public D setCancelableFlag(boolean cancelable) {
        options.cancelable = cancelable;
        return (D) this;
    }

    private class Options {
        int layoutRes = -1;
        boolean cancelable = true;
        boolean dismissOnClick = true;
        boolean cancelOnTouchOutside = true;
    }
}

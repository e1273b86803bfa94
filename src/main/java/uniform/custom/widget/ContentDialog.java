/*
 * Builds a dialog by recording settings first and applying them when the dialog is created. Fluent
 * calls store a layout id and flags in DialogParams and put texts and click listeners in
 * insertion-ordered maps keyed by view id; onCreate sets the layout, sizes the window for bottom
 * or full-screen use, then writes each text and binds each listener, making every bound view
 * visible. findView caches lookups in a SparseArray that dismiss discards along with the string
 * texts and listeners.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import uniform.custom.R;

/**
 * 1、绑定文本，加载到dialog中
 * 2、绑定点击事件，能够在点击后关闭dialog
 */

public class ContentDialog<D extends ContentDialog> extends CommonDialogBuilder<D> {
    private ContentDialog.DialogParams params = new DialogParams();
    //存放查询到的view
    private SparseArray<View> views = new SparseArray<>();
    //保存需要加载到dialog中的字符串
    private HashMap<Integer, String> texts = new LinkedHashMap<>();
    //保存需要加载到dialog中的字符序列
    private HashMap<Integer, CharSequence> spannedTexts = new LinkedHashMap<>();
    private HashMap<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<>();

    public ContentDialog(Context context) {
        super(context);
    }

    /**
     * Runs after applyTexts in onCreate, so the cancel flags are applied only at creation; values
     * set by cancelOutside or allowCancel after the dialog was created are not applied.
     */
    private void applyParams() {
        for (Map.Entry<Integer, View.OnClickListener> entry : clickListeners.entrySet()) {
            bindClick(entry.getKey(), entry.getValue());
        }
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.cancelOutside);
    }

    public D cancelOutside(boolean cancel) {
        params.cancelOutside = cancel;
        return (D) this;
    }

    public D contentLayout(int contentLayout) {
        params.layoutId = contentLayout;
        return (D) this;
    }

    /**
     * After this, findView returns null and the string-text and listener maps are null; the
     * CharSequence texts are kept.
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

    /**
     * With no contentLayout call, layoutId stays -1 and R.layout.dialog_custom is used. Texts are
     * applied before listeners, and both need the layout set first since they look views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (params.layoutId != -1) {
            setContentView(params.layoutId);
        } else {
            setContentView(R.layout.dialog_custom);
        }
        if (super.gravity == Gravity.BOTTOM) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Full screen also overrides the BOTTOM width-only layout above, since it sets both
        // dimensions to MATCH_PARENT after it.
        if (super.fullScreen) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        applyTexts();
        applyParams();
    }

    /**
     * 加载文本到Dialog中，或者加载字符序列
     */
    protected void applyTexts() {
        // String texts go first and CharSequence texts second, so if one id has both, the
        // CharSequence value is the one left shown; within each map, ids bind in the order they
        // were set.
        for (Map.Entry<Integer, String> entry : texts.entrySet()) {
            bindText(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Integer, CharSequence> entry : spannedTexts.entrySet()) {
            bindText(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Caches each looked-up view by id; the cast to T is unchecked, so a wrong type fails at the
     * caller.
     */
    public <T extends View> T findView(int viewId) {
        if (views != null) {
            View v = views.get(viewId);
            if (v == null) {
                v = findViewById(viewId);
                views.put(viewId, v);
            }
            return (T) v;
        }
        return null;
    }

    public D dismissOnClick(boolean dismiss) {
        params.dismissOnClick = dismiss;
        return (D) this;
    }

    /**
     * 将文本加载到指定view中，同时显示该view
     */
    private void bindText(int viewId, String text) {
        View v = findView(viewId);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Stored until onCreate, so calling it after the dialog is created changes nothing on screen.
     */
    public D setText(int viewId, String text) {
        texts.put(viewId, text);
        return (D) this;
    }

    public D setText(int viewId, CharSequence text) {
        spannedTexts.put(viewId, text);
        return (D) this;
    }

    public D setClickListener(int viewId, View.OnClickListener listener) {
        clickListeners.put(viewId, listener);
        return (D) this;
    }

    /**
     * A view that is not a TextView is still made visible but gets no text.
     */
    private void bindText(int viewId, CharSequence text) {
        View v = findView(viewId);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
        v.setVisibility(View.VISIBLE);
    }

    /**
     * 给指定view设置点击监听器，
     * 同时显示该view
     */
    private void bindClick(int viewId, final View.OnClickListener listener) {
        View v = findView(viewId);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener before dismissing, because dismiss clears this dialog's cached
                // views that a listener may read.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Defaults to true, so every bound view closes the dialog on click unless
                // dismissOnClick(false) was called.
                if (params.dismissOnClick) {
                    dismiss();
                }
            }
        });
        v.setVisibility(View.VISIBLE);
    }

    public D allowCancel(boolean allow) {
        params.cancelable = allow;
        return (D) this;
    }


    /**
     * Defaults keep the dialog cancelable by back key and outside touch, dismissing on any bound
     * click, with the default layout.
     */
    private class DialogParams {
        int layoutId = -1;
        //是否允许返回键来取消Dialog
        boolean cancelable = true;
        //是否在点击后就消失
        boolean dismissOnClick = true;
        //是否允许点击外侧区域，消失Dialog
        boolean cancelOutside = true;
    }
}

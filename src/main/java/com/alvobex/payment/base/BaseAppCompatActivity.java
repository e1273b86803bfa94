/*
 * Abstract base for the app's activities that runs a fixed setup sequence in onCreate: an optional
 * swipe layout binding, the content view from getLayout, registration in the ScreenManager stack,
 * then the hooks getExtraData, setWindowParams, initViews and initListener in that order.
 * Subclasses override only the hooks they need. onDestroy removes the activity from the same stack
 * it was pushed to in onCreate.
 */
package com.alvobex.payment.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alvobex.payment.activitystack.ScreenManager;
import com.alvobex.payment.utils.StatusBarUtil;
import com.alvobex.payment.widget.PayLoadingDialog;
import com.alvobex.payment.widget.SlideLayout;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Cleared in finish and onDestroy; any setting to true has to come from a subclass.
     */
    protected boolean isActive; // 当前Activity 是否处于活动状态

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected void getExtraData(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SlideLayout is bound before setContentView. isSlide returns true by default, so
        // subclasses return false to opt out.
        if (isSlide()) {
            new SlideLayout(this).bind();
        }
        Object layout = getLayout();
        // getLayout may return a layout resource id or a ready View; any other value, including
        // null, leaves the content view unset.
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // Each created activity is pushed here and popped in onDestroy, so the stack tracks live
        // instances.
        ScreenManager.getInstance().pushActivity(this);
        // Extras are read before initViews so views can be set up from them; both receive the same
        // launch intent.
        getExtraData(getIntent());
        setWindowParams();
        initViews(getIntent());
        initListener();
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
    }

    protected boolean isSlide(){
        return true;
    }

    protected abstract Object getLayout();

    protected void setWindowParams() {
        // On Lollipop and later the layout extends under a transparent status bar with light-mode
        // icons; on KitKat only the fullscreen flag is set, and older versions keep the default
        // window.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    protected boolean isStateBarTransparent() {
        return true;
    }

    protected int getStatusBarColor() {
        String colorStr = "#ffffff";
        return Color.parseColor(colorStr);
    }

    protected void initViews(Intent intent) {

    }

    public PayLoadingDialog initPayLoadingDialog(Context mContext) {
        PayLoadingDialog dialog = new PayLoadingDialog(mContext);
        return dialog;
    }

    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // Popped before super.onDestroy, matching the push in onCreate.
        ScreenManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        isActive = false;
        super.finish();
    }
}

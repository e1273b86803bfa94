package uniform.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import component.interfaces.IActivityTouch;
import component.interfaces.StorageInfo;

import uniform.custom.widget.SlideLayout;

/**
 * Base of the app's screens: onCreate sets the layout that getLayout gives (a layout id or a
 * View), makes it swipe-to-close unless isSlide says no, then runs initViews, the status bar
 * colour and initListener.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An Integer is a layout id and a View is set directly; anything else, null included, sets
        // no content, and initViews still runs.
        Object layout = getLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        if (isSlide()) {
            new SlideLayout(this).attachToDecor();
        }
        // Runs after the content is set so subclasses can find their views; the status bar colour
        // and initListener come after it.
        initViews(getIntent());
        setStatusBarColor();
        initListener();
    }

    /**
     * Every touch is shown to the registered activity-touch listener first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Looked up on every event; the listener sees the touch first, but what it does never
        // stops normal delivery.
        IActivityTouch activityTouch = StorageInfo.getInstance().getActivityTouch(StorageInfo.ACTIVITY_TOUCH_KEY);
        if (activityTouch != null) {
            activityTouch.dispatchTouchEvent(ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected abstract Object getLayout();

    protected boolean isSlide() {
        return true;
    }

    protected void initViews(Intent intent) {
    }

    protected void initListener() {
    }

    public void setStatusBarColor() {
    }

    /**
     * The content frame holding what setContentView placed.
     */
    public ViewGroup getRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }
}

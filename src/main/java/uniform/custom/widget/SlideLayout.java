/*
 * Lets the user close an Activity by dragging its page to the right. attachToDecor moves the
 * window's content view into this layout and puts the layout in the decor view;
 * onInterceptTouchEvent claims a drag once it is mostly horizontal and rightward beyond the touch
 * slop, onTouchEvent scrolls the layout to follow the finger, and on release a Scroller animates
 * either back to 0 or toward the right edge. computeScroll drives that animation each frame and
 * finishes the Activity when a closing animation ends.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import uniform.custom.R;

public class SlideLayout extends FrameLayout {
    private static final int ANIM_DURATION = 300;
    private Scroller scroller;
    private Activity activity;
    private float downX;
    private float downY;
    private float lastX;
    private float moveX;
    private float moveY;
    private int touchSlop;
    /**
     * 手指松开时开启滚动动画并置为true，动画结束且无需关闭页面时还原为false
     */
    private boolean settling;//表示正在处理该事件
    /**
     * 手指抬起时滑动距离超过阈值则置为true，滚动动画结束后关闭Activity
     */
    private boolean finishOnSettle;//表示手指抬起时，滑动距离超过阈值
    private float contentWidth;//contentView宽度
    private float closeRatio = 0.25f;//关闭阈值
    private ViewGroup decorView;
    private View contentView;

    /**
     * Requires an Activity context and throws otherwise; it also sets the decor view's background
     * color.
     */
    public SlideLayout(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            throw new RuntimeException("context must be a activity");
        }
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#59000000"));
    }

    /**
     * 绑定到decorView中
     */
    public void attachToDecor() {
        // Call after the Activity's content is in place, since child 0 of the decor view is moved
        // into this layout.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        //获取DecorView下唯一的View，也就是contentView
        contentView = decorView.getChildAt(0);
        decorView.removeView(contentView);
        addView(contentView);//将contentView视图添加到SlideLayout中
        setBackgroundColor(Color.TRANSPARENT);//设置背景色
        decorView.addView(this);//添加SlideLayout到decorView视图
    }

    /**
     * Active only between a release and the end of its settle animation; scrollTo plus invalidate
     * repeats until the Scroller reports finished.
     */
    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else {
            if (finishOnSettle) {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.slide_out);
            } else {
                settling = false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                lastX = moveX = event.getX();
                moveY = event.getY();
                //当手指滑动的距离，大于系统能够识别的滑动距离时，且向右滑动的距离大于系统识别的距离
                float totalMoveX = moveX - downX;
                float totalMoveY = moveY - downY;
                // Intercepts only a rightward drag whose horizontal distance exceeds both the
                // vertical distance and the touch slop; e.g. moving 30 px right and 5 px down with
                // slop 16 is taken, while 30 px left is not.
                if (Math.abs(totalMoveX) > Math.abs(totalMoveY) && totalMoveX > 0 && totalMoveX > touchSlop) {
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                return false;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        contentWidth = getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //停止未完成的滚动
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int action = event.getAction();
        switch (action) {
            //手指按下的时候存储downX, downY
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // Negative scroll values move the content right, so deltaX is subtracted; the
                // result is clamped to the range -contentWidth to 0.
                int deltaX = (int) (moveX - lastX);
                if (getScrollX() - deltaX > 0) {//不能越过起始位置
                    scrollTo(0, 0);
                } else if (getScrollX() - deltaX < -contentWidth) {// 超过边界就停止
                    scrollTo((int) -contentWidth, 0);
                } else {//正常的滑动
                    scrollBy(-deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                settling = true;
                // Example with contentWidth 1080: the threshold is 270, so a release at scrollX
                // -200 scrolls back to 0, while one at -400 sets finishOnSettle and scrolls by
                // -530 to end at -930, 150 px short of the full width, before the Activity
                // finishes.
                if (Math.abs(getScrollX()) < contentWidth * closeRatio) {//向右滑动距离小于关闭阈值
                    scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, ANIM_DURATION);
                    invalidate();
                } else {//向右滑动距离达到关闭阈值
                    finishOnSettle = true;
                    scroller.startScroll(getScrollX(), 0, -(int) (getScrollX() + contentWidth - 150), 0, ANIM_DURATION);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Updated for every event, so the next move delta is measured from this one.
        lastX = event.getX();
        return true;
    }
}

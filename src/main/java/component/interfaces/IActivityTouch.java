/*
 * Hook that receives every touch event dispatched by an Activity, together with that Activity.
 */
package component.interfaces;

import android.app.Activity;
import android.view.MotionEvent;

import java.io.Serializable;

/**
 * 监听所有的Activity的Touch事件接口
 */
public interface IActivityTouch extends Serializable {

    void dispatchTouchEvent(MotionEvent ev, Activity activity);

}

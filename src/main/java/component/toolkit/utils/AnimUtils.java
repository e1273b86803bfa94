/*
 * Attaches a render-thread backend to a ViewPropertyAnimator by reflection: a hidden platform
 * ViewPropertyAnimatorRT is built for the view and stored into the animator's private mRTBackend
 * field. Each reflective step catches any exception and logs it, so a failure leaves the animator
 * unchanged instead of throwing.
 */
package component.toolkit.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class AnimUtils {

    private static Object createViewPropertyAnimatorRT(View view) {
        Object viewPropertyAnimatorRT = null;
        Constructor constructor;
        try {
            Class mClass = Class.forName("android.view.ViewPropertyAnimatorRT");
            constructor = mClass.getDeclaredConstructor(new Class[]{View.class});
            constructor.setAccessible(true);
            viewPropertyAnimatorRT = constructor.newInstance(new Object[]{view});
        } catch (Exception e) {
            LogUtils.e("AnimUtils", "创建ViewPropertyAnimatorRT出错, 错误信息:" + e.toString());
        }
        return viewPropertyAnimatorRT;
    }

    public static void onStartBeforeBindRenderThread(ViewPropertyAnimator viewPropertyAnimator, View view) {
        // Nothing happens below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object viewPropertyAnimatorRT = createViewPropertyAnimatorRT(view);
            // Null means construction failed and was already logged, so the field is left as it
            // was.
            if (viewPropertyAnimatorRT != null) {
                setViewPropertyAnimatorRT(viewPropertyAnimator, viewPropertyAnimatorRT);
            }
        }
    }

    private static void setViewPropertyAnimatorRT(ViewPropertyAnimator viewPropertyAnimator, Object viewPropertyAnimatorRT) {
        try {
            Field field = ViewPropertyAnimator.class.getDeclaredField("mRTBackend");
            field.setAccessible(true);
            field.set(viewPropertyAnimator, viewPropertyAnimatorRT);
        } catch (Exception e) {
            LogUtils.e("AnimUtils", "设置ViewPropertyAnimatorRT出错, 错误信息:" + e.toString());
        }
    }
}

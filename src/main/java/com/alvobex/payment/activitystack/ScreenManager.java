/*
 * Keeps a stack of weak references to activities so that they can be finished together or
 * selectively without being kept alive. Activities are added by pushActivity, and the pop and
 * finish methods remove references and call finish(). Entries whose activity has been collected
 * can remain until an iterating method prunes them. The singleton and the stack are both static,
 * and the stack is created in the private constructor.
 */
package com.alvobex.payment.activitystack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * 屏幕管理类
 */
public class ScreenManager {
    /**
     * Weak references let activities that were destroyed without being popped be
     * garbage-collected; their entries then return null from get().
     */
    private static Stack<WeakReference<Activity>> activityStack;
    private static ScreenManager instance;

    private ScreenManager() {
        // The static stack is created here, so getInstance() must be called before any stack
        // method is used.
        activityStack = new Stack<WeakReference<Activity>>();
    }

    /**
     * 单例模式
     */
    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException on an empty stack. It can also return
        // null when the top activity has been collected.
        return activityStack.lastElement().get();
    }

    /**
     * 获取当前Activity的弱引用（堆栈中最后一个压入的）
     */
    public WeakReference<Activity> currentActivityWeakReference() {
        if (activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack != null) {
            // Each pass removes the top reference through popActivity(WeakReference), so the size
            // shrinks by one per pass. For example, three entries take three passes, and each live
            // activity that is not already finishing gets finish().
            while (activityStack.size() > 0) {
                WeakReference<Activity> refActivity = currentActivityWeakReference();
                if (refActivity == null) {
                    break;
                }
                popActivity(refActivity);
            }
        }
    }

    /**
     * 获取上一个Activity 的弱引用堆栈中倒数第二个压入的
     */
    public WeakReference<Activity> getPreviousActivityWeakReference() {
        if (activityStack.size() > 1) {
            // With three entries, indices 0 to 2, this returns index 1, the entry just below the
            // top.
            return activityStack.get(activityStack.size() - 2);
        } else {
            return null;
        }
    }

    /**
     * 获取上一个Activity 堆栈中倒数第二个压入的
     */
    public Activity getPreviousActivity() {
        if (activityStack.size() > 1) {
            return activityStack.get(activityStack.size() - 2).get();
        } else {
            return null;
        }
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void popActivity() {
        // Finishes the top activity but leaves its reference on the stack, and it throws when the
        // stack is empty.
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 压入Activity堆栈
     */
    public void pushActivity(Activity activity) {
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * 结束指定的Activity(重载)
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            Iterator<WeakReference<Activity>> it = activityStack.iterator();

            while (it.hasNext()) {
                // Stale entries are pruned only up to the match, because the loop breaks once the
                // activity is found; any stale entries above it remain.
                WeakReference reference = it.next();
                //如果引用为空或者 引用中的 activity 为空则从堆栈中删除
                if (reference == null || reference.get() == null) {
                    it.remove();
                    continue;
                }
                if (reference.get() == activity) {
                    it.remove();
                    break;
                }
            }
            // Finishes the activity even when it was not on the stack, but not one that is only
            // being recreated for a configuration change.
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
    }

    /**
     * 【重载】
     * 结束指定的Activity(重载)
     */
    public void popActivity(WeakReference<Activity> activityReference) {
        if (activityReference != null) {
            //删除activity 的弱引用
            activityStack.remove(activityReference);
        }

		/*
		 如果 activity 存在，而且状态并没有被销毁（或者正在被销毁），
		 则执行 finish()方法进行销毁。
		 */
        if (activityReference != null && activityReference.get() != null && !activityReference.get().isFinishing()) {
            activityReference.get().finish();
        }
    }

    /**
     * 结束除指定类之外的所有Activity
     */
    public void popActivityExcpetOne(Class cls) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            if (null == activityWeakReference || null == activityWeakReference.get()) {
                iterator.remove();
                continue;
            }
            // The classes must be exactly equal, so an instance of a subclass of cls is also
            // finished. Every instance of cls is kept, and stale entries are pruned along the way.
            if (!activityWeakReference.get().getClass().equals(cls)) {
                activityWeakReference.get().finish();
                iterator.remove();
            }
        }
    }

}

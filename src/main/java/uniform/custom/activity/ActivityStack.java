/*
 * Keeps a process-wide stack of weak references to open activities, newest on top, so code can
 * look up the top or previous screen and finish one, all, or all but one class. Entries are pushed
 * by addActivity and taken out by removeActivity or removeReference, and cleared references are
 * pruned during iteration.
 */
package uniform.custom.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    // 全局的栈数组
    private static Stack<WeakReference<Activity>> activityStack;

    /**
     * Creates the instance on first call; the static stack is allocated only then.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    // 构造方法,初始化栈
    private ActivityStack() {
        activityStack = new Stack<>();
    }

    public Activity getTopActivity() {
        // 从栈中获取最上面一个界面Activity
        if (activityStack.isEmpty()) {
            return null;
        }
        // A cleared top reference makes this return null even on a non-empty stack.
        WeakReference<Activity> weakActivity = activityStack.lastElement();
        return weakActivity.get();
    }

    /**
     * Adds a new reference on each call with no duplicate check, so adding one activity twice
     * leaves two entries.
     */
    public void addActivity(Activity activity) {
        // 保存到栈中
        activityStack.add(new WeakReference<>(activity));
    }

    public void finishAll() {
        if (activityStack == null) {
            return ;
        }
        // Each pass removes the top entry and finishes it if it is still alive, so activities
        // close newest first until the stack is empty.
        while (activityStack.size() > 0) {
            WeakReference<Activity> reference = getTopReference();
            if (reference == null) {
                return;
            }
            removeReference(reference);
        }
    }

    public Activity getPreviousActivity() {
        Activity preActivity = null;
        if (activityStack.size() > 1) {
            // With three entries, index 1 is the one just under the top.
            WeakReference<Activity> reference = activityStack.get(activityStack.size() - 2);
            preActivity = reference.get();
        }

        return preActivity;
    }

    public WeakReference<Activity> getPreviousReference() {
        // 当栈中的Activity大于1的时候
        if (activityStack.size() > 1) {
            // 从栈中获取倒数第二个界面
            return activityStack.get(activityStack.size() - 2);
        } else {
            // 栈中Activity只有一个或0个，返回null
            return null;
        }
    }

    public void finishTop() {
        // Only finishes the activity; its entry stays in the stack until removed.
        Activity top = getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    public void removeActivity(Activity activity) {

        if (activity == null) return;
        // Walks oldest first, pruning cleared references on the way, and stops at the first match,
        // so later duplicates stay.
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            if (reference == null || reference.get() == null) {
                //这里再做次清除，防止遗漏
                iterator.remove();
                continue;
            }
            if (reference.get() == activity) {
                iterator.remove();
                break;
            }
        }

        // Finishes the activity even when no entry matched it.
        if (!activity.isFinishing()) activity.finish();
    }

    public WeakReference<Activity> getTopReference() {
        if(activityStack.empty()) {
            return null;
        }
        // 从栈中获取最上面一个界面
        return activityStack.lastElement();
    }

    public void removeReference(WeakReference<Activity> reference) {
        if (reference != null) {
            activityStack.remove(reference);
        }
        if (reference == null || null == reference.get() || reference.get().isFinishing()) {
            return;
        }
        // 结束Activity
        reference.get().finish();
    }

    public void finishAllExcept(Class clazz) {

        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {

            WeakReference<Activity> next = iterator.next();

            if (next == null || next.get() == null) {//这里再做次清除，防止遗漏
                iterator.remove();
                continue;
            }

            // Exact class match: subclasses of clazz are finished, and every instance of clazz
            // itself is kept.
            if (!next.get().getClass().equals(clazz)) {
                next.get().finish();
                iterator.remove();
            }
        }

    }
}

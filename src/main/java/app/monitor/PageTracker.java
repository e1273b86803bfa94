/*
 * Tracks which page is on screen using a stack of ActivityRecord entries for activities that were
 * pushed and not yet removed; the top entry is treated as current. A record's pageName is the
 * activity name followed by the class of the first user-visible fragment at each nesting level,
 * joined by dashes, and its pageId and target belong to the deepest level. pushActivity and
 * removeActivity maintain the stack. checkStateChange rebuilds the top record and decides whether
 * to report a change, then updateCurrentState stores that page as current. fireIfChanged and
 * fireChange report to the ChangeListener, and nothing is stored or reported until one is set.
 */
package app.monitor;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.listener.ChangeListener;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import ui.activity.hook.model.ActivityRecord;

public class PageTracker {
    //当前Activity记录列表
    private static Stack<ActivityRecord> activityStack = null;
    //实例
    private static PageTracker instance = null;
    //最近的一个pv name
    private String currentPageName = "";
    /**
     * currentPageName and this id describe the page last stored by updateCurrentState.
     * removeActivity sets both to null, which makes fireIfChanged and fireChange skip until the
     * next store.
     */
    private String currentPageId = "";
    private ChangeListener changeListener;
    /**
     * Snapshot of the page last stored by updateCurrentState; it supplies the previous page's
     * values for the first listener call in fireIfChanged and fireChange.
     */
    private PageState lastState = new PageState();
    private boolean suppressed = false;
    /**
     * Set by fireIfChanged and fireChange and sent as the last argument of their four-argument
     * listener call; setSuppressed(true) resets it to null.
     */
    private String lastPageName = null;


    private PageTracker() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // The static stack is emptied whenever a tracker is built, so a new instance starts with
        // no records.
        activityStack.clear();
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }


    /**
     * 管理Activity
     */
    public void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityRecord newRecord = null;
        // If the top record is for this same activity, it is popped and pushed back, so returning
        // to a page keeps its record instead of stacking a duplicate; a second instance of the
        // class gets its own record.
        if (!activityStack.isEmpty() && activityStack.peek().activity == activity) {
            newRecord = activityStack.pop();
        }

        // A new record takes the activity's class name and hash. Only a FragmentActivity gets
        // pageName, pageId and target filled here; for other activities they stay null, so
        // updateCurrentState returns early until checkStateChange fills them.
        if (newRecord == null && activity != null) {
            //创建新的入栈
            newRecord = new ActivityRecord();
            newRecord.activity = activity;
            newRecord.className = PageNames.getActivityName(activity);
            newRecord.instanceId = (activity.hashCode()) + "";
            if (activity != null && activity instanceof FragmentActivity) {
                FragmentActivity act = (FragmentActivity) activity;
                FragmentManager fm = act.getSupportFragmentManager();
                String pageName = PageNames.getActivityName(activity);
                collectActivityState(fm, new StringBuffer(pageName), newRecord, activity);
            }
        }
        if (newRecord != null) {
            // Pushed before updateCurrentState, which reads the top of the stack.
            activityStack.add(newRecord);
            //更新当前正在显示的信息
            updateCurrentState();
        }
    }


    /**
     * 重置
     */
    public void reset() {
        if (activityStack != null) {
            activityStack.clear();
        }
        // Both statics are dropped, and the next getInstance builds a tracker with a fresh stack;
        // methods of the old instance that read the stack must not be called after this.
        activityStack = null;
        instance = null;
    }


    /**
     * 删除已经关闭的Activity
     *
     * @param activity 待删除的Activity。
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            //当前Activity在关闭之前要通知监听器
            fireIfChanged(false, false);
            if (activityStack.size() > 0) {
                Iterator<ActivityRecord> iterator = activityStack.iterator();
                // Removes every record for this activity, not only the top one.
                while (iterator.hasNext()) {
                    ActivityRecord record = (ActivityRecord) iterator.next();
                    if (record.activity == activity) {
                        iterator.remove();
                    }
                }
            }
            //重置当前页面
            currentPageName = null;
            currentPageId = null;
        }
    }

    /**
     * 尝试通知的状态监听器
     */
    public void notifyIfVisible(Activity activity) {
        if (ActivityFilter.accept(activity)) {
            if (!suppressed && changeListener != null) {
                changeListener.c();
            }
        }
    }

    /**
     * 设置是否暂停页面变化通知
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        // Turning suppression on clears lastPageName, so the next four-argument listener call gets
        // null as its last value.
        if (suppressed) {
            lastPageName = null;
        }
    }

    /**
     * 更新当前正在显示状态
     */
    public void updateCurrentState() {
        // Returns early when there is no record, listener or target, leaving the stored page
        // unchanged.
        ActivityRecord record = getCurrentRecord();
        if (record == null || changeListener == null) {
            return;
        }

        if (record.target == null) {
            return;
        }

        // Both target kinds and both catch paths store the same values: a null referrer, the
        // record's page name, the current time and the previously stored name.
        if (record.target instanceof Activity) {
            try {
                Activity document = ((Activity) record.target);
                String referrer = null;
                if (!TextUtils.isEmpty(referrer)) {
                    lastState.referrer = null;
                    lastState.pageName = record.pageName;
                    lastState.timestamp = (System.currentTimeMillis());
                    lastState.previousName = currentPageName;
                } else {
                    lastState.referrer = (null);
                    lastState.pageName = (record.pageName);
                    lastState.timestamp = (System.currentTimeMillis());
                    lastState.previousName = currentPageName;
                }
            } catch (Exception e) {
                lastState.referrer = (null);
                lastState.pageName = (record.pageName);
                lastState.timestamp = (System.currentTimeMillis());
                lastState.previousName = currentPageName;
            }
        } else if (record.target instanceof Fragment) {
            try {
                Fragment fragment = ((Fragment) record.target);
                String referrer = null;
                if (!TextUtils.isEmpty(referrer)) {
                    lastState.referrer = null;
                    lastState.pageName = record.pageName;
                    lastState.timestamp = (System.currentTimeMillis());
                    lastState.previousName = currentPageName;
                } else {
                    lastState.referrer = (null);
                    lastState.pageName = (record.pageName);
                    lastState.timestamp = (System.currentTimeMillis());
                    lastState.previousName = currentPageName;
                }
            } catch (Exception e) {
                lastState.referrer = (null);
                lastState.pageName = (record.pageName);
                lastState.timestamp = (System.currentTimeMillis());
                lastState.previousName = currentPageName;
            }
        }
        // Overwritten only after lastState.previousName has taken the old name; doing this first
        // would make a page its own predecessor.
        currentPageName = record.pageName;
        currentPageId = record.pageId;
    }


    /**
     * 获取最新视图状态
     */
    public void checkStateChange(boolean force) {
        ActivityRecord record = getCurrentRecord();
        // The top record's name and id are read before it is refreshed, because the collect
        // methods overwrite that same record in place.
        String curPageName = null;
        String curPageId = null;
        Activity fm = null;
        if (record != null) {
            curPageId = record.pageId;
            curPageName = record.pageName;
            fm = record.activity;
        }
        // Only the top record is rebuilt: a FragmentActivity through its visible fragment path,
        // and any other activity as a page of its own.
        if (fm != null) {
            if (record != null) {
                if (fm instanceof FragmentActivity) {
                    Activity act = (Activity) fm;
                    FragmentManager fmx = ((FragmentActivity) fm).getSupportFragmentManager();
                    String pageName = PageNames.getActivityName(act);
                    collectActivityState(fmx, new StringBuffer(pageName), record, act);
                } else {
                    record.pageName = PageNames.getActivityName(fm);
                    record.pageId = (fm.hashCode()) + "";
                    record.target = fm;
                }
            }
        }

        ActivityRecord newRecord = getCurrentRecord();
        if (newRecord != null) {
            String newPageName = newRecord.pageName;
            // A change fires when the new path does not start with the old one, e.g.
            // "a.Main-a.Home" to "a.Main-a.Feed", when the path is equal but the id differs, or
            // when no old name existed. Going from "a.Main" to "a.Main-a.Home" only extends the
            // path, so nothing fires. fireChange gets the old name and id, and force=true makes it
            // return at once.
            if (!TextUtils.isEmpty(curPageName) && !newPageName.startsWith(curPageName)) {
                //父页面不同
                fireChange(true, force, curPageName, curPageId);
            } else if (!TextUtils.isEmpty(curPageName) && newPageName.equals(curPageName) && !curPageId.equals(newRecord.pageId)) {
                fireChange(true, force, curPageName, curPageId);
            } else if (TextUtils.isEmpty(curPageName)) {
                fireChange(true, force, curPageName, curPageId);
            }
            //确定当前的视图state
            updateCurrentState();
        }
    }


    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 获取当前正在显示的record
     */
    public ActivityRecord getCurrentRecord() {
        // Returns the top without popping it, or null on an empty stack; the stack is null after
        // reset, so call this on a fresh getInstance result.
        if (activityStack.size() > 0) {
            ActivityRecord mActivityRecord = activityStack.peek();
            return mActivityRecord;
        }
        return null;
    }


    /**
     * Fragment全路径的收集
     */
    private void collectActivityState(FragmentManager fm, StringBuffer action, ActivityRecord record, Activity activity) {
        if (record == null || activity == null) {
            return;
        }
        // The first non-null fragment whose user-visible hint is set is taken as shown. Its class
        // joins the path after a dash, and the search continues in its child manager. With no such
        // fragment, no list or no manager, the activity becomes the target, with its own hash as
        // the id.
        if (fm != null) {
            List<Fragment> mFragments = fm.getFragments();
            if (mFragments != null && mFragments.size() > 0) {
                Fragment mCurrentFragment = null;
                for (int i = 0; i < mFragments.size(); i++) {
                    if (mFragments.get(i) != null && mFragments.get(i).getUserVisibleHint()) {
                        mCurrentFragment = mFragments.get(i);
                        break;
                    }
                }
                if (mCurrentFragment != null) {

                    action.append("-");
                    // StringBuffer appends a null name as the text "null".
                    action.append(PageNames.getClassName(mCurrentFragment));
                    FragmentManager mFragmentManager = mCurrentFragment.getChildFragmentManager();
                    collectFragmentState(mFragmentManager, action, record, mCurrentFragment);
                } else {
                    record.pageName = action.toString();
                    record.pageId = (activity.hashCode()) + "";
                    record.target = activity;
                }

            } else {
                record.pageName = action.toString();
                record.pageId = (activity.hashCode()) + "";
                record.target = activity;
            }
        } else {
            record.pageName = action.toString();
            record.pageId = (activity.hashCode()) + "";
            record.target = activity;
        }

    }

    /**
     * Fragment全路径的收集
     */
    private void collectFragmentState(FragmentManager fm, StringBuffer action, ActivityRecord record, Fragment fragment) {
        if (record == null || fragment == null) {
            return;
        }
        // Same search one level down; the deepest fragment with no visible child becomes the
        // target. For example, a.Main showing a.Home, which holds a.Feed, gives pageName
        // "a.Main-a.Home-a.Feed", with the a.Feed hash as pageId and a.Feed as target.
        if (fm != null) {
            List<Fragment> mFragments = fm.getFragments();
            if (mFragments != null && mFragments.size() > 0) {
                Fragment mCurrentFragment = null;
                for (int i = 0; i < mFragments.size(); i++) {
                    if (mFragments.get(i).getUserVisibleHint()) {
                        mCurrentFragment = mFragments.get(i);
                        break;
                    }
                }
                if (mCurrentFragment != null) {
                    action.append("-");
                    action.append(PageNames.getClassName(mCurrentFragment));
                    FragmentManager mFragmentManager = mCurrentFragment.getChildFragmentManager();
                    collectFragmentState(mFragmentManager, action, record, mCurrentFragment);
                } else {
                    record.pageName = action.toString();
                    record.pageId = (fragment.hashCode()) + "";
                    record.target = fragment;
                }
            } else {
                record.pageName = action.toString();
                record.pageId = (fragment.hashCode()) + "";
                record.target = fragment;
            }
        } else {
            record.pageName = action.toString();
            record.pageId = (fragment.hashCode()) + "";
            record.target = fragment;
        }
    }


    public void fireIfChanged(boolean shouldLaunchActivity, boolean forceReplace) {
        ActivityRecord record = getCurrentRecord();
        if (record != null && changeListener != null) {
            // The listener is called only when not forced and the stored current page equals the
            // top record by both name and id; lastPageName then takes the record's name.
            if (!forceReplace) {
                //判断当前全路径和前一个全路径是否一致
                if (!TextUtils.isEmpty(currentPageName) && !TextUtils.isEmpty(currentPageId)) {
                    if (currentPageName.equals(record.pageName) && currentPageId.equals(record.pageId)) {
                        //当前Page和上个View是同一个
                        //1 先保存上面一个页面的接口数据
                        changeListener.a(lastState.pageName, lastState.timestamp, lastState.referrer, lastPageName);
                        //2 开启当前页面的接口数据
                        changeListener.a(record.pageName, System.currentTimeMillis());
                        lastPageName = record.pageName;
                    }
                }
            }
        }
    }

    /**
     * Fragment变化
     *
     * @param shouldLaunchActivity
     * @param forceReplace
     * @param currentPageName
     * @param currentPageId
     */
    public void fireChange(boolean shouldLaunchActivity, boolean forceReplace, String currentPageName, String currentPageId) {
        // The parameters shadow the fields: the unqualified names are the page passed in, and the
        // this-prefixed ones are the page stored by updateCurrentState. Nothing reaches the
        // listener when forced or when either pair is empty.
        if (changeListener == null) {
            return;
        }
        //需要中断
        if (forceReplace) {
            return;
        }
        if (TextUtils.isEmpty(currentPageName) || TextUtils.isEmpty(currentPageId)) {
            return;
        }

        if (TextUtils.isEmpty(this.currentPageName) || TextUtils.isEmpty(this.currentPageId)) {
            return;
        }

        // The listener is called only when the passed page matches the stored one.
        // checkStateChange passes the name and id it read before refreshing, and these equal the
        // stored pair when updateCurrentState last stored that record.
        if (currentPageName.equals(this.currentPageName) && currentPageId.equals(this.currentPageId)) {
            //当前Page和上个View是同一个
            //1 先保存上面一个页面的接口数据
            changeListener.a(lastState.pageName, lastState.timestamp, lastState.referrer, lastPageName);
            //2 开启当前页面的接口数据
            changeListener.a(currentPageName, System.currentTimeMillis());
        } else if (TextUtils.isEmpty(this.currentPageName) || TextUtils.isEmpty(this.currentPageId)) {
            //1 先保存上面一个页面的接口数据
            changeListener.a(lastState.pageName, lastState.timestamp, lastState.referrer, lastPageName);
            //2 开启当前页面的接口数据
            changeListener.a(currentPageName, System.currentTimeMillis());
        }
        // Set to the passed name whenever the guards above are passed, whether or not the listener
        // was called.
        lastPageName = currentPageName;

    }

    /**
     * Values stored by updateCurrentState; timestamp is the System.currentTimeMillis reading taken
     * at that moment.
     */
    class PageState {
        public String pageName;
        public String previousName;
        public long timestamp = 0;
        public String referrer;
    }


}

/*
 * Tracks which page is on screen by keeping a static stack of activity records, one per started
 * activity instance. For the top record it builds a dash-joined path that starts at the activity
 * and goes down through nested visible fragments. onActivityStarted pushes or reuses the top
 * record and resolves its path. refreshPage recomputes the path in place and reports the previous
 * page through reportPageSwitch when the name or id changed. onActivityDestroyed reports the
 * current page, then drops the activity's records. updatePageState copies the top record into
 * pageState and stores its name and id in lastPath and lastId, which both report methods compare
 * against before calling the listener.
 */
package app.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.listener.ChangeListener;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import ui.activity.hook.model.ActivityRecord;

/**
 *
 * 页面记录器
 *
 */
public class PageTracker2 {
    /**
     * Created lazily by the first getInstance call; every caller then shares it.
     */
    private static PageTracker2 instance;
    /**
     * Static, so it outlives a single instance; the constructor clears it, so a new instance
     * always starts with an empty stack.
     */
    private static Stack<ActivityRecord> pageStack;
    /**
     * Name and id of the page last copied into pageState; both become null when an activity is
     * destroyed, which blocks reporting until updatePageState runs again.
     */
    private String lastPath = "";
    private String lastId="";
    private PageState pageState = new PageState();
    private ChangeListener listener;
    private boolean suspended = false;
    /**
     * Page name last passed to the listener as the newly current page; handed back as the previous
     * path on the next report, and reset to null when suspended.
     */
    private String reportedPath = null;
    // 屏幕的尺寸
    private int screenWidth = -1;
    /**
     * Stays -1 until the first onActivityStarted; with -1, isInScreen returns false even for an
     * empty rect (0 > -1), so no fragment counts as on screen before that.
     */
    private int screenHeight = -1;


    private PageTracker2() {
        if (null == pageStack) {
            pageStack = new Stack<>();
        }
        pageStack.clear();
    }

    public static PageTracker2 getInstance() {
        if (null == instance) {
            instance = new PageTracker2();
        }
        return instance;
    }

    public void setSuspended(boolean wasSuspended) {
        suspended = wasSuspended;
        if (suspended) {
            reportedPath = null;
        }
    }

    /**
     * Calls listener.c only when ActivityChecker.check accepts the activity, tracking is not
     * suspended and a listener is set.
     */
    public void onActivityVisible(Activity activity) {
        if (ActivityChecker.check(activity) && !suspended && null != listener) {
            listener.c();
        }
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    //当前activity生命周期进入到start状态。对activity入栈
    public void onActivityStarted(Activity activity) {
        // A null activity leaves the stack and the screen size untouched.
        if (activity == null)
            return;

        // The screen bounds are read at every start, so a rotation is taken into account.
        WindowManager windowManager = activity.getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Matching is by instance: the same activity on top reuses its record, and a new instance
        // of the same class pushes its own.
        ActivityRecord record = null;
        //栈顶元素是此activity则判定以后开始 后台运行
        if (!pageStack.isEmpty() && pageStack.peek().activity == activity) {
            //取出上次被后台的activity
            record = pageStack.pop();
        }
        //新的activtiy 或者 直接打开
        if (record == null && activity != null) {
            // A fresh record is built only when the top of the stack is not this instance;
            // instanceId is the activity's hashCode as a decimal string.
            record = new ActivityRecord();
            //ActivityRecord类 包含一个activity 对象  一个类名用于标志页面话类 地址对应的id；
            record.activity = activity;
            record.className = PageNames.getActivityName(activity);
            record.instanceId = "" + activity.hashCode();

            // Only a FragmentActivity gets pageName, pageId and target here; any other activity's
            // record is pushed with target unset, so updatePageState skips it until refreshPage
            // fills it.
            if (activity != null && activity instanceof FragmentActivity) {
                buildPagePath(((FragmentActivity) activity).getSupportFragmentManager(), new StringBuffer(PageNames.getActivityName(activity)), record, activity);
            }
        }
        //得到Activity页单的页面
        if (record != null) {
            // A reused record is pushed back, so it becomes the top again after the pop above.
            pageStack.add(record);
            updatePageState();
        }
    }

    /**
     * Returns without touching pageState when there is no top record, no listener, or the record
     * has no target yet.
     */
    public void updatePageState() {
        ActivityRecord record = getTopRecord();
        if (record == null || listener == null)
            return;

        // target is set only by buildPagePath, resolvePagePath or refreshPage; it is the deepest
        // fragment on the page, or the activity when none was found.
        Object observer = record.target;
        if (observer == null) {
            return;
        }

        if (observer instanceof Activity) {
            Activity activity = (Activity) observer;
            CharSequence activityTitle = null;
            try {
                if (!TextUtils.isEmpty(activityTitle)) {
                    pageState.title = activityTitle.toString();
                    pageState.name = record.pageName;
                    pageState.timestamp = System.currentTimeMillis();
                    pageState.path = lastPath;
                } else {
                    pageState.title = null;
                    pageState.name = record.pageName;
                    pageState.timestamp = System.currentTimeMillis();
                    pageState.path = lastPath;
                }
            } catch (Exception e) {
                pageState.title = null;
                pageState.name = record.pageName;
                pageState.timestamp = System.currentTimeMillis();
                pageState.path = lastPath;
            }
        } else if (observer instanceof Fragment) {
            Fragment fragment = (Fragment) observer;
            CharSequence fragTitle = null;
            try {
                if (!TextUtils.isEmpty(fragTitle)) {
                    pageState.title = fragTitle.toString();
                    pageState.name = record.pageName;
                    pageState.timestamp = System.currentTimeMillis();
                    pageState.path = lastPath;
                } else {
                    pageState.title = null;
                    pageState.name = record.pageName;
                    pageState.timestamp = System.currentTimeMillis();
                    pageState.path = lastPath;
                }
            } catch (Exception e) {
                pageState.title = null;
                pageState.name = record.pageName;
                pageState.timestamp = System.currentTimeMillis();
                pageState.path = lastPath;
            }
        }
        // Runs after pageState.path was set, so path keeps the previous page name. For example,
        // with lastPath "MainActivity-HomeFragment" and a new record "MainActivity-ListFragment",
        // path gets the Home name and lastPath then becomes the List name.
        lastPath = record.pageName;
        lastId = record.pageId;
    }

    /**
     * Activity onDestroyed 生命周期
     *
     * @param activity activity实例
     */
    public void onActivityDestroyed(Activity activity) {
        if (pageStack == null || activity == null)
            return;

        // Reports before removal, while the top record can still match lastPath and lastId.
        reportCurrentPage(false, false);// 上报

        // Removes every record that holds this instance, not only the top one; iterator.remove
        // keeps the iteration valid while the stack shrinks.
        if (pageStack.size() > 0) {
            Iterator<ActivityRecord> iterator = pageStack.iterator();
            while (iterator.hasNext()) {
                ActivityRecord record = iterator.next();
                if (record.activity == activity) {
                    iterator.remove();
                }
            }
        }

        lastPath = null;
        lastId = null;
    }

    /**
     * @param activityInited 是否实在加载activity是调用的方法
     * @param requireInScreen 是否需要这个view在屏幕中，ViewPager时 显然多个fragment会存在于界面中， 但不希望多个 但多数情况下ViewPager只展示一个view
     */
    public void refreshPage(boolean activityInited, String tag, boolean requireInScreen, FragmentManager sfragmentManager) {
        // The previous name and id are captured first because the path methods overwrite them on
        // the same record object.
        ActivityRecord record = getTopRecord();
        Activity activity = null;
        String lastPageName = null;
        String lastPageId = null;
        if (record != null) {
            lastPageId = record.pageId;
            lastPageName = record.pageName;
            activity = record.activity;
        }

        if (activity != null && record != null) {
            if (activity instanceof FragmentActivity) {
                // On activity init the path is rebuilt from the activity name. Otherwise
                // resolvePagePath starts from the given fragment manager with an empty buffer, so
                // the name holds fragment names only, with no activity prefix.
                if (activityInited) {
                    buildPagePath(((FragmentActivity) activity).getSupportFragmentManager(),
                            new StringBuffer(PageNames.getActivityName(activity)), record, activity);
                } else {
                    resolvePagePath(sfragmentManager, new StringBuffer(), record, activity, tag, requireInScreen);
                }
            } else {
                // A plain Activity has no support fragments, so the page is the activity itself.
                record.pageName = PageNames.getActivityName(activity);
                record.pageId = "" + activity.hashCode();
                record.target = activity;
            }
        }
        ActivityRecord record1 = getTopRecord();
        if (record1 != null) {
            // Reports when the new name does not extend the old one, for example "Main-A" to
            // "Main-B". "Main-A" to "Main-A-Child" does not report, because it starts with the old
            // name.
            if (!TextUtils.isEmpty(lastPageName) && !record1.pageName.startsWith(lastPageName)) {
                reportPageSwitch(true, activityInited, lastPageName, lastPageId);
            } else if (!TextUtils.isEmpty(lastPageName) && record1.pageName.equals(lastPageName) && !lastPageId.equals(record1.pageId)) {

                reportPageSwitch(true, activityInited, lastPageName, lastPageId);
            } else if (TextUtils.isEmpty(lastPageName)) {

                reportPageSwitch(true, activityInited, lastPageName, lastPageId);
            }
            // Runs after the switch report, so the report still sees the old pageState.
            updatePageState();
        }
    }

    /**
     * 向上检测 当前view 是否加load过fragment
     */
    private boolean viewMatches(View compareView, String oriTAG) {
        // Walks from the given view up through its View parents and returns true when any level's
        // hashCode, as a decimal string, equals oriTAG. It stops with false at the first parent
        // that is not a View.
        if (compareView == null) return false;
        boolean isIdUsed;
        View currentView = compareView;
        while (true) {
            isIdUsed = true;
            if (currentView == null) {
                break;
            }
            if (currentView.getId() == -1 || currentView.getId() != android.R.id.content) {
                // 使用View-HashCode
                isIdUsed = false;
            }
            // Both branches yield the hashCode string, so isIdUsed does not change what is
            // compared.
            String gatherTag = isIdUsed ? String.valueOf(currentView.hashCode()) : String.valueOf(currentView.hashCode());
            if (oriTAG.equals(gatherTag)) {
                return true;
            }
            if (currentView.getParent() instanceof View) {
                currentView = (View) currentView.getParent();
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * 按tag找到可见的Fragment，逐层拼接页面路径
     */
    private void resolvePagePath(FragmentManager fragmentManager, StringBuffer buffer,
                                 ActivityRecord recd, Object fragTarget, String tag, boolean requireInScreen) {
        // Recursive descent. At each level it takes the first fragment that has a user-visible
        // hint and a view, and whose container view (or one of its ancestors) matches tag; with
        // requireInScreen the fragment's view must also pass isInScreen.
        if (recd == null || fragTarget == null) {
            return ;
        }
        // The end of the descent: the record takes the path built so far, the id and target come
        // from the deepest object reached.
        if (fragmentManager == null) {
            recd.pageName = buffer.toString();
            recd.pageId = fragTarget.hashCode() + "";
            recd.target = fragTarget;
            return ;
        }

        Fragment targetFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // ActivityRecord 每一个Fragment又会有自己的FragManaegr;
                if (fragments.get(i) == null)
                    continue;
                //该fragment对用户可见 hint在add elese replace功能后可能会改变
                if (fragments.get(i).getUserVisibleHint()
                        && fragments.get(i).getView() != null
                        && viewMatches((View) fragments.get(i).getView().getParent(), tag)
                ) {
                    //屏幕内的 判断该fragment的Vei是否在屏幕内
                    if (!requireInScreen) {
                        // Without requireInScreen the first matching fragment in the manager's
                        // list wins, even if several pages share a tagged container.
                        targetFragment = fragments.get(i);
                        break;
                    }
                    if (isInScreen(fragments.get(i).getView())) {
                        targetFragment = fragments.get(i);
                        break;
                    }
                }
            }
        }

        if (targetFragment != null) {
            // A dash goes in only when the buffer already holds a name, so the first fragment name
            // has no leading dash.
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append("-");
            }
            buffer.append(PageNames.getClassName(targetFragment));
            // The same tag is checked again inside the child manager, so nested fragments are kept
            // only while their containers still sit under the tagged view.
            resolvePagePath(targetFragment.getChildFragmentManager(), buffer, recd, targetFragment, tag, requireInScreen);
        } else {
            // 新的跟加载的fragManager中没有
            recd.pageName = buffer.toString();
            recd.pageId = fragTarget.hashCode() + "";
            recd.target = fragTarget;
        }
    }

    /**
     * 沿可见且在屏幕内的Fragment逐层拼接页面路径
     */
    private void buildPagePath(FragmentManager fragmentManager, StringBuffer buffer, ActivityRecord record, Object target) {
        // Same descent as resolvePagePath, but it picks the first fragment that is user-visible
        // and on screen, with no tag check.
        if (record == null || target == null)
            return;
        if (fragmentManager == null) {
            record.pageName = buffer.toString();
            record.pageId = target.hashCode() + "";
            record.target = target;
            return;
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment unHiddenFragment = null;
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) == null)
                    continue;
                if (fragmentList.get(i).getUserVisibleHint() && fragmentList.get(i).getView() != null) {
                    if (isInScreen(fragmentList.get(i).getView())) {
                        unHiddenFragment = fragmentList.get(i);
                        break;
                    }
                }
            }
        }
        if (unHiddenFragment != null) {
            // Always prefixed with a dash because the buffer starts with the activity name, for
            // example "MainActivity-HomeFragment-FeedFragment".
            buffer.append("-");
            buffer.append(PageNames.getClassName(unHiddenFragment));
            buildPagePath(unHiddenFragment.getChildFragmentManager(), buffer, record, unHiddenFragment);
        } else {
            // When no fragment qualifies, the id and target are the deepest fragment reached, or
            // the activity itself at the top level.
            record.pageName = buffer.toString();
            record.pageId = target.hashCode() + "";
            record.target = target;
        }
    }

    /**
     * 栈顶页面仍是上次记录的页面时上报
     */
    public void reportCurrentPage(boolean needTrigger, boolean activityInit) {
        ActivityRecord record = getTopRecord();
        if (record == null || listener == null) {
            return;
        }
        // Nothing is reported during activity init.
        if (activityInit) {
            return;
        }
        if (!TextUtils.isEmpty(lastPath)
                && !TextUtils.isEmpty(lastId)) {
            // Reports only when the top record is still the page updatePageState last recorded.
            // Then listener.a gets the stored pageState with the previous reportedPath, followed
            // by the current name and time, and reportedPath moves to the current name.
            if (lastPath.equals(record.pageName) && lastId.equals(record.pageId)) {
                listener.a(pageState.name, pageState.timestamp, pageState.title ,reportedPath);
                listener.a(record.pageName, System.currentTimeMillis());
                reportedPath = record.pageName;
            }
        }

    }

    /**
     * 屏幕切换
     */
    public void reportPageSwitch(boolean needTrigger, boolean activityInit, String currentName, String crrentId) {
        if (listener == null) {
            return;
        }
        if (activityInit) {
            return;
        }
        // Reports only when the given previous page equals lastPath and lastId, that is, when it
        // is the page that pageState currently describes.
        if(!TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(crrentId)) {
            if(!TextUtils.isEmpty(lastPath) && !TextUtils.isEmpty(lastId)) {
                if(currentName.equals(lastPath)&&crrentId.equals(lastId)){
                    listener.a(pageState.name, pageState.timestamp, pageState.title,reportedPath);
                    listener.a(currentName, System.currentTimeMillis());
                } else if (TextUtils.isEmpty(lastPath) || TextUtils.isEmpty(lastId)) {
                    ChangeListener changeListener = listener;
                    PageState pageState = this.pageState;
                    changeListener.a(pageState.name, pageState.timestamp, pageState.title, reportedPath);
                    listener.a(currentName, System.currentTimeMillis());
                }
                // reportedPath moves to currentName whenever lastPath and lastId are non-empty,
                // whether or not a report was made.
                reportedPath = currentName ;
            }
        }
    }

    /**
     * Returns null on an empty stack; any exception thrown by peek is also turned into null.
     */
    public ActivityRecord getTopRecord() {
        ActivityRecord record = null;
        if (pageStack.size() > 0) {
            try {
                record = pageStack.peek();
            } catch (Exception e) {
                record = null;
            }
        }
        return record;
    }

    /**
     * Snapshot filled by updatePageState; path holds the page name recorded before this one.
     */
    class PageState {
        public String name;
        public long timestamp;
        public String title;
        public String path;
    }

    /**
     * Reads the view's visible rect in screen coordinates and requires every edge to lie within 0
     * to screenWidth and 0 to screenHeight. With a 1080x1920 screen, the rect (0,1800,1080,2000)
     * fails because its bottom is beyond 1920.
     */
    private boolean isInScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return !(rect.left < 0 || rect.top < 0 || rect.right < 0 || rect.bottom < 0
                || rect.left > screenWidth || rect.top > screenHeight || rect.right > screenWidth || rect.bottom > screenHeight);
    }
}

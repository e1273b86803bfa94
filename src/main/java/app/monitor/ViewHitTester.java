/*
 * Finds the view that a touch point lands on inside an activity or dialog window, and describes
 * it. collectHits walks the view tree from the root, going only into children that contain the
 * point, and records a ViewRecord for each clickable or touch-intercepting candidate.
 * findClickableHit then pops these records from the most recently recorded backwards to choose the
 * receiver, and narrows an AdapterView to the item under the point. The hit's tag becomes a page
 * path for an activity, or the dialog's class name. buildClickTargetNamed turns a hit into a
 * PageRecord. The visibility field of a hit marks its container: 1 for an AdapterView child, 2 for
 * a ViewPager child, 0 otherwise.
 */
package app.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

import ui.activity.hook.model.PageRecord;
import ui.activity.hook.model.TouchPoint;
import ui.activity.hook.model.ViewRecord;

public class ViewHitTester {

    public static PageRecord buildClickTarget(ViewRecord hit) {
        return buildClickTargetNamed(hit, null);
    }

    /**
     * Calls AdapterView.getPositionForView reflectively, with the view's parent as receiver. It
     * returns 0 when the call fails or reports INVALID_POSITION, so 0 also stands for "unknown".
     */
    private static int getAdapterPosition(View view) {
        int index = 0;
        try {
            Class<?>[] parameters = new Class<?>[]{View.class};
            Method m1 = AdapterView.class.getDeclaredMethod("getPositionForView", parameters);
            if (m1 != null) {
                m1.setAccessible(true);
                if (view != null) {
                    ViewParent parent = view.getParent();
                    Object r = m1.invoke(parent, view);
                    if (r != null) {
                        int rtnIndex = Integer.parseInt(r.toString());
                        if (rtnIndex != AdapterView.INVALID_POSITION) {
                            index = rtnIndex;
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Calls ViewPager.infoForChild reflectively and reads the returned object's "position" field.
     * Any Throwable, including a parent that is not a ViewPager, or a negative position, yields 0.
     */
    private static int getViewPagerPosition(View view) {
        int position = 0;
        try {
            ViewPager viewPager = (ViewPager) view.getParent();
            Class<?>[] parameters = new Class<?>[]{View.class};
            Method m1 = ViewPager.class
                    .getDeclaredMethod("infoForChild", parameters);
            if (m1 != null) {
                m1.setAccessible(true);
                Object r = m1.invoke(viewPager, view);
                if (r != null) {
                    Field position_field = r.getClass().getDeclaredField(
                            "position");
                    if (position_field != null) {
                        position_field.setAccessible(true);
                        int mPosition = position_field.getInt(r);
                        if (mPosition >= 0) {
                            position = mPosition;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return position;
    }

    private static ViewRecord createHitForView(View view) {
        return createHit(view, 0);
    }

    /**
     * Returns "NO_ID" for a null view, for a view without an id (-1), or when the resource lookup
     * throws, as it can for ids created at runtime.
     */
    private static String getResourceName2(View v) {
        if (v == null || v.getId() == -1) {
            return "NO_ID";
        } else {
            try {
                return v.getResources().getResourceName(v.getId());
            } catch (Exception ex) {
                return "NO_ID";
            }
        }
    }

    /**
     * Reads private listener fields by reflection. An ExpandableListView counts if either its
     * child or its group click listener is set; any other AdapterView counts if its item click
     * listener is set. Every other view, and any failed reflection, gives false.
     */
    private static boolean hasClickListener(View view) {
        if (view instanceof ExpandableListView) {
            try {
                Field f1 = ExpandableListView.class
                        .getDeclaredField("mOnChildClickListener");
                if (f1 != null) {
                    f1.setAccessible(true);
                    ExpandableListView.OnChildClickListener f = (ExpandableListView.OnChildClickListener) f1
                            .get(view);
                    if (f != null) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
            try {
                Field f1 = ExpandableListView.class
                        .getDeclaredField("mOnGroupClickListener");
                if (f1 != null) {
                    f1.setAccessible(true);
                    ExpandableListView.OnGroupClickListener f = (ExpandableListView.OnGroupClickListener) f1
                            .get(view);
                    if (f != null) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
        } else if (view instanceof AdapterView) {
            try {
                Field f1 = AdapterView.class
                        .getDeclaredField("mOnItemClickListener");
                if (f1 != null) {
                    f1.setAccessible(true);
                    AdapterView.OnItemClickListener f = (AdapterView.OnItemClickListener) f1
                            .get(view);
                    if (f != null) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A non-empty name overrides the hit's tag as the page name.
     */
    public static PageRecord buildClickTargetNamed(ViewRecord hit, String name) {
        if (hit == null) {
            return null;
        }
        PageRecord target = new PageRecord();

        if (!TextUtils.isEmpty(name)) {
            target.pageName = name;
        } else {
            target.pageName = hit.tag;
        }

        // For a list item (1) or a pager page (2), the record describes the parent container and
        // stores the hit view's position in it; for any other hit it describes the view itself.
        if (hit.visibility == 1) {
            View parent = (View)hit.view.getParent();
            target.timestamp = getViewClassName(parent);
            target.referrer = getResourceName2(parent);
            target.previousName = getAdapterPosition(hit.view);
        } else if (hit.visibility == 2) {
            View parent = (View)hit.view.getParent();
            target.timestamp = getViewClassName(parent);
            target.referrer = getResourceName2(parent);
            target.previousName = getViewPagerPosition(hit.view);
        } else {
            target.timestamp = getViewClassName(hit.view);
            target.referrer = getResourceName2(hit.view);
        }
        return target;
    }

    /**
     * @return Class Name  null if class name is Localized;
     */
    private static String getViewClassName(View view) {
        // view must be non-null; getCanonicalName gives null for anonymous or local classes.
        Class<?> viewCls = view.getClass();
        return viewCls.getCanonicalName();
    }

    /**
     * Returns the root of the window's decor view, or null when the window or decor view is
     * missing or any step throws.
     */
    public static View getActivityRootView(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        View rootView;
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }
            View decorView = window.getDecorView();

            if (decorView == null) {
                return null;
            }
            rootView = decorView.getRootView();
        } catch (Exception e) {
            return null;
        }

        if (rootView == null) {
            return null;
        }
        return rootView;
    }

    public static View getDialogRootView(Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        if (dialog == null) {
            return null;
        }
        View rootView;
        try {
            Window window = dialog.getWindow();
            if (window == null) {
                return null;
            }
            View decorView = window.getDecorView();

            if (decorView == null) {
                return null;
            }
            rootView = decorView.getRootView();
        } catch (Exception e) {
            return null;
        }

        if (rootView == null) {
            return null;
        }
        return rootView;
    }

    /**
     * A view is hit only when it is VISIBLE, enabled, shown through all its ancestors, and its
     * global visible rect contains the point. Rect.contains excludes the right and bottom edges,
     * so (0,0,100,50) does not contain (100,10). A disabled group therefore hides its whole
     * subtree from the search.
     */
    private static boolean isPointInView(int x, int y, View targetView) {
        if (targetView == null) {
            return false;
        }
        if (targetView.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean flag = targetView.isEnabled();
        if (!flag) {
            return false;
        }
        // 父容器被隐藏掉的情况下，当前view的isShown为false
        if (!targetView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    public static ViewRecord hitTestActivity(Activity activity, TouchPoint touchPoint) {
        if (activity == null) {
            return null;
        }
        View rootView = getActivityRootView(activity);
        if (rootView == null) {
            return null;
        }
        Stack<ViewRecord> hits = new Stack<ViewRecord>();
        // Touch coordinates are cut to int before they are compared with screen rects.
        collectHits(rootView, touchPoint.event, (int) touchPoint.x, (int) touchPoint.y, hits);
        if (hits.isEmpty()) {
            System.gc();
            return null;
        }
        // The stack is consumed here, so the clear below only drops what is left.
        ViewRecord hit = findClickableHit(hits, touchPoint.event, (int) touchPoint.x, (int) touchPoint.y);
        if (hit != null) {
            hit.tag = getPagePath(activity, hit);
        }
        hits.clear();
        System.gc();
        return hit;
    }

    public static ViewRecord hitTestDialog(Dialog dialog, TouchPoint touchPoint) {
        if (dialog == null) {
            return null;
        }
        View rootView = getDialogRootView(dialog);
        if (rootView == null) {
            return null;
        }
        Stack<ViewRecord> hits = new Stack<ViewRecord>();
        collectHits(rootView, touchPoint.event, (int) touchPoint.x, (int) touchPoint.y, hits);
        if (hits.isEmpty()) {
            System.gc();
            return null;
        }
        ViewRecord hit = findClickableHit(hits, touchPoint.event, (int) touchPoint.x, (int) touchPoint.y);
        if (hit != null) {
            // Dialog hits are tagged with the dialog's class name instead of a view path.
            hit.tag = PageNames.getClassName(dialog);
        }
        hits.clear();
        System.gc();
        return hit;
    }

    /**
     * hits holds parents before their descendants, so pop returns the most recently recorded,
     * deepest candidates first.
     */
    private static ViewRecord findClickableHit(Stack<ViewRecord> hits, MotionEvent event, int x, int y) {
        Stack<ViewRecord> before = new Stack<ViewRecord>();
        ViewRecord lastHit = null;
        while (!hits.isEmpty()) {
            // Stops at the first record that is clickable, sits directly in an AdapterView or
            // ViewPager, or is a group that intercepts this event.
            lastHit = hits.pop();
            // 找到lastHit中第一个能够接收事件的视图（最小最深的可接收点击的View）
            if (lastHit.view.isClickable() || lastHit.view.getParent() instanceof AdapterView ||
                    lastHit.view.getParent() instanceof ViewPager) {
                break;
            } else if (lastHit.view instanceof ViewGroup) {
                ViewGroup lastViewGroup = (ViewGroup) lastHit.view;
                if (lastViewGroup != null
                        && lastViewGroup.onInterceptTouchEvent(event)) {
                    break;
                }
            }
            // Records skipped on the way are kept for the containment check below.
            before.push(lastHit);
        }

        if (!before.isEmpty()) {
            // 判断之前的视图是否都在lastHit的区域内
            boolean hitClipped = false;
            while (!before.isEmpty()) {
                ViewRecord clipped = before.pop();
                // A skipped view that reaches outside the chosen hit cannot be inside it. With the
                // hit at (0,0,100,100), a skipped rect (50,50,150,120) is not contained, so the
                // result becomes null.
                if (!isRectInside(clipped.bounds, lastHit.bounds)) {
                    hitClipped = true;
                    break;
                }
            }

            if (hitClipped) {
                // 有视图超出lastHit区域时丢弃
                lastHit = null;
            }
        }

        // 查找能接收点击事件的子View
        if (lastHit != null && lastHit.view instanceof AdapterView) {
            // Replaces an AdapterView hit with its first child under the point, marked as a list
            // item (visibility 1) so that buildClickTargetNamed looks up its adapter position.
            ViewRecord listItemHit = null;
            AdapterView listView = (AdapterView) lastHit.view;
            for (int i = 0; i < listView.getChildCount(); i++) {
                View listItem = listView.getChildAt(i);
                if (isPointInView(x, y, listItem)) {
                    listItemHit = new ViewRecord();
                    listItemHit.visibility = 1;
                    listItemHit.view = listItem;
                    break;
                }
            }
            if (listItemHit != null) {
                lastHit = listItemHit;
            }
        }
        return lastHit;
    }

    private static boolean isRectInside(Rect small, Rect large) {
        return large.contains(small);
    }

    // 从activity中获取对应hit的path
    private static String getPagePath(Activity activity, ViewRecord hit) {
        if (activity == null) {
            return null;
        }
        // The hit view's ancestors are stacked from the view up to the window root; the walk ends
        // early at any parent that is not a View.
        View rootView = getActivityRootView(activity);
        if (rootView == null) {
            return null;
        }
        String path = null;
        Stack<View> pathViews = new Stack<View>();
        View pathView = hit.view;
        while (pathView != null) {
            pathViews.push(pathView);

            if (pathView == rootView) {
                break;
            } else if (pathView != null && pathView.getParent() != null
                    && pathView.getParent() instanceof View) {
                pathView = (View) pathView.getParent();
            } else {
                pathView = null;
            }
        }

        if (!pathViews.isEmpty() && pathViews.size() > 0) {
            pathView = pathViews.pop();// activity root
            // The activity name is used only if the climb actually reached the window root;
            // otherwise path stays null unless a fragment view is found.
            if (pathView == rootView) {
                path = PageNames.getActivityName(activity);
            }
            // Going from the root down, each view that FragmentWatcher names as a fragment root
            // replaces the path, so the deepest fragment above the hit wins. For example, root,
            // HomeFragment root, FeedFragment root, button gives FeedFragment's name.
            while (!pathViews.isEmpty()) {
                pathView = pathViews.pop();// fragment root
                if (pathView != null) {
                    String fragName = FragmentWatcher.getInstance().findFragmentName(pathView);
                    if (!TextUtils.isEmpty(fragName)) {
                        path = fragName;
                    }
                }
            }
        }

        return path;
    }

    private static void collectHits(View currentView, MotionEvent event, int x, int y, Stack<ViewRecord> hits) {
        // The search starts only when the root itself contains the point.
        if (isPointInView(x, y, currentView)) {
            Stack<View> collectStack = new Stack<View>();
            collectStack.add(currentView);
            collectHitsFromStack(collectStack, event, x, y, hits);
        }
    }

    // detect the clickable node
    private static void collectHitsFromStack(Stack<View> collectStack, MotionEvent event, int x, int y, Stack<ViewRecord> hits) {
        while (!collectStack.isEmpty()) {

            View target = collectStack.pop();

            // A ViewStub is never recorded or searched.
            if (target instanceof ViewStub) {
                continue;
            }
            // adapter view(list view)
            if (target.getParent() instanceof AdapterView) {
                // A direct child of an AdapterView is searched into, and is recorded as a list
                // item (1) only if it is clickable.
                if (target instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) target;
                    for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                        View child = vg.getChildAt(i);
                        if (isPointInView(x, y, child)) {
                            collectStack.push(child);
                        }
                    }
                }
                if (target.isClickable()) {
                    hits.add(createHit(target, 1));// ok
                }
            }
            // view pager
            else if (target.getParent() instanceof ViewPager) {
                // A ViewPager page that intercepts the event is recorded as a plain hit, and its
                // subtree is skipped. Otherwise its children are searched, and the page is
                // recorded as type 2 if it is clickable.
                if (target instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) target;
                    boolean canIntercept = vg.onInterceptTouchEvent(event);
                    if (canIntercept) {
                        ViewRecord hit = createHitForView(target);// cancel
                        hits.add(hit);
                        continue;
                    }
                    // Children are pushed from the highest index down, so index 0 is popped first
                    // and the last-drawn child's subtree is visited last, which puts its hits on
                    // top of the stack.
                    for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                        View child = vg.getChildAt(i);
                        if (isPointInView(x, y, child)) {
                            collectStack.push(child);
                        }
                    }
                    if (target.isClickable()) {
                        hits.add(createHit(target, 2));// ok
                    }
                } else {
                    if (target.isClickable()) {
                        hits.add(createHit(target, 2));// ok
                    }
                }
            } else if (target instanceof ViewGroup) {
                // These containers are searched without asking onInterceptTouchEvent.
                if (target instanceof DrawerLayout || target instanceof AdapterView || target instanceof ViewPager) {
                    ViewGroup vg = (ViewGroup) target;
                    // 将符合条件的点放入到栈中中
                    boolean pushed = false;
                    for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                        View child = vg.getChildAt(i);
                        if (isPointInView(x, y, child)) {
                            pushed = true;
                            collectStack.push(child);
                        }
                    }
                    // 如果有没有子节点被满足 假定当前节点为点击节点：
                    if (pushed) {
                        // A list that has children under the point counts only when
                        // hasClickListener finds a listener; clickability alone does not qualify
                        // it.
                        if (target instanceof AbsListView) {
                            if (hasClickListener(target)) {
                                hits.add(createHitForView(target));// ok
                            }
                        } else {
                            if (target.isClickable())
                                hits.add(createHitForView(target));// ok
                        }
                    } else {
                        if (target.isClickable()) {
                            hits.add(createHitForView(target));// ok
                        }
                    }
                } else {
                    ViewGroup vg = (ViewGroup) target;
                    // Any other group that intercepts is recorded and its subtree is skipped,
                    // since its children would not receive this touch.
                    boolean canIntercept = vg.onInterceptTouchEvent(event);
                    if (canIntercept) {
                        ViewRecord hit = createHitForView(target);// cancel
                        hits.add(hit);
                        continue;
                    }
                    boolean pushed = false;
                    for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                        View child = vg.getChildAt(i);
                        if (isPointInView(x, y, child)) {
                            pushed = true;
                            collectStack.push(child);
                        }
                    }

                    if (pushed) {
                        if (target instanceof AbsListView) {
                            if (hasClickListener(target)) {
                                hits.add(createHitForView(target));// ok
                            }
                        } else {
                            if (target.isClickable())
                                hits.add(createHitForView(target));// ok
                        }
                    } else {
                        if (target.isClickable()) {
                            hits.add(createHitForView(target));// ok
                        }
                    }
                }
            } else {
                // A leaf view counts only if it is clickable.
                if (target.isClickable()) {
                    ViewRecord hit = createHitForView(target);// ok
                    hits.add(hit);
                }
            }
        }
    }

    /**
     * Bounds are the view's global visible rect at this moment; dataType is stored in the
     * visibility field.
     */
    private static ViewRecord createHit(View view, int dataType) {
        ViewRecord hit = new ViewRecord();
        hit.visibility = dataType;
        hit.view = view;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        hit.bounds = rect;
        return hit;
    }
}

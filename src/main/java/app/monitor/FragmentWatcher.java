/*
 * Finds the fragments an activity shows, nested ones included, and watches the container view that
 * each fragment's view sits in. Each new container gets a FragmentGrobalLayoutListener built with
 * the owning FragmentManager and the container's hash id. That listener is kept in a map keyed by
 * the container, and each fragment seen is added to a list. ViewPager containers also have their
 * page-change listener wrapped. The map feeds DrawerBinder and getManagerForView, and clear
 * detaches what was registered.
 */
package app.monitor;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.activityutil.listener.FragmentGrobalLayoutListener;
import com.baidu.activityutil.listener.LocalOnPageChangeListener;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentWatcher {
    private static FragmentWatcher instance;
    /**
     * Keys are container views, the parent of a fragment's view; each value is the layout listener
     * built for that container.
     */
    private ConcurrentHashMap<View, FragmentGrobalLayoutListener> listeners;
    /**
     * Fragments seen by watchActivity or watchChildFragments, each added at most once; only clear
     * removes them.
     */
    private CopyOnWriteArrayList<Fragment> fragments;

    public FragmentWatcher() {
        listeners = new ConcurrentHashMap();
        fragments = new CopyOnWriteArrayList();
    }

    public static FragmentWatcher getInstance() {
        if (instance == null) {
            instance = new FragmentWatcher();
        }
        return instance;
    }

    public void clear() {
        synchronized (this) {
            for (Map.Entry<View, FragmentGrobalLayoutListener> entry : listeners.entrySet()) {
                // Listeners are detached only from observers that are still alive, but every entry
                // is dropped from both collections afterwards.
                ViewTreeObserver mob = entry.getKey().getViewTreeObserver();
                if (mob != null && mob.isAlive()) {
                    mob.removeGlobalOnLayoutListener(entry.getValue());
                }
            }
        }
        listeners.clear();
        fragments.clear();
    }

    /**
     * 通过根视图获取对应fragment的类名
     */
    public String findFragmentName(View view) {
        // Matches the fragment's own view by identity, not the container keys used in listeners.
        // The first match wins, and null is returned when no tracked fragment matches.
        String className = null;
        List<Fragment> fs = Collections.synchronizedList(fragments);
        synchronized (fs) {
            Iterator<Fragment> iterator = fs.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (fragment != null && fragment.getView() != null && fragment.getView() == view) {
                    className = PageNames.getClassName(fragment);
                    break;
                }
            }
        }
        return className;
    }

    public Set<View> getWatchedViews() {
        synchronized (listeners) {
            // Returns the live key set of the concurrent map, so later watch or clear calls show
            // through to a caller that holds it.
            return ((AbstractMap<View, FragmentGrobalLayoutListener>) listeners).keySet();
        }
    }


    public void watchActivity(Activity mActivity) {

        if (mActivity == null) {
            return;
        }
        // Only a FragmentActivity is handled; any other activity, or one with no fragments, adds
        // nothing.
        if (mActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {

                for (int i = 0; i < fragmentList.size(); i++) {

                    Fragment mFragment = (Fragment) fragmentList.get(i);
                    if (mFragment != null && mFragment.getView() != null) {
                        // The watched view is the parent the fragment's view is attached to, so
                        // fragments that share a container share one map entry and one layout
                        // listener.
                        View fragmentRoot = (View) mFragment.getView().getParent();

                        if (fragmentRoot != null) {

                            // A top-level ViewPager container has its pager listener wrapped and
                            // still gets a layout listener below, unlike in watchChildFragments.
                            if (fragmentRoot instanceof ViewPager) {
                                //监听ViewPager切换事件
                                replaceViewPagerListener((ViewPager) fragmentRoot, fragmentManager);
                            }

                            if (!listeners.containsKey((View) fragmentRoot)) {
                                FragmentGrobalLayoutListener fragmentGrobalLayoutListener = new FragmentGrobalLayoutListener(fragmentManager, String.valueOf(fragmentRoot.hashCode()));

                                ViewTreeObserver mob = (fragmentRoot).getViewTreeObserver();
                                if (mob != null && mob.isAlive()) {
                                    mob.addOnGlobalLayoutListener(fragmentGrobalLayoutListener);
                                }
                                // The entry is stored even when the observer was not alive and
                                // nothing was registered, so the container is not tried again.
                                listeners.put((View) fragmentRoot, fragmentGrobalLayoutListener);
                            }
                            if (!fragments.contains(mFragment)) {
                                fragments.add(mFragment);
                            }
                            //递归嵌套fragment
                            watchChildFragments(mFragment);
                        }
                    }
                }
            }

        }

    }

    /**
     * 替换ViewPager Listener
     */
    private void replaceViewPagerListener(ViewPager viewPager, FragmentManager fragmentManager) {

        if (viewPager == null)
            return;
        try {
            // Reads the pager's declared mOnPageChangeListener. An existing
            // LocalOnPageChangeListener is kept so wrappers don't nest, and a reflection failure
            // is printed and leaves the pager unchanged.
            Field t = ViewPager.class.getDeclaredField("mOnPageChangeListener");
            if (t != null) {
                t.setAccessible(true);
                ViewPager.OnPageChangeListener list = (ViewPager.OnPageChangeListener) t.get(viewPager);
                if (list == null || !(list instanceof LocalOnPageChangeListener)) {
                    t.set(viewPager, new LocalOnPageChangeListener(list, String.valueOf(viewPager.hashCode()), fragmentManager));
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * 绑定Fragment下面嵌套的Fragment的状态监听
     */
    public void watchChildFragments(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Walks this fragment's child manager and recurses into every child that has a view,
        // covering any nesting depth; the child manager, not the activity's, goes into each
        // listener.
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        List<Fragment> fragmentList = childFragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {

                Fragment mFragment = (Fragment) fragmentList.get(i);
                if (mFragment != null && mFragment.getView() != null) {

                    View fragmentRoot = (View) mFragment.getView().getParent();
                    if (fragmentRoot != null) {
                        // A ViewPager container at this level only has its page listener wrapped;
                        // it gets no layout listener and no map entry.
                        if (fragmentRoot instanceof ViewPager) {
                            replaceViewPagerListener((ViewPager) fragmentRoot, childFragmentManager);
                        } else if (!listeners.containsKey((View) fragmentRoot)) {
                            FragmentGrobalLayoutListener fragmentGrobalLayoutListener = new FragmentGrobalLayoutListener(childFragmentManager, String.valueOf(fragmentRoot.hashCode()));
                            ViewTreeObserver mob = ((View) fragmentRoot).getViewTreeObserver();
                            if (mob != null && mob.isAlive()) {
                                mob.addOnGlobalLayoutListener(fragmentGrobalLayoutListener);
                            }
                            listeners.put((View) fragmentRoot, fragmentGrobalLayoutListener);
                        }
                        if (!fragments.contains(mFragment)) {
                            fragments.add(mFragment);
                        }
                        watchChildFragments(mFragment);
                    }
                }
            }
        }

    }

    /**
     * view must be a key of listeners, such as one from getWatchedViews; for any other view, get
     * returns null before the field read.
     */
    public FragmentManager getManagerForView(View view) {
        synchronized (listeners) {
            return listeners.get(view).a;
        }
    }


}

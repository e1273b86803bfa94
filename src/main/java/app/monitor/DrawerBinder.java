/*
 * Wraps the declared mListener of each DrawerLayout found above the fragment containers that
 * FragmentWatcher watches, up to the decor view, in a LocalDrawerListener. The wrapper carries the
 * old listener, the drawer's hash id and the container's FragmentManager. A static id list keeps
 * each drawer from being wrapped twice.
 */
package app.monitor;

import android.view.View;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.listener.LocalDrawerListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;

/**
 * 绑定抽屉
 */
public class DrawerBinder {


    /**
     * Drawer hash-code strings already handled; static, so every call shares it, and nothing here
     * removes entries.
     */
    private static ArrayList<String> boundDrawerIds = new ArrayList<>();


    /**
     * 绑定事件
     */
    public static void bindDrawers(View decor) {
        Set<View> views = FragmentWatcher.getInstance().getWatchedViews();
        for (View view : views) {
            bindDrawersUpTo(view, decor);
        }
    }

    /**
     * 绑定事件
     */
    public static void bindDrawersUpTo(View child, View decor) {
        // Climbs View parents starting at child and checks decor itself; it stops after decor, or
        // at a parent that is not a View.
        View current = child;
        while (current != null) {
            if (current instanceof DrawerLayout && !(boundDrawerIds.contains(String.valueOf(current.hashCode())))) {
                // child must be a view watched by FragmentWatcher, as the views in bindDrawers
                // are, or the manager lookup finds no entry.
                FragmentManager fragmentManager = FragmentWatcher.getInstance().getManagerForView(child);
                replaceDrawerListener((DrawerLayout) current, String.valueOf(current.hashCode()), fragmentManager);
                boundDrawerIds.add(String.valueOf(current.hashCode()));
            }
            if (current == decor) {
                break;
            }
            ViewParent parent = current.getParent();
            if (parent instanceof View) {
                current = (View) parent;
            } else {
                break;
            }
        }
    }

    /**
     * 替换抽屉监听，在外面嵌套上LocalDrawerListener
     */
    private static void replaceDrawerListener(DrawerLayout drawer, String id, FragmentManager fragmentManager) {

        try {
            Field t = DrawerLayout.class.getDeclaredField("mListener");
            if (t != null) {
                t.setAccessible(true);
                DrawerLayout.DrawerListener list = (DrawerLayout.DrawerListener) t.get(drawer);
                // An existing LocalDrawerListener is kept, so wrappers don't nest. A missing or
                // unreadable field is only printed and leaves the drawer unchanged.
                if (list == null || !(list instanceof LocalDrawerListener)) {
                    t.set(drawer, new LocalDrawerListener(list, id, fragmentManager));
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}

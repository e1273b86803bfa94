/*
 * Adds every fragment to one container and keeps exactly one of them visible. The constructor adds
 * and hides each fragment, then shows the first one. Later selectTab calls switch which one is
 * shown. The switcher tracks the index last selected. That index can then give the current
 * fragment back.
 */
package uniform.custom.widget.tablayout.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class TabFragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;
    private ArrayList<Fragment> fragments;
    /**
     * Holds the last index passed to selectTab; it is 0 after construction, even when the list is
     * empty.
     */
    private int currentPosition;

    public TabFragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        super();

        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;

        initFragments();
    }
    //初始化，不隐藏0
    private void initFragments() {
        // Each add runs in its own transaction. commit() schedules the transaction rather than
        // running it at once, so the fragments are attached only after the main thread runs them.
        for (Fragment fragment : this.fragments) {
            this.fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        selectTab(0);
    }

    /**
     * Each fragment gets its own transaction: the one at position is shown, and all others are
     * hidden. position is not range-checked, so an out-of-range value hides every fragment and
     * makes getCurrentFragment throw.
     */
    public void selectTab(int position) {
        for (int i = 0; i < this.fragments.size(); i++) {
            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            Fragment fragment = this.fragments.get(i);
            if (i == position) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commit();
        }
        // Set after the transactions are committed, not after they run, so it can lead the visible
        // state briefly.
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Fragment getCurrentFragment() {
        // With an empty list this throws, because construction still selected index 0.
        return this.fragments.get(currentPosition);
    }

}

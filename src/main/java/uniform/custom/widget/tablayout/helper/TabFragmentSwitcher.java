package uniform.custom.widget.tablayout.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i;

import java.util.ArrayList;

/**
 * Keeps every fragment in the list in one container and tracks which list index is current.
 * Positions always index the list given to the constructor.
 */
public class TabFragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;
    private ArrayList<Fragment> fragments;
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
        for (Fragment fragment : this.fragments) {
            this.fragmentManager.a().a(containerId, fragment).c(fragment).e();
        }
        // Runs only after every fragment has gone through the chain above. With an empty list,
        // currentPosition stays 0 and getCurrentFragment throws.
        selectTab(0);
    }

    /**
     * Each fragment gets its own call chain: the one at position takes the f branch, and all
     * others take the c branch. position is not range-checked, so an out-of-range value sends
     * every fragment down the c branch and makes getCurrentFragment throw.
     */
    public void selectTab(int position) {
        for (int i = 0; i < this.fragments.size(); i++) {
            i fragmentTransaction = this.fragmentManager.a();
            Fragment fragment = this.fragments.get(i);
            if (i == position) {
                fragmentTransaction.f(fragment);
            } else {
                fragmentTransaction.c(fragment);
            }
            fragmentTransaction.e();
        }
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Fragment getCurrentFragment() {
        return this.fragments.get(currentPosition);
    }

}

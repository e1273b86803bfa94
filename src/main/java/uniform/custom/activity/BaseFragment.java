/*
 * Subclasses name a layout resource. onCreateView inflates it without attaching it to the parent
 * and keeps it in mContainer, with the host activity in mContext. Only then does it call
 * initViews, so subclasses can look up views through mContainer there.
 */
package uniform.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the view is getLayout inflated into mContainer, then initViews
 * runs.
 */
public abstract class BaseFragment extends Fragment {
    protected View mContainer;
    protected Context mContext;

    protected abstract int getLayout();

    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mContainer = inflater.inflate(getLayout(), container, false);
        initViews(savedInstanceState);
        return mContainer;
    }
}

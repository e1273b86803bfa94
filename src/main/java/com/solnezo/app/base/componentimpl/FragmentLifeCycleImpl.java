/*
 * Turns fragment attach and detach into StatHelper page start and end calls, passing the same
 * context and page name straight through.
 */
package com.solnezo.app.base.componentimpl;

import android.content.Context;

import component.interfaces.IFragmentLifeCycle;
import component.analytics.StatHelper;

public class FragmentLifeCycleImpl implements IFragmentLifeCycle {
    @Override
    public void onAttach(Context context, String pageName) {
        StatHelper.startPage(context, pageName);
    }

    @Override
    public void onDetach(Context context, String pageName) {
        StatHelper.endPage(context, pageName);
    }
}

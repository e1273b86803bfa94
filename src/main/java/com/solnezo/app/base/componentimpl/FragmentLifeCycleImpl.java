package com.solnezo.app.base.componentimpl;

import android.content.Context;

import component.interfaces.IFragmentLifeCycle;
import component.analytics.StatHelper;

public class FragmentLifeCycleImpl implements IFragmentLifeCycle {
    @Override
    public void onAttach(Context context, String str) {
        StatHelper.startPage(context, str);
    }

    @Override
    public void onDetach(Context context, String str) {
        StatHelper.endPage(context, str);
    }
}

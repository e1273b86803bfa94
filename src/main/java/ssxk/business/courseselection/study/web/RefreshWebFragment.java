/*
 * Web fragment that reloads its page whenever event code 1 or 2 is dispatched. It registers for
 * both codes in initViews and unregisters in onDestroy, so events stop reaching it once destroyed.
 */
package ssxk.business.courseselection.study.web;

import android.os.Bundle;

import component.event.EventDispatcher;
import component.event.EventMessage;

import service.extension.web.youzan.base.YouZanWebFragment;

public class RefreshWebFragment extends YouZanWebFragment {
    @Override
    public boolean isRefresh() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        EventDispatcher.getInstance().register(2,this);
        EventDispatcher.getInstance().register(1,this);
        if (getWebView() != null) {
            // Asks the web view's grandparent not to intercept touches, so scroll gestures reach
            // the page. The chain assumes two ancestor levels exist.
            getWebView().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
    @Override
    public boolean hideWebProgress() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(2,this);
        EventDispatcher.getInstance().unregister(1,this);
    }

    @Override
    public void onEvent(EventMessage m) {
        super.onEvent(m);
        // Both codes lead to the same reload; the superclass still sees every event first.
        if(m.getCode() == 1){
            reload();
        }else if(m.getCode() == 2){
            reload();
        }
    }
}

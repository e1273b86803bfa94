/*
 * Web fragment that reloads its page on two dispatcher events and optionally reloads once when
 * first shown. It subscribes to event types 1 and 2 while its views exist and unsubscribes on
 * destroy; type 1 loads the purchased-content page and type 2 loads a login page that redirects
 * back there.
 */
package ssxk.business.study.fragment;

import android.os.Bundle;

import component.event.EventDispatcher;
import component.event.EventMessage;

import service.extension.web.youzan.base.YouZanWebFragment;

public class StudyWebFragment extends YouZanWebFragment {
    /**
     * Cleared on the first unhide so the login reload in onHiddenChanged happens at most once.
     */
    private boolean pendingFirstLoad = true;
    private boolean loginRequired = false;
    @Override
    public boolean hideWebProgress() {
        return false;
    }

    @Override
    public boolean isRefresh() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read from the saved-state bundle, which must be non-null here; a missing key gives
        // false.
        loginRequired = savedInstanceState.getBoolean("LOGIN");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventDispatcher.getInstance().register(2, this);
        EventDispatcher.getInstance().register(1, this);
        super.initViews(savedInstanceState);
        if(getWebView() != null) {
            // Asks the web view's grandparent not to intercept touches, so the page keeps its own
            // scroll gestures.
            getWebView().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(2, this);
        EventDispatcher.getInstance().unregister(1, this);

    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        super.onEvent(eventMessage);
        if(eventMessage.getType() == 1){
            reload("https://h5.youzan.com/v2/ump/paidcontent?page=mypay&kdt_id=YOUR_KDT_ID");
        }else if(eventMessage.getType() == 2){
            reload("https://passport.youzan.com/login?redirectUrl=https%3A%2F%2Fh5.youzan.com%2Fv2%2Fump%2Fpaidcontent%3Fpage%3Dmypay%26kdt_id%3DYOUR_KDT_ID");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && pendingFirstLoad){
            pendingFirstLoad = false;
            if(loginRequired){
                reload();
            }
        }
    }
}

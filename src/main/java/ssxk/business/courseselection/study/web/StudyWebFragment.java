/*
 * Web fragment for the study page that sends "Study" bridge calls to CourseSelectionBridge and
 * everything else to the superclass. It also lets the web view keep touch gestures from its
 * grandparent, and sends a "stopPlayer" event to the page on request.
 */
package ssxk.business.courseselection.study.web;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import service.extension.web.ExtendedWebFragment;
import ssxk.business.courseselection.main.presentation.view.bridge.CourseSelectionBridge;
import ssxk.business.courseselection.callback.TeacherNameCallback;

public class StudyWebFragment extends ExtendedWebFragment implements TeacherNameCallback{
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (getWebView() != null) {
            getWebView().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void stopPlayer(){
        // Sends the "stopPlayer" event name with an empty payload to the page; what the page does
        // with it is left to script.
        eventDispatch("stopPlayer", "", null);
    }

    @Override
    public void onResult(final String result) {

    }


    @Override
    public String onExtraBridge(String handler, String action, boolean sync, String callbackId, String callbackFunction, JSONObject params) {
        try {
            // Only "Study" bridge calls go to CourseSelectionBridge; all other handlers, and any
            // reflection failure, fall through to the superclass.
            if("Study".equals(handler)){
                // This fragment is passed as the view argument. Whatever the Study bridge returns,
                // including null, is returned as is, without falling back to the superclass.
                return (String)CourseSelectionBridge.HANDLE_METHOD.invoke(null, action, sync, callbackId, callbackFunction, params, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onExtraBridge(handler, action, sync, callbackId, callbackFunction, params);
    }
}

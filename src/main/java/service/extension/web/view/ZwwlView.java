/*
 * Contract a page view must meet for ZwwlBridge, which casts its BasisView to it: slide control, a
 * loading dialog and the status bar height as a string.
 */
package service.extension.web.view;

import com.alibaba.fastjson.JSONObject;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface ZwwlView extends BasisView, WebFlow {

    void allowSlide(JSONObject allowObject);

    void showLoadingDialog(String tips);

    void hideLoadingDialog();

    String getStatusBarHeight();
}

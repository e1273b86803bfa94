/*
 * A WebHost that is also a WebFlow, and that also controls the page title, page parameters,
 * sliding and a loading dialog.
 */
package service.extension.web.bridge2;

import com.alibaba.fastjson.JSONObject;

import service.web.panel.WebFlow;

public interface LoadingWebHost extends WebHost, WebFlow {

    String getPageTitle();

    void setPageParams(JSONObject params);

    void allowSlide(JSONObject params);

    void hideLoadingDialog();

    void showLoadingDialog(String title);

}

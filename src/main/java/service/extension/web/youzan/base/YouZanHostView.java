package service.extension.web.youzan.base;

import service.extension.web.bridge2.WebHostView;

/**
 * A shop page's host as the zwwl and UserInfo bridges take it: the JS callback and the loading
 * dialog are handed on to the YouZan host; like an X5 host without them, it has no status bar
 * height or slide setting.
 */
public class YouZanHostView extends WebHostView {
    private final YouZanBaseView page;

    public YouZanHostView(YouZanBaseView page) {
        // With no host, the LoadingWebHost checks in WebHostView find nothing and do nothing; only
        // the three calls below reach the page.
        super(null);
        this.page = page;
    }

    @Override
    public void onJsCallback(String callbackId, String callbackFunction, String result) {
        page.onJsCallback(callbackId, callbackFunction, result);
    }

    @Override
    public void showLoadingDialog(String tips) {
        page.showLoadingDialog(tips);
    }

    @Override
    public void hideLoadingDialog() {
        page.hideLoadingDialog();
    }
}

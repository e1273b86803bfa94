/*
 * Routes a URL through UrlRouter.handleUrl. Any exception it throws is printed and not passed on,
 * so callers see no failure.
 */
package com.solnezo.app.base.serviceimpl;

import android.content.Context;

import com.solnezo.app.router.UrlRouter;

import service.interfaces.IRouter;

public class RouterImpl implements IRouter {
    @Override
    public void route(Context context, String url) {
        try {
            UrlRouter.handleUrl(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

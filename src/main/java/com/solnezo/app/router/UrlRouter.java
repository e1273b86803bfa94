/*
 * Dispatches app-scheme URLs. A view URL has its "/view" segment removed; it is then opened in an
 * outside browser for the webview/out path, or handed to ARouter otherwise. An action URL has
 * "/action" removed, and its path and query parameters go to ActionHandler. Empty URLs and URLs
 * with neither prefix are ignored.
 */
package com.solnezo.app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import component.toolkit.utils.App;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlRouter {
    private static final String ACTION_PATH = "/action";
    private static final String BASE_SCHEME = "ssxk://com.solnezo.app";
    private static final String VIEW_PATH = "/view";

    public static void handleUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(BASE_SCHEME + VIEW_PATH)) {
                String viewUrl = url.replace(BASE_SCHEME + VIEW_PATH, BASE_SCHEME);
                Uri uri = Uri.parse(viewUrl);
                if (viewUrl.startsWith(BASE_SCHEME + "/webview/out")) {
                    String targetUrl = uri.getQueryParameter("url");
                    // A missing or empty url parameter returns without opening anything and
                    // without falling through to ARouter.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        try {
                            Intent intent = new Intent();
                            // NEW_TASK is needed because the activity is started from the
                            // application context and not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and selector leaves only the action, category
                            // and data to choose the activity that opens the target.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setData(Uri.parse(targetUrl));
                            App.getInstance().app.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                // ARouter builds from the rewritten Uri, so the route path is whatever followed
                // "/view", for example "/a/b".
                ARouter.getInstance().build(uri).navigation(context);
            } else if (url.startsWith(BASE_SCHEME + ACTION_PATH)) {
                Uri actionUri = Uri.parse(url.replace(BASE_SCHEME + ACTION_PATH, BASE_SCHEME));
                String path = actionUri.getPath();
                Iterator<String> it = actionUri.getQueryParameterNames().iterator();
                Map<String, String> params = new HashMap<>(16);
                while (it.hasNext()) {
                    String name = it.next();
                    // getQueryParameter decodes the value and, for a repeated name, returns only
                    // its first value.
                    String value = actionUri.getQueryParameter(name);
                    if (!TextUtils.isEmpty(name)) {
                        params.put(name, value);
                    }
                }
                ActionHandler.handleAction(context, path, params);
            }
        }
    }
}

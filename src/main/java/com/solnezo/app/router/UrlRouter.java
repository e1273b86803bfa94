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
import java.util.Set;

public class UrlRouter {
    private static final String ACTION_PATH = "/action";
    private static final String BASE_SCHEME = "ssxk://com.solnezo.app";
    private static final String VIEW_PATH = "/view";

    /**
     * Null, empty or foreign-scheme strings are ignored without any effect.
     */
    public static void handleUrl(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith(BASE_SCHEME + "/view")) {
                String replace = str.replace(BASE_SCHEME + "/view", BASE_SCHEME);
                Uri parse = Uri.parse(replace);
                // This prefix check runs on the rewritten string, so the original link was
                // .../view/webview/out.
                if (replace.startsWith("ssxk://com.solnezo.app/webview/out")) {
                    String queryParameter = parse.getQueryParameter("url");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        try {
                            Intent intent = new Intent();
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because
                            // the activity is started from the application context and not from an
                            // activity.
                            intent.addFlags(268435456);
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and the selector leaves resolution to the
                            // VIEW action, the BROWSABLE category and the data alone.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setData(Uri.parse(queryParameter));
                            App.getInstance().app.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // A webview/out link with no url parameter is dropped and is never passed to
                    // the router.
                    return;
                }
                ARouter.getInstance().build(parse).navigation(context);
            } else if (str.startsWith(BASE_SCHEME + ACTION_PATH)) {
                // This works like the /view rewrite, so .../action/player/play?x=1 gives the path
                // /player/play.
                Uri parse2 = Uri.parse(str.replace(BASE_SCHEME + ACTION_PATH, BASE_SCHEME));
                String path = parse2.getPath();
                Set<String> queryParameterNames = parse2.getQueryParameterNames();
                Iterator<String> it = queryParameterNames.iterator();
                Map<String, String> hashMap = new HashMap<>(16);
                while (it.hasNext()) {
                    String next = it.next();
                    String queryParameter2 = parse2.getQueryParameter(next);
                    // Empty parameter names are skipped. Repeated names keep only the first value,
                    // since getQueryParameter returns only that one.
                    if (!TextUtils.isEmpty(next)) {
                        hashMap.put(next, queryParameter2);
                    }
                }
                ActionHandler.handleAction(context, path, hashMap);
            }
        }
    }
}

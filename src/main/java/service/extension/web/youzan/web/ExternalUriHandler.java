package service.extension.web.youzan.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links a shop page cannot open itself (tel:, mailto:, another app's scheme) go to the app that
 * handles them.
 */
public class ExternalUriHandler {
    /**
     * False for web links, which the page loads itself, and when no app takes the link.
     */
    public static boolean handleUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A uri without a scheme is left to the page, like web, file and script links.
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("javascript") || scheme.equals("file")) {
            return false;
        }
        try {
            // NEW_TASK lets a non-Activity context, such as the application, start the other app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

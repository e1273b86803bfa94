/*
 * Declares routing to a URL, starting from the given Context.
 */
package service.interfaces;

import android.content.Context;

public interface IRouter {
    void route(Context context, String url);
}

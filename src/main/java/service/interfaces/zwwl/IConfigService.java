package service.interfaces.zwwl;

import android.content.Context;

/**
 * The update settings that the remote config fetch stored.
 */
public interface IConfigService {
    String getApp_url(Context context);

    String getApp_ver(Context context);

    String getChannel_id(Context context);

    /**
     * Returned as an int, not a boolean.
     */
    int getIs_force(Context context);

    String getZgxt_Msg(Context context);
}

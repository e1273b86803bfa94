/*
 * Reads the stored update settings through SpConfigUtil, one attribute per method, with a fresh
 * read through the given context on each call. Text values default to an empty string and the
 * force flag defaults to 0 when absent.
 */
package com.solnezo.app.base.serviceimpl;

import android.content.Context;

import service.config.SpConfigUtil;
import service.interfaces.zwwl.IConfigService;

public class ConfigImpl implements IConfigService {
    @Override
    public String getApp_url(Context context) {
        return SpConfigUtil.getString2(context, SpConfigUtil.AttrInfo.PROP_ZG_APP_URL, "");
    }

    @Override
    public String getApp_ver(Context context) {
        return SpConfigUtil.getString2(context, SpConfigUtil.AttrInfo.PROP_ZG_VER, "");
    }

    @Override
    public String getChannel_id(Context context) {
        return SpConfigUtil.getString2(context, SpConfigUtil.AttrInfo.PROP_ZG_CHANNEL_ID, "");
    }

    @Override
    public int getIs_force(Context context) {
        // A missing force flag reads as 0.
        return SpConfigUtil.getInt2(context, SpConfigUtil.AttrInfo.PROP_ZG_IS_FORCE, 0);
    }

    @Override
    public String getZgxt_Msg(Context context) {
        return SpConfigUtil.getString2(context, SpConfigUtil.AttrInfo.PROP_ZG_UPDATE_MSG, "");
    }
}

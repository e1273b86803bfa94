/*
 * Builds an update request from stored configuration and hands it to ForceUpdateManager. The
 * download URL, version, force flag, message and channel id are each read for the application
 * context, set on a new ForceUpdateEntity, and passed on together with the caller's callback.
 */
package com.solnezo.app.base.businessimpl;

import business.interfaces.IUpdateManager;

import component.toolkit.utils.App;

import service.interfaces.zwwl.IConfigService;
import service.interfaces.zwwl.ZwwlServiceTransfer;

import ssxk.business.update.manager.ForceUpdateManager;
import ssxk.business.update.force.data.model.ForceUpdateEntity;

public class UpdateManagerImpl implements IUpdateManager {
    @Override
    public void checkUpdate(IUpdateManager.UpdateManagerCallBack updateManagerCallBack) {
        ForceUpdateEntity forceUpdateEntity = new ForceUpdateEntity();
        try {
            IConfigService configService = ZwwlServiceTransfer.$().getiConfig();
            forceUpdateEntity.app_url = configService.getApp_url(App.getInstance().app);
            forceUpdateEntity.version = configService.getApp_ver(App.getInstance().app);
            forceUpdateEntity.isForce = configService.getIs_force(App.getInstance().app);
            forceUpdateEntity.updateMsg = configService.getZgxt_Msg(App.getInstance().app);
            forceUpdateEntity.channelId = configService.getChannel_id(App.getInstance().app);
            ForceUpdateManager.getInstance().checkUpdate(forceUpdateEntity, updateManagerCallBack);
        } catch (Exception e) {
            // Any exception from the service lookup, one of the reads or the check itself is
            // printed here and is not passed to the caller.
            e.printStackTrace();
        }
    }
}

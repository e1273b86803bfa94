package com.alvobex.passport;

import android.app.Application;

import pass.uniform.custom.config.PassConfig;

import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;

/**
 * Starts the passport module: keeps its debug flag and product id and registers the services its
 * API looks up.
 */
public class PassportSdk {
    public static void init(Application application, boolean isDebug, String pid) {
        PassConfig.Host.isDebug = isDebug;
        PassConfig.Product.pid = pid;
        ServiceTransfer.$().setImplClassName("passport_baseApi", "com.alvobex.passport.base.serviceimpl.BaseApiImpl");
        PassportServiceTransfer.$().setImplClassName("passport_net_service", "com.alvobex.passport.base.serviceimpl.NetImpl");
    }
}

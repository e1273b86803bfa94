package com.alvobex.passport;

import android.app.Application;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;

import pass.uniform.custom.config.PassConfig;

import service.interfaces.ServiceTransfer;
import service.interfaces.pass.PassportServiceTransfer;

/**
 * Starts the passport module: keeps its debug flag and product id and registers the services its
 * API looks up.
 */
public class PassportSdk {
    /** The passport's login (1118481) and logout (1118482) reach the pages as a login status change. */
    private static final EventListener LOGIN_STATUS_CHANGE = message -> EventDispatcher.getInstance().dispatch(new EventMessage(2, null));
    /** A page's loginoutAndTryLogin (event 23): the user is logged out and the login page opens, as tryLogin does. */
    private static final EventListener LOGOUT_AND_TRY_LOGIN = message -> {
        ServiceTransfer.$().getPassport().loginLose();
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 5242880);
    };

    /**
     * Call before the passport's services are looked up, because their implementations are
     * registered here by class name.
     */
    public static void init(Application application, boolean isDebug, String pid) {
        // The config is set first, so anything built afterwards sees the debug flag and the
        // product id.
        PassConfig.Host.isDebug = isDebug;
        PassConfig.Product.pid = pid;
        ServiceTransfer.$().setImplClassName("passport_baseApi", "com.alvobex.passport.base.serviceimpl.BaseApiImpl");
        PassportServiceTransfer.$().setImplClassName("passport_net_service", "com.alvobex.passport.base.serviceimpl.NetImpl");
        EventDispatcher.getInstance().register(1118481, LOGIN_STATUS_CHANGE);
        EventDispatcher.getInstance().register(1118482, LOGIN_STATUS_CHANGE);
        EventDispatcher.getInstance().register(23, LOGOUT_AND_TRY_LOGIN);
    }
}

/*
 * Checks the name-to-instance registries. A class name registered as router is instantiated on
 * lookup, and the same instance comes back on later calls and through ZwwlServiceTransfer. A
 * component registered with ComponentManager is found through StorageInfo. A name never registered
 * gives null.
 */
package service.interfaces;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solnezo.app.base.componentimpl.AppContextImpl;
import com.solnezo.app.base.serviceimpl.RouterImpl;

import component.interfaces.ComponentManager;
import component.interfaces.StorageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.interfaces.zwwl.ZwwlServiceTransfer;

@RunWith(RobolectricTestRunner.class)
public class ServiceTransferTest {
    @Test
    public void registeredNamesAreCreatedOnceAndSharedAcrossTheRegistries() {
        ServiceTransfer.$().setImplClassName("router", "com.solnezo.app.base.serviceimpl.RouterImpl");
        IRouter router = ServiceTransfer.$().getRouter();
        assertTrue(router instanceof RouterImpl);
        // assertSame shows the instance is kept and returned again, not rebuilt per call.
        assertSame(router, ServiceTransfer.$().getRouter());
        assertSame(router, ZwwlServiceTransfer.$().getImplClass("router"));

        ComponentManager.getInstance().register("appContext", "com.solnezo.app.base.componentimpl.AppContextImpl");
        assertTrue(StorageInfo.getInstance().getAppContext("appContext") instanceof AppContextImpl);
    }

    @Test
    public void aNameNeverRegisteredGivesNull() {
        assertNull(ServiceTransfer.$().getImplClass("passport_baseApi_never"));
    }
}

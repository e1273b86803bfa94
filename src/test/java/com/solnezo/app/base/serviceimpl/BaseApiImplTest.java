/*
 * Checks the common request parameters from BaseApiImpl.buildCommonMapParams under Robolectric.
 * With phone-state permission granted, uid carries the shadowed device id read backwards, followed
 * by a fixed tail, and dev joins the device model without spaces, version 1.0.0 and the OS
 * release. Encoding is applied only when the flag is true, and denying the permission switches uid
 * to a fixed fallback text.
 */
package com.solnezo.app.base.serviceimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import component.toolkit.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseApiImplTest {
    @Test
    public void uidCarriesTheReversedDeviceIdAndValuesAreEncodedOnlyWhenAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the App singleton at the Robolectric application, so the permission and telephony
        // shadows set below act on the same instance the builder reaches.
        App.getInstance().app = app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");

        Map<String, String> plain = BaseApiImpl.buildCommonMapParams(false);
        // The device id 861234567890123 read backwards is 321098765432168. The tail after _add_
        // must be either six colon-separated hex pairs or twelve zeros.
        assertTrue(plain.get("uid"), plain.get("uid")
                .matches("livepad_321098765432168_add_([0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}|0{12})"));
        assertEquals("livepad_" + Build.MODEL.replace(" ", "") + "_1.0.0_" + Build.VERSION.RELEASE, plain.get("dev"));

        Map<String, String> encoded = BaseApiImpl.buildCommonMapParams(true);
        // With encoding on, uid must equal the plain value passed through URLEncoder with UTF-8.
        assertEquals(URLEncoder.encode(plain.get("uid"), "utf-8"), encoded.get("uid"));
        assertEquals("2", encoded.get("pid"));

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is denied, the middle of uid is no longer the device id, but the
        // livepad_ prefix and _add_ separator stay.
        assertTrue(BaseApiImpl.buildCommonMapParams(false).get("uid").startsWith("livepad_deined noissimreP_add_"));
    }
}

/*
 * Walks through forgot-password against the test server, by phone through to a new password and by
 * mail. The page is used only after its private countryList is filled, which awaitCountries checks
 * by reflection. After that the number field's rules apply. The phone test checks the code
 * button's clickable state, a wrong code, the switch to SetNewPwdActivity and that the old
 * password stops working. The mail test holds back the country list with a latch, to show that a
 * tab chosen earlier survives its arrival.
 */
package com.alvobex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.view.activity.PwdForgetActivity;
import com.alvobex.passport.presentation.view.activity.SetNewPwdActivity;

import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import stubs.server.Passport;

import testutil.MainLooper;
import testutil.TapGuard;
import testutil.WithStandInServer;

/**
 * Forgot password against the stand-in: by phone through to the new password, and by mail.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdForgetTest extends WithStandInServer {

    /** The page once its country list has arrived (it sets the number's length). */
    private static PwdForgetActivity open() throws Exception {
        return awaitCountries(Robolectric.buildActivity(PwdForgetActivity.class).setup().get());
    }

    private static PwdForgetActivity awaitCountries(PwdForgetActivity activity) throws Exception {
        // countryList is private, so it is read by reflection; null means the list has not arrived
        // yet.
        Field countries = PwdForgetActivity.class.getDeclaredField("countryList");
        countries.setAccessible(true);
        MainLooper.idleUntil(() -> countries.get(activity) != null);
        return activity;
    }

    private static void type(PwdForgetActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(PwdForgetActivity activity, int id) throws InterruptedException {
        TapGuard.waitOut();
        activity.findViewById(id).performClick();
    }

    /** A later toast (such as the router's) may follow the one looked for. */
    private static void toastIs(String text) throws Exception {
        MainLooper.idleUntil(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void byPhoneCodeThenNewPasswordReplacesTheOldOne() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000021", "old123");
        PwdForgetActivity activity = open();
        assertEquals("+86", ((TextView) activity.findViewById(R.id.tv_num_type)).getText().toString());

        // Ten digits leave the code button unclickable and eleven make it clickable, matching the
        // phone length the list gives.
        type(activity, R.id.et_num_input, "1380000002");
        assertFalse("number not complete", activity.findViewById(R.id.tv_identify_get).isClickable());
        type(activity, R.id.et_num_input, "13800000021");
        assertTrue(activity.findViewById(R.id.tv_identify_get).isClickable());
        tap(activity, R.id.tv_identify_get);
        toastIs("验证码发送成功");
        assertNotNull(server.passport.sentCodes.get(account.username));

        // Picks a code that is sure to differ from the one sent: if "000000" was sent it types
        // "111111", and otherwise it types "000000".
        type(activity, R.id.et_identify, "000000".equals(server.passport.sentCodes.get(account.username)) ? "111111" : "000000");
        tap(activity, R.id.tv_next);
        toastIs("验证码错误");
        type(activity, R.id.et_identify, server.passport.sentCodes.get(account.username));
        tap(activity, R.id.tv_next);
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent toNew = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewPwdActivity.class.getName(), toNew.getComponent().getClassName());
        // Passing the code step stores a non-empty k in user_info before SetNewPwdActivity opens.
        assertFalse(SPUtils.getInstance("user_info").getString("k").isEmpty());

        // Built from the captured intent, so the new-password page gets the extras the previous
        // page set.
        SetNewPwdActivity setNew = Robolectric.buildActivity(SetNewPwdActivity.class, toNew).setup().get();
        TapGuard.waitOut();
        ((EditText) setNew.findViewById(R.id.et_num_input)).setText("new789");
        setNew.findViewById(R.id.tv_next).performClick();
        toastIs("密码设置成功，请重新登录");
        // Logins.login returns the Exception for a refused login and a UserDetailBean for an
        // accepted one, so the old password must now fail and the new one succeed.
        assertTrue(Logins.login("13800000021", "old123") instanceof Exception);
        assertTrue(Logins.login("13800000021", "new789") instanceof UserDetailBean);
    }

    @Test
    public void byMailSendsCodeOnlyToABoundMail() throws Exception {
        server.passport.addAccount("13800000022", "old123").mail = "pupil@example.com";
        // the mail tab is chosen before the country list arrives
        CountDownLatch listHeld = new CountDownLatch(1);
        // The handler blocks on the latch on the server's thread until countDown, so the page's
        // country request stays unanswered while the mail tab is tapped.
        server.route("GET", "/app/users/sms/countrycode", request -> {
            try {
                listHeld.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting is rethrown unchecked, since the route lambda cannot
                // throw a checked exception.
                throw new IllegalStateException(e);
            }
            // One default country, code 86, with an 11-digit number length.
            return JSON.parseObject("{\"list\":[{\"name_zh\":\"中国\",\"phone_code\":\"86\",\"phone_len\":11,\"is_default\":1}]}");
        });
        PwdForgetActivity activity = Robolectric.buildActivity(PwdForgetActivity.class).setup().get();
        tap(activity, R.id.tv_num_email);
        listHeld.countDown();
        awaitCountries(activity);
        // After the list arrives, the button still shows the mail mode's label.
        assertEquals("发送验证码", ((TextView) activity.findViewById(R.id.tv_next)).getText().toString());

        type(activity, R.id.et_num_input, "other@example.com");
        tap(activity, R.id.tv_next);
        toastIs("该邮箱未绑定");

        // k is cleared first, so the non-empty check below can only pass if the mail send stored a
        // new one.
        SPUtils.getInstance("user_info").putStringRes("k", "");
        type(activity, R.id.et_num_input, "pupil@example.com");
        tap(activity, R.id.tv_next);
        toastIs("验证码发送成功");
        assertFalse(SPUtils.getInstance("user_info").getString("k").isEmpty());
    }
}

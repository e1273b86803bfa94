/*
 * Refreshes the stored user and logs out through LogoutView against the test server, reading the
 * result from user_info and from the dispatched events. Its logout() call refreshes: it stores the
 * account's default student, tel and JSON and dispatches 1118485. exitLogin() clears the token on
 * the server and the stored student name and dispatches 1118482. A later logout() with the token
 * refused reaches the server but dispatches nothing.
 */
package com.alvobex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvobex.passport.view.LogoutView;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Passport;

import testutil.MainLooper;
import testutil.WithStandInServer;

/**
 * Refreshing the stored user and logging out against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutViewTest extends WithStandInServer {

    @Test
    public void refreshStoresTheDefaultStudentAndLogoutClearsIt() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000031", "old123");
        account.token = "token-31";
        account.student.put("id", "7");
        account.student.put("name", "小明");
        account.student.put("grade", "三年级");
        // The stored token is what the refresh sends; it matches account.token, so the first
        // refresh is accepted.
        SPUtils.getInstance("user_info").putStringRes("token", account.token);
        List<Integer> events = new ArrayList<>();
        EventListener listener = message -> events.add(message.getType());
        EventDispatcher.getInstance().register(1118485, listener);
        EventDispatcher.getInstance().register(1118482, listener);
        LogoutView view = new LogoutView();

        view.logout();
        MainLooper.idleUntil(() -> events.contains(1118485));
        SPUtils user = SPUtils.getInstance("user_info");
        assertEquals("小明", user.getString("student_name"));
        assertEquals("7", user.getString("id"));
        assertEquals("13800000031", user.getString("tel"));
        assertFalse(user.getString("user_info_json").isEmpty());

        view.exitLogin();
        MainLooper.idleUntil(() -> events.contains(1118482));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logging out clears the server account's token, so the stored token no longer matches.
        assertNull(account.token);
        assertEquals("", user.getString("student_name"));

        events.clear();
        view.logout();
        // Two user/info requests in all, this one and the first refresh, which shows the refused
        // refresh did reach the server.
        MainLooper.idleUntil(() -> server.received().stream().filter(r -> r.path.endsWith("user/info")).count() == 2);
        // Gives the refused answer time to come back and be posted before the looper is drained,
        // so a missing event means none was sent, not one still on its way.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a refused refresh sends nothing", events.contains(1118485));
        view.release();
    }
}

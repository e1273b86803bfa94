/*
 * Drives SetNewPwdActivity through two modes against the server from WithStandInServer. Opened
 * with type 2 it checks the current password, and on success it starts itself again with type 1 to
 * take a new one. Helpers seed a signed-in account both in the server and in the "user_info"
 * preferences, open the activity, type into its single input and tap next, and wait for a toast.
 * Assertions read the account object the server holds, stored preference values and started
 * intents. The type 1 screens are opened only after the type 2 step has stored "k".
 */
package com.alvobex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvobex.passport.presentation.view.activity.SetNewPwdActivity;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Passport;

import testutil.MainLooper;
import testutil.TapGuard;
import testutil.WithStandInServer;

/**
 * The set-new-password screen against the stand-in sign-in: verify the old password, set a new
 * one, and the logout that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class SetNewPwdTest extends WithStandInServer {

    /**
     * Creates the account on the server with a token built from the user, e.g.
     * "token-13800000001", and writes that token and the phone number into "user_info" so the
     * activity starts signed in; later assertions on the returned account see the server's changes
     * to its password and token.
     */
    private static Passport.Account loggedIn(String user, String password) {
        Passport.Account account = server.passport.addAccount(user, password);
        account.token = "token-" + user;
        SPUtils.getInstance("user_info").putStringRes("token", account.token);
        SPUtils.getInstance("user_info").putStringRes("tel", user);
        return account;
    }

    /**
     * Sets the class on a caller-built intent so the extras the test chose survive, then runs the
     * activity's lifecycle through setup().
     */
    private static SetNewPwdActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SetNewPwdActivity.class);
        return Robolectric.buildActivity(SetNewPwdActivity.class, intent).setup().get();
    }

    /**
     * The text is set before the click, so next is pressed with this password in the input.
     */
    private static void submit(SetNewPwdActivity activity, String password) throws InterruptedException {
        TapGuard.waitOut();
        ((EditText) activity.findViewById(R.id.et_num_input)).setText(password);
        activity.findViewById(R.id.tv_next).performClick();
    }

    /**
     * Only the most recent toast is compared, so an older toast with the same text does not count
     * once a newer one is shown.
     */
    private static void toastIs(String text) throws Exception {
        MainLooper.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void verifyOldPasswordThenSetNewOneAndLogOut() throws Exception {
        Passport.Account account = loggedIn("13800000001", "old123");
        SetNewPwdActivity verify = open(new Intent().putExtra("type_new_pwd_or_old_pwd", 2));
        View next = verify.findViewById(R.id.tv_next);

        ((EditText) verify.findViewById(R.id.et_num_input)).setText("old12");
        assertFalse(next.isClickable());
        // A wrong password ends in the error toast and leaves "k" empty.
        submit(verify, "wrong1");
        toastIs("密码错误");
        assertEquals("", SPUtils.getInstance("user_info").getString("k"));

        // Every intent found while waiting is collected, and the wait ends once the first one
        // arrives.
        submit(verify, "old123");
        List<Intent> started = new ArrayList<>();
        MainLooper.idleUntil(() -> {
            Intent intent = shadowOf(verify).getNextStartedActivity();
            if (intent != null) {
                started.add(intent);
            }
            return !started.isEmpty();
        });
        Intent toNew = started.get(0);
        assertEquals(SetNewPwdActivity.class.getName(), toNew.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so only an extra of exactly 1 passes; likewise is_login
        // defaults to true, so it must be present and false.
        assertEquals(1, toNew.getIntExtra("type_new_pwd_or_old_pwd", 0));
        assertFalse(toNew.getBooleanExtra("is_login", true));
        assertFalse(SPUtils.getInstance("user_info").getString("k").isEmpty());

        List<Integer> events = new ArrayList<>();
        EventListener listener = message -> events.add(message.getType());
        // Registered before the type 1 screen opens, so an event of type 1118482 sent after the
        // reset is recorded; it is removed once seen.
        EventDispatcher.getInstance().register(1118482, listener);
        SetNewPwdActivity setNew = open(toNew);
        ((EditText) setNew.findViewById(R.id.et_num_input)).setText("123456");
        // "123456" passes no length check the test relies on, yet next stays unclickable because
        // it is digits only.
        assertFalse("digits alone break the rule", setNew.findViewById(R.id.tv_next).isClickable());
        submit(setNew, "new456");
        toastIs("密码设置成功，请重新登录");
        MainLooper.idleUntil(() -> events.contains(1118482));
        EventDispatcher.getInstance().unregister(1118482, listener);
        // After the reset, the server holds the new password and no token, and the stored token is
        // empty, so the user is signed out.
        assertEquals("new456", account.password);
        assertEquals(null, account.token);
        assertEquals("", SPUtils.getInstance("user_info").getString("token"));

        // Logins.login with the old password must return an Exception carrying a message rather
        // than a session.
        Object refused = Logins.login("13800000001", "old123");
        assertTrue(refused instanceof Exception);
        assertNotNull(((Exception) refused).getMessage());
    }

    @Test
    public void loggedInUserKeepsSessionAfterNewPassword() throws Exception {
        Passport.Account account = loggedIn("13800000002", "old123");
        SetNewPwdActivity verify = open(new Intent().putExtra("type_new_pwd_or_old_pwd", 2));
        submit(verify, "old123");
        // The verify step is the same, but here the wait is on "k" being stored rather than on a
        // started intent.
        MainLooper.idleUntil(() -> !SPUtils.getInstance("user_info").getString("k").isEmpty());

        // With is_login true, success shows a different toast, the screen finishes, the password
        // changes and the seeded token stays in "user_info".
        SetNewPwdActivity setNew = open(new Intent().putExtra("type_new_pwd_or_old_pwd", 1).putExtra("is_login", true));
        submit(setNew, "abc789");
        toastIs("设置新密码成功");
        assertTrue(setNew.isFinishing());
        assertEquals("abc789", account.password);
        assertEquals("token-13800000002", SPUtils.getInstance("user_info").getString("token"));

        // A second submit on the same screen gets a different toast instead of the success one.
        submit(setNew, "abc790");
        toastIs("验证已失效，请重新验证");
    }
}

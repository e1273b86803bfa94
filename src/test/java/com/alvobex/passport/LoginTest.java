/*
 * Drives the login page and the pages that follow it against the test server and checks what each
 * outcome leaves behind. Accounts are added to server.passport, and its sentCodes gives the code
 * each number was sent. type fills the number and secret fields, and tap clicks a view by id. A
 * page is opened either directly or through the passport service, as web pages open it. loggedIn
 * checks the end state shared by the successful paths: event 2 is dispatched, the token is stored
 * in user_info and in the passport service, the phone number is stored, and the page is finishing.
 */
package com.alvobex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.view.activity.BindPhoneNumActivity;
import com.alvobex.passport.presentation.view.activity.LoginActivity;
import com.alvobex.passport.presentation.view.activity.SendEmailOrSetLoginPwdActivity;
import com.alvobex.passport.presentation.view.activity.StudentInformationActiviy;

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

import service.interfaces.ServiceTransfer;

import stubs.server.Passport;

import testutil.MainLooper;
import testutil.TapGuard;
import testutil.WithStandInServer;

/**
 * The login page and the bind-phone page against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithStandInServer {

    /** The login page as the web pages' tryLogin opens it (account and password). */
    private static LoginActivity openFromWebPage() throws Exception {
        // Lets the passport service start the page itself, waits until the application records the
        // started intent, and then builds LoginActivity from that intent so that its extras are
        // the ones the service set.
        ServiceTransfer.$().getPassport().gotoLoginPage(true, 0);
        MainLooper.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Waits until the server has received the page's countrycode request, so the page's start-up
     * loading is under way before a test types or taps.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        MainLooper.idleUntil(() -> server.received().stream().anyMatch(r -> r.path.endsWith("sms/countrycode")));
        return activity;
    }

    private static void type(Activity activity, String number, String secret) {
        ((EditText) activity.findViewById(R.id.et_num_input)).setText(number);
        ((EditText) activity.findViewById(R.id.et_identify)).setText(secret);
    }

    /**
     * performClick runs the view's click listener directly, without a touch sequence.
     */
    private static void tap(Activity activity, int id) throws InterruptedException {
        TapGuard.waitOut();
        activity.findViewById(id).performClick();
    }

    /**
     * showedToast matches any toast shown during the test, not only the latest one, so a toast
     * that comes later does not hide the one being checked.
     */
    private static void toastIs(String text) throws Exception {
        MainLooper.idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** Event 2 is what the web pages turn into userLoginStatusChange. */
    private static void loggedIn(Activity activity, Passport.Account account) throws Exception {
        // The listener is registered after the login tap, so it only catches event 2 if that event
        // is dispatched later. It is unregistered afterwards so it does not outlive this check.
        List<Integer> events = new ArrayList<>();
        EventListener listener = message -> events.add(message.getType());
        EventDispatcher.getInstance().register(2, listener);
        MainLooper.idleUntil(() -> events.contains(2));
        EventDispatcher.getInstance().unregister(2, listener);
        assertEquals(account.token, SPUtils.getInstance("user_info").getString("token"));
        assertEquals(account.token, ServiceTransfer.$().getPassport().getToken());
        assertEquals(account.phone, SPUtils.getInstance("user_info").getString("tel"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsCodeLoginEndsLoggedInAndAWrongCodeStays() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000061", "pass61");
        LoginActivity activity = open(LoginActivity.class, new Intent());
        // Opened with an empty intent, the page starts on the code tab.
        assertTrue("code login first", activity.findViewById(R.id.tv_login_code).isSelected());
        type(activity, account.username, "");
        tap(activity, R.id.tv_identify_get);
        toastIs("验证码发送成功");
        String sent = server.passport.sentCodes.get(account.username);

        // Picks a code that is sure to differ from the one sent: if "000000" was sent it types
        // "111111", and otherwise it types "000000".
        type(activity, account.username, "000000".equals(sent) ? "111111" : "000000");
        tap(activity, R.id.tv_login);
        toastIs("验证码错误");
        // A refused code keeps the page open.
        assertFalse(activity.isFinishing());

        type(activity, account.username, sent);
        tap(activity, R.id.tv_login);
        loggedIn(activity, account);
    }

    private static long codeAndLoginRequests() {
        // Counts code requests (paths ending in sms/send) and login requests (paths containing
        // /login/) so far; the total is cumulative for the server.
        return server.received().stream().filter(r -> r.path.endsWith("sms/send") || r.path.contains("/login/")).count();
    }

    /**
     * Each tap before the last has an empty or short field: a user with no password, a password
     * with no user, a code request with an empty number, and a 7-digit number for both buttons. An
     * 11-digit number with no code is refused for login, but its code request is sent.
     */
    @Test
    public void anEmptyOrShortFieldSendsNothing() throws Exception {
        LoginActivity activity = openFromWebPage();
        long before = codeAndLoginRequests();
        type(activity, "pupil65", "");
        tap(activity, R.id.tv_login);
        type(activity, "", "pass65");
        tap(activity, R.id.tv_login);
        tap(activity, R.id.tv_login_code);
        tap(activity, R.id.tv_identify_get);
        type(activity, "1380000", "123456");
        tap(activity, R.id.tv_identify_get);
        tap(activity, R.id.tv_login);
        type(activity, "13800000065", "");
        tap(activity, R.id.tv_login);
        tap(activity, R.id.tv_identify_get);
        // Waits for the first new request and then requires exactly one, so any earlier tap that
        // had sent something would push the count above before + 1.
        MainLooper.idleUntil(() -> codeAndLoginRequests() > before);
        assertEquals("only the last tap's code request", before + 1, codeAndLoginRequests());
    }

    @Test
    public void passwordLoginFromAWebPageEndsLoggedInAndAWrongPasswordStays() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000062", "pass62");
        LoginActivity activity = openFromWebPage();
        // When opened from a web page, the page starts on the account-and-password tab.
        assertTrue(activity.findViewById(R.id.tv_login_account).isSelected());
        type(activity, account.username, "wrong62");
        tap(activity, R.id.tv_login);
        toastIs("账号或密码错误");
        assertFalse(activity.isFinishing());

        type(activity, account.username, account.password);
        tap(activity, R.id.tv_login);
        loggedIn(activity, account);
    }

    @Test
    public void eachAccountStateOpensItsScreen() throws Exception {
        // The index is the account state: 0 leads to SendEmailOrSetLoginPwdActivity, 1 to
        // StudentInformationActiviy, and 2 back to LoginActivity. The accounts are 13800000070 to
        // 13800000072 with the passwords pass70 to pass72.
        Class<?>[] screens = {SendEmailOrSetLoginPwdActivity.class, StudentInformationActiviy.class, LoginActivity.class};
        for (int state = 0; state < screens.length; state++) {
            Passport.Account account = server.passport.addAccount("1380000007" + state, "pass7" + state);
            account.state = state;
            LoginActivity activity = openFromWebPage();
            type(activity, account.username, account.password);
            tap(activity, R.id.tv_login);
            MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[state].getName(), next.getComponent().getClassName());
            // Every state stores a non-empty k before it moves on.
            assertFalse(SPUtils.getInstance("user_info").getString("k").isEmpty());
            if (state == 2) {
                // For state 2 the new LoginActivity carries type_from 4, the value the next test
                // opens the page with.
                assertEquals("binds a phone first", 4, next.getIntExtra("type_from", 0));
            }
        }
    }

    @Test
    public void accountWithoutPhoneBindsOneThenIsLoggedIn() throws Exception {
        // A username without a phone, in state 2. Its k comes from a direct login and is stored
        // before the page opens with type_from 4, as the state-2 redirect left it.
        Passport.Account account = server.passport.addAccount("pupil80", "pass80");
        account.state = 2;
        SPUtils.getInstance("user_info").putStringRes("k", ((UserDetailBean) Logins.login(account.username, account.password)).getK());
        LoginActivity activity = open(LoginActivity.class, new Intent().putExtra("type_from", 4));
        type(activity, "13800000080", "");
        tap(activity, R.id.tv_identify_get);
        toastIs("验证码发送成功");
        type(activity, "13800000080", server.passport.sentCodes.get("13800000080"));
        tap(activity, R.id.tv_login);
        loggedIn(activity, account);
        // The server account now has the number that was bound and logged in with.
        assertEquals("13800000080", account.phone);
    }

    @Test
    public void bindPageMovesTheAccountToTheNewNumber() throws Exception {
        // Logs in directly and stores the token and k that the bind page uses. user_verify is
        // passed through as given.
        Passport.Account account = server.passport.addAccount("13800000090", "pass90");
        UserDetailBean login = (UserDetailBean) Logins.login(account.username, account.password);
        SPUtils.getInstance("user_info").putStringRes("token", login.getToken());
        SPUtils.getInstance("user_info").putStringRes("k", login.getK());
        BindPhoneNumActivity activity = open(BindPhoneNumActivity.class, new Intent().putExtra("user_verify", "123456"));
        type(activity, "13800000091", "");
        tap(activity, R.id.tv_identify_get);
        toastIs("验证码发送成功");
        type(activity, "13800000091", server.passport.sentCodes.get("13800000091"));
        tap(activity, R.id.tv_login);
        toastIs("手机号修改成功");
        // The page finishes once the number is changed; the server account and the stored tel both
        // take the new number.
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals("13800000091", account.phone);
        assertEquals("13800000091", SPUtils.getInstance("user_info").getString("tel"));
        LoginActivity byNewNumber = open(LoginActivity.class, new Intent());
        type(byNewNumber, "13800000091", "");
        tap(byNewNumber, R.id.tv_identify_get);
        // This waits on sentCodes rather than the toast, because the bind page already showed a
        // toast with the same text and showedToast would match it at once.
        MainLooper.idleUntil(() -> server.passport.sentCodes.containsKey("13800000091"));
        type(byNewNumber, "13800000091", server.passport.sentCodes.get("13800000091"));
        tap(byNewNumber, R.id.tv_login);
        loggedIn(byNewNumber, account);
    }
}

/*
 * Checks the verify-current-phone page against the test server and its service-phone dialog. open
 * adds an account, stores its token and tel in user_info and starts the page with
 * type_revise_or_ver_num 2, keeping the account in a field for the code lookup. next types a code
 * and taps the next button. A wrong code only shows a toast. The right code stores k and opens
 * SetNewPwdActivity with type_new_pwd_or_old_pwd 1.
 */
package com.alvobex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.presentation.view.activity.ReviseOrVerifyPhoneNumActivity;
import com.alvobex.passport.presentation.view.activity.SetNewPwdActivity;

import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Passport;

import testutil.MainLooper;
import testutil.TapGuard;
import testutil.WithStandInServer;

/**
 * Verifying the current phone against the stand-in: the code is sent, a wrong one is refused, the
 * right one gives k and opens the new-password screen; the service phone is dialled.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviseOrVerifyPhoneNumTest extends WithStandInServer {
    /**
     * Set by open, so it holds the account of the test that called it; sentCodes is looked up by
     * its phone.
     */
    private Passport.Account account;

    private ReviseOrVerifyPhoneNumActivity open(String user) {
        account = server.passport.addAccount(user, "old123");
        account.token = "token-" + user;
        SPUtils.getInstance("user_info").putStringRes("token", account.token);
        SPUtils.getInstance("user_info").putStringRes("tel", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviseOrVerifyPhoneNumActivity.class)
                .putExtra("type_revise_or_ver_num", 2);
        return Robolectric.buildActivity(ReviseOrVerifyPhoneNumActivity.class, intent).setup().get();
    }

    private static void next(ReviseOrVerifyPhoneNumActivity activity, String code) throws InterruptedException {
        TapGuard.waitOut();
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code);
        activity.findViewById(R.id.tv_next).performClick();
    }

    @Test
    public void verifyCurrentPhoneOpensNewPassword() throws Exception {
        ReviseOrVerifyPhoneNumActivity activity = open("13800000011");
        // Next stays unclickable until a code has been entered.
        assertFalse(activity.findViewById(R.id.tv_next).isClickable());

        activity.findViewById(R.id.tv_identify_get).performClick();
        MainLooper.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // While the countdown runs, the code button stays unclickable.
        assertFalse("counting down", activity.findViewById(R.id.tv_identify_get).isClickable());

        next(activity, "x");
        MainLooper.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The code is keyed by the account's phone, the tel stored in open.
        next(activity, server.passport.sentCodes.get(account.phone));
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewPwdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type_new_pwd_or_old_pwd", 0));
        assertFalse(SPUtils.getInstance("user_info").getString("k").isEmpty());
    }

    @Test
    public void servicePhoneIsDialledOnceCallingIsAllowed() throws Exception {
        ReviseOrVerifyPhoneNumActivity activity = open("13800000012");
        // The click is repeated on each check until a dialog is showing, and only then does the
        // wait end.
        MainLooper.idleUntil(() -> {
            activity.findViewById(R.id.tv_agreement).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rl_view);
        // The dialog's list is measured and laid out by hand, and a RecyclerView creates its item
        // views only on layout, so getChildAt(0) has a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // CALL_PHONE is granted before the row is clicked, so the click may place the call at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(0).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The first row dials tel:4000000000 with ACTION_CALL, and the dialog is dismissed.
        assertEquals("tel:4000000000", call.getDataString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}

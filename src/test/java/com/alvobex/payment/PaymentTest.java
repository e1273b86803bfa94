/*
 * Exercises the cashier (PayActivity) and the zero-price page (ZeroPayActivity). Each is opened by
 * letting PayManager start it from a plain Activity and then building it from the intent that
 * Activity started. Every outcome reported to the shared PayCallBack is appended to outcomes as
 * "success", "cancel" or "error", so tests can assert exactly which callbacks fired. payRequest
 * finds the order's pay request among those the server recorded; tests check its parameters, then
 * drive the page with a WeChat PayResp or wait out its result polls.
 */
package com.alvobex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;
import com.alvobex.payment.cashier.presentation.view.activity.ZeroPayActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import testutil.MainLooper;
import testutil.WithStandInServer;

/**
 * The cashier and the zero-price page against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends WithStandInServer {
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final PayCallBack callBack = new PayCallBack() {
        @Override
        public void onPaySuccess() {
            outcomes.add("success");
        }

        @Override
        public void onPayCancel() {
            outcomes.add("cancel");
        }

        @Override
        public void onPayError(String e) {
            outcomes.add("error");
        }
    };

    @Before
    public void init() {
        // Runs before each test, so PayManager is initialised on the current Robolectric
        // application before any jump call.
        PayManager.init(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * A throwaway Activity is the caller. jumpCashier starts the cashier for 9.90 with "Bearer t-"
     * plus the order id as token, e.g. "Bearer t-A100", and PayActivity is built from the intent
     * that caller started.
     */
    private PayActivity openCashier(String order) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.jumpCashier(from, "9.90", "一年级数学", order, "Bearer t-" + order, callBack);
        return Robolectric.buildActivity(PayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Waits until the server has a request whose path ends in trade/order/pay with oid equal to
     * the order, then returns the first match; the second search uses the same filter, so its
     * get() finds what the wait already saw.
     */
    private static StandInServer.Request payRequest(String order) throws Exception {
        MainLooper.idleUntil(() -> server.received().stream().anyMatch(r -> r.path.endsWith("trade/order/pay") && order.equals(r.params.get("oid"))));
        return server.received().stream().filter(r -> r.path.endsWith("trade/order/pay") && order.equals(r.params.get("oid"))).findFirst().get();
    }

    @Test
    public void weChatPaymentOfAPaidOrderCallsBackAndCloses() throws Exception {
        // The order is marked paid first. With no channel chosen, ll_pay sends channel "2", scene
        // "app" and the caller's Authorization header.
        server.billing.markPaid("A100");
        PayActivity cashier = openCashier("A100");
        cashier.findViewById(R.id.ll_pay).performClick();
        StandInServer.Request request = payRequest("A100");
        assertEquals("WeChat is the default", "2", request.params.get("channel"));
        assertEquals("app", request.params.get("scene"));
        assertEquals("Bearer t-A100", request.header("Authorization"));
        // The WeChat toast the test expects appears, but the cashier stays open awaiting a result.
        MainLooper.idleUntil(() -> ShadowToast.showedToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本"));
        assertFalse(cashier.isFinishing());

        // Passing a PayResp with errCode 0 to setWxPayResult closes the cashier and reports
        // exactly one success.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        PayManager.setWxPayResult(paid);
        MainLooper.idleUntil(cashier::isFinishing);
        assertEquals(List.of("success"), outcomes);
    }

    @Test
    public void alipayThatDoesNotCompleteLeavesTheOrderUnpaid() throws Exception {
        PayActivity cashier = openCashier("A200");
        // Choosing ll_ali before ll_pay sends channel "1"; the failure toast follows, the cashier
        // stays open and no callback fires.
        cashier.findViewById(R.id.ll_ali).performClick();
        cashier.findViewById(R.id.ll_pay).performClick();
        assertEquals("1", payRequest("A200").params.get("channel"));
        MainLooper.idleUntil(() -> ShadowToast.showedToast("支付失败"));
        assertFalse(cashier.isFinishing());
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void zeroPriceOrderNeverPaidShowsTheFailureAfterItsPollsAndOnlyThenLetsTheUserLeave() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.jumpZeroPay(from, "Z300", "Bearer t-Z300", callBack);
        ZeroPayActivity page = Robolectric.buildActivity(ZeroPayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView prompt = page.findViewById(R.id.zero_pay_prompt_tv);
        // Pressing back (iv_left) before any answer shows a toast and does not finish the page.
        page.findViewById(R.id.iv_left).performClick();
        assertTrue(ShadowToast.showedToast("订单确认中，请稍候"));
        assertFalse("back is blocked until an answer", page.isFinishing());

        // Waits with a larger limit of 30_000. By the time the unpaid prompt shows, exactly 10
        // result requests for Z300 have been sent.
        MainLooper.idleUntil(30_000, () -> "订单未支付".equals(prompt.getText().toString()));
        assertEquals(10, server.received().stream().filter(r -> r.path.endsWith("trade/order/result")
                && "Z300".equals(r.params.get("order_no"))).count());
        // Only after that prompt does back finish the page, still with no callback.
        page.findViewById(R.id.iv_left).performClick();
        assertTrue(page.isFinishing());
        assertTrue(outcomes.isEmpty());
    }
}

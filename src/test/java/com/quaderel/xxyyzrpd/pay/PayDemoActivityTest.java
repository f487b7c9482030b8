package com.quaderel.xxyyzrpd.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import com.alipay.sdk.app.PayTask;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDemoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PayDemoActivity pay;

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        // launcher: Welcome (tick, agree) stores reply 97's user and book, then Login stores the book
        LoginActivity login = TestServer.signInThroughLogin();
        // Drains Login's start to home so startedLogin sees only the payment screen's starts.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // Login went on to home
        }
        pay = Robolectric.buildActivity(PayDemoActivity.class, new Intent(app, PayDemoActivity.class)).setup().get();
        // Every test begins with the price loaded from the server.
        assertTrue(TestServer.await(() -> text(R.id.tv4).length() > 0));
    }

    @After
    public void unpaidAgain() {
        // resultStatus is static and outlives the test, so it is put back to the value the first
        // click of alipayUnpaidKeepsTheBookLocked expects.
        PayTask.resultStatus = "6001";
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private State.Order clickForOrder(int button) throws Exception {
        State.Order before = StandInServer.state().lastOrder();
        pay.findViewById(button).performClick();
        // Compared by identity, so this works when there was no earlier order and when the new one
        // looks the same.
        assertTrue(TestServer.await(() -> StandInServer.state().lastOrder() != before));
        return StandInServer.state().lastOrder();
    }

    /** Like TestServer.await, but moves the clock on for the screen's postDelayed steps. */
    private static boolean awaitTimed(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private boolean startedLogin() {
        Intent next = shadowOf(pay).getNextStartedActivity();
        return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void showsTheCurrentBookAndItsPriceFromTheServer() {
        assertEquals("Phonics Starter Level 1 ", text(R.id.tvfeaturetitle));
        assertEquals("定价：￥30.00", text(R.id.tv3));
        assertEquals("￥19.90", text(R.id.tv4));
        assertEquals("12 phonetic symbols with videos", text(R.id.tvfeature1));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.price_ll).getVisibility());
        assertEquals("扫码支付", text(R.id.bt6));
        assertEquals("0", PrefsStore.getBookStatus(app));
    }

    @Test
    public void wechatPayCreatesTheOrderAndWechatIsNotInstalled() throws Exception {
        State.Order order = clickForOrder(R.id.bt4);
        assertTrue(TestServer.await(() -> "您尚未安装微信，请安装微信后再试。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("WX", order.channel);
        // Price in hundredths: ￥19.90 gives 1990.
        assertEquals(1990, order.price);
        assertFalse(order.isPaid());
        assertEquals("0", PrefsStore.getBookStatus(app));
    }

    @Test
    public void alipayUnpaidKeepsTheBookLocked() throws Exception {
        // the Alipay stand-in answers cancelled: no query
        State.Order cancelled = clickForOrder(R.id.bt1);
        assertEquals("ALI", cancelled.channel);
        assertTrue(TestServer.await(() -> "您取消了支付".equals(ShadowToast.getTextOfLatestToast())));
        // the Alipay app says done, but the server has no payment: the query keeps the book locked
        PayTask.resultStatus = "9000";
        // With "9000" the screen queries the server for the order.
        clickForOrder(R.id.bt1);
        // The server has no payment for it, so the status stays "0" and Login follows.
        assertTrue(awaitTimed(() -> "支付出现问题，请稍后再试。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", PrefsStore.getBookStatus(app));
        assertTrue(awaitTimed(() -> startedLogin()));
    }

    @Test
    public void orderPaidOnTheServerActivatesTheBook() throws Exception {
        PayTask.resultStatus = "9000";
        State.Order order = clickForOrder(R.id.bt1);
        // Marked paid right after the click; the delayed query runs only once awaitTimed moves the
        // clock, so it sees the order paid.
        assertTrue(StandInServer.state().markPaid(order.tradeNo));
        assertTrue(awaitTimed(() -> "1".equals(PrefsStore.getBookStatus(app))));
        assertEquals("已成功激活，感谢您的使用！", ShadowToast.getTextOfLatestToast());
        assertTrue(awaitTimed(() -> startedLogin()));
    }

    @Test
    public void legacyAccountPaysThroughTheLegacyCalls() throws Exception {
        // The flag is read when the screen is created, so the screen is built again after setting
        // it.
        MyApplication.readerState.nightMode = true;
        pay = Robolectric.buildActivity(PayDemoActivity.class, new Intent(app, PayDemoActivity.class)).setup().get();
        // The legacy calls show the price without the currency sign.
        assertTrue(TestServer.await(() -> "19.90".equals(text(R.id.tv4))));
        assertEquals("定价:30.00", text(R.id.tv3));
        State.Order wx = clickForOrder(R.id.bt4);
        assertEquals("LEGACY_WX", wx.channel);
        // A WeChat order on the legacy calls stores its trade number on the device.
        assertTrue(TestServer.await(() -> wx.tradeNo.equals(PrefsStore.getOutTradeNo(app))));
        PayTask.resultStatus = "9000";
        State.Order unpaid = clickForOrder(R.id.bt1);
        // Waits until api/queryorder3 was asked about this exact order.
        assertTrue(awaitTimed(() -> queried(unpaid)));
        Thread.sleep(500);
        // Time for the reply and the delayed steps; unlike the newer calls, an unpaid legacy
        // result starts no screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0", PrefsStore.getBookStatus(app));
        assertNull(shadowOf(pay).getNextStartedActivity());
        State.Order order = clickForOrder(R.id.bt1);
        assertTrue(StandInServer.state().markPaid(order.tradeNo));
        assertTrue(awaitTimed(() -> "1".equals(PrefsStore.getBookStatus(app))));
        assertEquals("已成功激活，感谢您的使用！", ShadowToast.getTextOfLatestToast());
        // Paid on the legacy calls, the screen goes home rather than to Login.
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean queried(State.Order order) {
        State.Request r = StandInServer.state().lastRequest("api/queryorder3");
        return r != null && order.tradeNo.equals(r.param("out_trade_no"));
    }
}

package com.quaderel.xxyyzrpd.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayByQrcodeActivity;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayByQrcodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PayByQrcodeActivity qr;

    @Before
    public void openFromPayDemo() throws Exception {
        TestServer.start();
        // launcher: Welcome (tick, agree) stores reply 97's user and book, then Login stores the book
        LoginActivity login = TestServer.signInThroughLogin();
        // Drains Login's start to home so the next start read is the one this setup triggers.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // Login went on to home
        }
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class, new Intent(app, PayDemoActivity.class)).setup().get();
        TextView bt6 = pay.findViewById(R.id.bt6);
        // The label appears once the screen has loaded its data, so bt6 is clicked only then.
        assertTrue(TestServer.await(() -> "扫码支付".contentEquals(bt6.getText())));
        bt6.performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayByQrcodeActivity.class.getName(), next.getComponent().getClassName());
        qr = Robolectric.buildActivity(PayByQrcodeActivity.class, next).setup().get();
    }

    /** Like TestServer.await, but moves the clock on for the screen's postDelayed steps. */
    private static boolean awaitTimed(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds move the clock 30 s in total (100 ms each) while sleeping about 6 s of real
        // time, for replies from other threads.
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
        Intent next = shadowOf(qr).getNextStartedActivity();
        return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private boolean showsCode(int id) {
        return ((ImageView) qr.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void showsBothPayCodesAndPollingReportsUnpaid() throws Exception {
        assertTrue(TestServer.await(() -> showsCode(R.id.iv) && showsCode(R.id.iv2)));
        // The two codes create orders under the trade numbers held in readerState.bookUrl (WXQR)
        // and readerState.bookTitle (ALIQR).
        State.Order wx = StandInServer.state().order(MyApplication.readerState.bookUrl);
        State.Order ali = StandInServer.state().order(MyApplication.readerState.bookTitle);
        assertEquals("WXQR", wx.channel);
        assertEquals("ALIQR", ali.channel);
        qr.findViewById(R.id.bt1).performClick();
        // Counted rather than matched by text, because both polls show the same text.
        assertTrue(awaitTimed(() -> ShadowToast.shownToastCount() == 1));
        assertEquals("支付未成功，请稍后再试。", ShadowToast.getTextOfLatestToast());
        qr.findViewById(R.id.bt2).performClick();
        assertTrue(awaitTimed(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("支付未成功，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PrefsStore.getBookStatus(app));
        assertFalse(wx.isPaid() || ali.isPaid());
        // After the unpaid result, the screen still goes on to Login once the clock has moved.
        assertTrue(awaitTimed(this::startedLogin));
    }

    @Test
    public void orderPaidOnTheServerIsStoredByTheNextPoll() throws Exception {
        assertTrue(TestServer.await(() -> showsCode(R.id.iv2)));
        // Paid before the poll, so the very first query sees it.
        assertTrue(StandInServer.state().markPaid(MyApplication.readerState.bookTitle));
        qr.findViewById(R.id.bt2).performClick();
        assertTrue(awaitTimed(() -> "1".equals(PrefsStore.getBookStatus(app))));
        assertEquals("已成功激活，感谢您的使用！", ShadowToast.getTextOfLatestToast());
        assertTrue(awaitTimed(this::startedLogin));
    }

    @Test
    public void backIsShownAndCloses() {
        assertTrue(qr.findViewById(R.id.back_ll).isShown());
        qr.findViewById(R.id.back_ll).performClick();
        assertTrue(qr.isFinishing());
    }
}

package com.quaderel.xxyyzrpd.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.network.api.ApiClient;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of signing in again to an account that has paid, through the WeChat QR flow and the Alipay
 * flow.
 */
@RunWith(RobolectricTestRunner.class)
public class ReloginActivityTest {
    /**
     * Collects copies of the messages ApiClient posts. A copy is needed because the looper
     * recycles each Message after handleMessage returns.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    private ReloginActivity open() {
        return Robolectric.buildActivity(ReloginActivity.class, new Intent()).setup().get();
    }

    /**
     * Waits until the latest dialog is showing and contains the given view. This tells the QR
     * dialog and the record-list dialog apart.
     */
    private static Dialog shown(int viewId) throws Exception {
        assertTrue("no dialog", TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void weChatSignInFindsThePaidAccountAndSignsInAsIt() throws Exception {
        // The first user pays and the order is marked paid. A second sign-in then gives a
        // different user, so the relogin must switch back to the payer.
        int payer = TestServer.signIn();
        replies.clear();
        ApiClient.getInstance(handler).requestPay(0, "1", "1990");
        assertTrue(TestServer.await(() -> !replies.isEmpty()));
        StandInServer.state().markPaid(StandInServer.state().lastOrder().tradeNo);
        int me = TestServer.signIn();
        assertNotEquals(payer, me);

        ReloginActivity a = open();
        a.findViewById(R.id.bt1).performClick();
        Dialog qr = shown(R.id.ivQRCode);
        assertTrue("no QR code", TestServer.await(() -> ((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable() != null));
        assertEquals("扫码完成前请勿退出此页面", ((TextView) qr.findViewById(R.id.tvTitle)).getText().toString());

        // the user scans the code with the account that paid
        DiffDevOAuthFactory.waiting.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "wx-auth-code");
        assertFalse(qr.isShowing());
        Dialog pick = shown(R.id.lvPayBook);
        ListView list = pick.findViewById(R.id.lvPayBook);
        // The list has two rows, and the paid record is at position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(String.valueOf(payer),
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvUserID)).getText().toString());
        // A record must be picked before btLogin; without a pick the login fails with a toast.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        pick.findViewById(R.id.btLogin).performClick();
        shadowOf(getMainLooper()).idle();

        SharedPreferences prefs = a.getSharedPreferences("kaouyu", 0);
        assertEquals(payer, prefs.getInt("UserID", 0));
        assertEquals(String.valueOf(payer), prefs.getString("user_id", ""));
        assertEquals("1", prefs.getString("book_id", ""));
        assertEquals(payer, MyApplication.readerState.pageIndex);
        assertEquals(1, MyApplication.readerState.curBook);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Launcher → Login → home → user centre: the Intent of the menu row. */
    private static Intent fromUserCentre(Intent loginIntent, String row) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TestServer.started(login)).setup().get();
        home.findViewById(R.id.grzx_ll).performClick();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, TestServer.awaitStarted(home)).setup().get();
        UserCenterActivityTest.tap(centre.findViewById(R.id.listview), row);
        return TestServer.awaitStarted(centre);
    }

    @Test
    public void reloginToAPaidRecordHoldsAtTheNextStart() throws Exception {
        State state = StandInServer.state();
        // Device "phone-one" is given current book 3. The order must carry bookId 3, and the
        // relaunch below must keep "3" as the book id.
        state.flags("phone-one").currentBook = 3;
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class,
                fromUserCentre(TestServer.welcome("phone-one"), "APP激活")).setup().get();
        // The payer is the user phone-one got while passing through the welcome and login screens.
        int payer = MyApplication.readerState.pageIndex;
        assertTrue(TestServer.await(() -> ((TextView) pay.findViewById(R.id.tv4)).getText().length() > 0));
        pay.findViewById(R.id.bt4).performClick();
        assertTrue(TestServer.await(() -> state.lastOrder() != null));
        assertEquals(3, state.lastOrder().bookId);
        state.markPaid(state.lastOrder().tradeNo);

        // A second device signs in again to phone-one's paid record.
        ReloginActivity a = Robolectric.buildActivity(ReloginActivity.class,
                fromUserCentre(TestServer.welcome("phone-two"), "重新登录")).setup().get();
        a.findViewById(R.id.bt1).performClick();
        shown(R.id.ivQRCode);
        DiffDevOAuthFactory.waiting.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "wx-auth-code");
        Dialog pick = shown(R.id.lvPayBook);
        ListView list = pick.findViewById(R.id.lvPayBook);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        pick.findViewById(R.id.btLogin).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestServer.awaitStarted(a)).setup().get();
        // The book status is set only after LoginActivity handles the reply, so the test waits for
        // "1".
        assertTrue(TestServer.await(() -> "1".equals(PrefsStore.getBookStatus(a))));
        TestServer.started(login);

        // the next start of the app, from the launcher
        login = Robolectric.buildActivity(LoginActivity.class, TestServer.relaunch()).setup().get();
        assertEquals(MainActivity.class.getName(), TestServer.started(login).getComponent().getClassName());
        assertEquals(payer, MyApplication.readerState.pageIndex);
        assertEquals(String.valueOf(payer), PrefsStore.getUserId(a));
        assertEquals("3", PrefsStore.getBookId(a));
        assertEquals("1", PrefsStore.getBookStatus(a));
    }

    @Test
    public void noPaidRecordGivesTheMessage() throws Exception {
        int me = TestServer.signIn();
        ReloginActivity a = open();
        // This user has no payments, so the list title says so. Pressing login with nothing picked
        // keeps the current UserID.
        a.findViewById(R.id.bt3).performClick();
        Dialog pick = shown(R.id.lvPayBook);
        assertEquals("您没有付费记录，无需重新登录。", ((TextView) pick.findViewById(R.id.tvTitle)).getText().toString());
        pick.findViewById(R.id.btLogin).performClick();
        assertEquals("您没有选择付费记录，登录失败。", ShadowToast.getTextOfLatestToast());
        assertEquals(me, a.getSharedPreferences("kaouyu", 0).getInt("UserID", 0));
    }

    @Test
    public void alipayTwinStopsWhenTheSignInIsNotGiven() throws Exception {
        TestServer.signIn();
        ReloginActivity a = open();
        a.findViewById(R.id.bt2).performClick();
        // reply 124 gives the auth info; the Alipay stand-in gives no user
        assertTrue(TestServer.await(() -> a.getString(R.string.auth_failed).equals(ShadowToast.getTextOfLatestToast())));
        // The flow stops before asking the server for paid records.
        assertNull(StandInServer.state().lastRequest("ALIpay/findpay"));
    }
}

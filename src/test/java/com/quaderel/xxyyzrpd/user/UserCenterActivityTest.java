package com.quaderel.xxyyzrpd.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.set.ClearActivity;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Tests of the user centre menu, sign-out and account deletion. A user is signed in before each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    private int user;

    @Before
    public void server() throws Exception {
        TestServer.start();
        // The killed-process record is cleared so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        user = TestServer.signIn();
    }

    private UserCenterActivity open() {
        return Robolectric.buildActivity(UserCenterActivity.class, new Intent()).setup().get();
    }

    private static List<String> titles(ListViewForScrollView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((TextView) a.getView(i, null, list).findViewById(R.id.tv)).getText().toString());
        }
        return out;
    }

    /**
     * Also used by ReloginActivityTest. It clicks the first fresh row view whose title matches
     * exactly and fails if none does.
     */
    static void tap(ListViewForScrollView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        fail("no row " + title);
    }

    @Test
    public void menuItemsOpenTheirScreensByClassName() {
        UserCenterActivity a = open();
        // The name line is built from the user id, as "A<id>-B1".
        assertEquals("A" + user + "-B1", ((TextView) a.findViewById(R.id.name_tv)).getText().toString());
        ListViewForScrollView menu = a.findViewById(R.id.listview);
        assertEquals(List.of("APP激活", "我的订单", "重新登录", "用户服务协议", "用户隐私政策", "联系我们", "清除缓存", "下载更新", "推荐给朋友"),
                titles(menu));
        // The last two rows are left out here because they do not start a screen by class name;
        // their own tests cover them.
        String[] rows = {"APP激活", "我的订单", "重新登录", "用户服务协议", "用户隐私政策", "联系我们", "清除缓存"};
        Class<?>[] screens = {PayDemoActivity.class, UserOrderActivity.class, ReloginActivity.class, UserXieyiActivity.class,
                UserYinsiActivity.class, ContactUsActivity.class, ClearActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each getNextStartedActivity call takes one Intent off the queue, so every row is
            // checked against its own start.
            tap(menu, rows[i]);
            assertEquals(rows[i], screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // the local share entry: the app's own QR code, written to the files folder
        ListViewForScrollView share = a.findViewById(R.id.listview2);
        assertEquals(1, share.getAdapter().getCount());
        assertTrue(new java.io.File(a.getFilesDir(), "img_appqcode.jpg").length() > 0);
    }

    @Test
    public void reviewModeHidesPayUpdateAndRecommend() {
        // With autoScroll set, the menu drops pay, orders, relogin, update and recommend, and the
        // share list gets no adapter.
        MyApplication.readerState.autoScroll = true;
        UserCenterActivity a = open();
        assertEquals(List.of("用户服务协议", "用户隐私政策", "联系我们", "清除缓存"), titles(a.findViewById(R.id.listview)));
        assertNull(((ListViewForScrollView) a.findViewById(R.id.listview2)).getAdapter());
    }

    @Test
    public void legacyAccountGetsServerAppsAndShareApps() throws Exception {
        // With nightMode set, two server apps are added after the nine fixed rows. The share list
        // arrives later and is also stored under app_shares.
        MyApplication.readerState.nightMode = true;
        UserCenterActivity a = open();
        ListViewForScrollView menu = a.findViewById(R.id.listview);
        ListViewForScrollView share = a.findViewById(R.id.listview2);
        assertTrue("no share list", TestServer.await(() -> share.getAdapter() != null));
        assertEquals(List.of("APP激活", "我的订单", "重新登录", "用户服务协议", "用户隐私政策", "联系我们", "清除缓存", "下载更新", "推荐给朋友",
                "Sample Words", "Sample Letters"), titles(menu));
        assertEquals(2, share.getAdapter().getCount());
        assertTrue(a.getSharedPreferences("kaouyu", 0).getString("app_shares", "").contains("Sample Letters"));
        tap(menu, "Sample Words");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://app.vendor.example/Ufiles/wxlink?appid=com.example.words", open.getDataString());
    }

    @Test
    public void updateOpensTheSignedDownloadLink() {
        UserCenterActivity a = open();
        tap(a.findViewById(R.id.listview), "下载更新");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        String url = open.getDataString();
        assertTrue(url, url.startsWith("https://app.example/v3/Ufiles/downloadmax?"));
        // The download link must carry the user id, funcid=99 and a signal value.
        assertTrue(url, url.contains("userid=" + user) && url.contains("funcid=99") && url.contains("signal="));
    }

    @Test
    public void recommendGoesToTheWeChatStandInOnly() {
        UserCenterActivity a = open();
        tap(a.findViewById(R.id.listview), "推荐给朋友");
        // WeChat is not installed: the request is tagged, nothing opens
        assertTrue(MyApplication.readerState.author.startsWith("Share"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void signOutAsksThenEndsTheApp() {
        UserCenterActivity a = open();
        a.findViewById(R.id.logout_bt).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出吗", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteAccountClearsStoredDataThenEndsTheApp() {
        Context c = MyApplication.getInstance();
        UserCenterActivity a = open();
        a.findViewById(R.id.useroff_bt).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The stored data is gone at once, but the process is killed only after a 1 s delay.
        assertTrue(c.getSharedPreferences("kaouyu", 0).getAll().isEmpty());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelledSignOutAndDeleteKeepEverything() {
        Context c = MyApplication.getInstance();
        UserCenterActivity a = open();
        for (int id : new int[] {R.id.logout_bt, R.id.useroff_bt}) {
            a.findViewById(id).performClick();
            shadowOf(getMainLooper()).idle();
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(d.isShowing());
        }
        // Idling 2 s past both cancels shows that no delayed kill is still pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(user, c.getSharedPreferences("kaouyu", 0).getInt("UserID", 0));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(a.isFinishing());
    }
}

package com.quaderel.xxyyzrpd.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import base.reader.core.Defaults;
import base.reader.core.state.ReaderState;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.WelcomeActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import com.quaderel.xxyyzrpd.user.UserXieyiActivity;
import com.quaderel.xxyyzrpd.user.UserYinsiActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private State state;
    private SharedPreferences prefs;

    @Before
    public void server() throws Exception {
        TestServer.start();
        state = StandInServer.state();
        // The same preferences file holds UserID, CurBook and xieyi, which the tests both seed and
        // check.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
    }

    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Ticks the consent box before tapping agree; without the tick nothing is sent. Returns only
     * once a positive UserID is stored, so the registration reply has been handled.
     */
    private WelcomeActivity agree() throws Exception {
        WelcomeActivity a = launch();
        a.findViewById(R.id.iv1).performClick();
        a.findViewById(R.id.ty_bt).performClick();
        assertTrue("no reply 97", TestServer.await(() -> prefs.getInt("UserID", 0) > 0));
        return a;
    }

    private void assertStarted(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /**
     * Opens a consent link, checks which screen it targets, then waits until that screen's text no
     * longer equals the loading string, which means the server reply has arrived.
     */
    private String shownText(Activity from, int linkId, Class<? extends Activity> cls) throws Exception {
        from.findViewById(linkId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        TextView content = Robolectric.buildActivity(cls, intent).setup().get().findViewById(R.id.content_tv);
        String loading = from.getString(R.string.start_loading);
        assertTrue("no reply 96", TestServer.await(() -> !loading.contentEquals(content.getText())));
        return content.getText().toString();
    }

    @Test
    public void firstStartAgreeRegistersDeviceAndGoesToLogin() throws Exception {
        // These flags shape the registration reply. Each one is checked below: updateType 1
        // becomes chapterIndex 1, updateMessage becomes chapterName and apkName becomes token.
        // Turning ads off lets the hand-off happen without the ad panel.
        State.Flags f = state.defaults();
        f.ads = false;
        f.updateType = 1;
        f.updateMessage = "New lessons";
        f.apkName = "phonics-2.apk";
        WelcomeActivity a = agree();

        String device = MyApplication.getInstance().deviceId;
        assertFalse(device.isEmpty());
        int id = state.userOf(device);
        assertTrue(id > 0);
        assertEquals(id, prefs.getInt("UserID", 0));
        assertEquals(String.valueOf(id), PrefsStore.getUserId(a));
        assertEquals(1, PrefsStore.getXieyi(a));
        assertEquals(View.GONE, a.findViewById(R.id.xieyi_rl).getVisibility());
        ReaderState user = MyApplication.readerState;
        assertEquals(id, user.pageIndex);
        assertEquals(1, user.curBook);
        assertEquals(1, prefs.getInt("CurBook", 0));
        assertEquals(1, user.chapterIndex);
        assertEquals("New lessons", user.chapterName);
        assertEquals("phonics-2.apk", user.token);
        assertEquals("Phonics Stand-in", Defaults.defaultName);
        assertEquals("wx_standin_appid", Defaults.defaultLabel);

        // With ads off, LoginActivity starts between 1.4 s and 1.6 s after the reply: nothing at
        // 1400 ms, and started by 1600 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarted(a, LoginActivity.class);
    }

    @Test
    public void agreeWithoutTickAsksToTickAndSendsNothing() throws Exception {
        WelcomeActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.xieyi_rl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llselect).getVisibility());
        a.findViewById(R.id.ty_bt).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("请先阅读《隐私政策》和《许可协议》，并勾选“同意”。", ShadowToast.getTextOfLatestToast());
        assertNull(state.lastRequest("Serve/userlogin2"));
        assertEquals(0, PrefsStore.getXieyi(a));
        // An empty deviceId shows that registration never started.
        assertEquals("", MyApplication.getInstance().deviceId);
        assertEquals(View.VISIBLE, a.findViewById(R.id.xieyi_rl).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void webAdCountsDownOpensLinkWithSourceAndEndsInLogin() throws Exception {
        WelcomeActivity a = agree();
        TextView close = a.findViewById(R.id.close_tv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_rl).getVisibility());
        // 3 s into the countdown the label must read 6 or 7. Two values are accepted so the check
        // does not hinge on where a tick falls.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(close.getText().toString(), close.getText().toString().matches(" 关闭推荐 [67]"));

        a.findViewById(R.id.ad_img).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The link carries the app's own package as source.
        assertEquals("https://app.vendor.example/Ufiles/wxlink?appid=com.example.sample&source=com.quaderel.xxyyzrpd",
                web.getDataString());

        // At 3 + 7 = 10 s the panel is gone but nothing has started yet. Login follows within the
        // next 1.1 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, a.findViewById(R.id.ad_rl).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertStarted(a, LoginActivity.class);
    }

    @Test
    public void marketAdOpensMarketPageAndCloseGoesToLogin() throws Exception {
        state.defaults().adList = "marketAds";
        WelcomeActivity a = agree();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_rl).getVisibility());

        a.findViewById(R.id.ad_img).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.words", market.getDataString());

        // Closing the ad early hides the panel at once, and login still follows within 2 s.
        a.findViewById(R.id.close_tv).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ad_rl).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertStarted(a, LoginActivity.class);
    }

    @Test
    public void disagreeEndsTheApp() throws Exception {
        WelcomeActivity a = launch();
        a.findViewById(R.id.bty_bt).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("您将无法继续使用本软件！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(state.lastRequest("Serve/userlogin2"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void consentLinksShowTheServersTextsBeforeLogin() throws Exception {
        WelcomeActivity a = launch();
        String privacy = shownText(a, R.id.xieyi3_tv, UserYinsiActivity.class);
        String licence = shownText(a, R.id.xieyi4_tv, UserXieyiActivity.class);

        assertTrue(privacy, privacy.contains("Privacy policy (sample)"));
        assertTrue(licence, licence.contains("User licence (sample)"));
        // No one is registered yet, so the text request goes out with userid "0", and viewing the
        // texts registers no user.
        assertEquals("0", state.lastRequest("Ufiles/gethtml").param("userid"));
        assertTrue(state.users().isEmpty());
    }

    @Test
    public void laterStartLogsInWithStoredIdWithoutPanel() throws Exception {
        state.defaults().ads = false;
        // commit() writes synchronously, so the values are stored before the activity reads them.
        prefs.edit().putInt("xieyi", 1).putInt("UserID", 1001).putInt("CurBook", 1).commit();
        WelcomeActivity a = launch();
        assertEquals(View.GONE, a.findViewById(R.id.xieyi_rl).getVisibility());
        assertTrue(TestServer.await(() -> state.lastRequest("Serve/userlogin2") != null));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));

        State.Request login = state.lastRequest("Serve/userlogin2");
        assertEquals("1001", login.param("userid"));
        assertEquals(1001, state.userOf(login.param("deviceid")));
        assertStarted(a, LoginActivity.class);
    }

    @Test
    public void laterStartWithIdTheServerMapsDifferentlyShowsErrorAndStays() throws Exception {
        prefs.edit().putInt("xieyi", 1).putInt("UserID", 1500).commit();
        WelcomeActivity a = launch();
        assertTrue(TestServer.await(() -> ShadowToast.getLatestToast() != null));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));

        assertEquals("用户信息出错，请退出后重试。", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, state.userOf(MyApplication.getInstance().deviceId));
        assertEquals(1500, prefs.getInt("UserID", 0));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

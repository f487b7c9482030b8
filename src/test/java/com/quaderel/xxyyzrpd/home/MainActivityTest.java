package com.quaderel.xxyyzrpd.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.phonetic.PhoneticMainActivity;
import com.quaderel.xxyyzrpd.pindu.PinduListActivity;
import com.quaderel.xxyyzrpd.rkl.RklListActivity;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import com.quaderel.xxyyzrpd.user.UserCenterActivity;
import com.quaderel.xxyyzrpd.zimu.ZimuMainActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private String device;

    @Before
    public void server() throws Exception {
        TestServer.start();
        device = "home-" + System.nanoTime();
        StandInServer.state().flags(device).ads = false;
    }

    /** The next screen the activity starts, idling its timers. */
    private static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(activity.getClass().getSimpleName() + " started nothing", TestServer.await(() -> {
            // 100 ms of clock per round lets Login's delayed start of home fall due.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        }));
        return next[0];
    }

    /** Welcome (tick, agree) and Login run against the server and start home; legacy = the old-account flag. */
    private MainActivity home(boolean legacy) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class, TestServer.welcome(device)).setup().get();
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Set after Login has run and before home is built.
        MyApplication.readerState.nightMode = legacy;
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Idles the main looper for about a second of real time, for a reply that should change nothing. */
    private static void settle() throws Exception {
        // No condition: all 50 rounds run, so a late reply is handled before the caller asserts
        // nothing changed.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Idles so work posted by the click runs; returns null when nothing was started.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adBannerShowsTheServersImageAndOpensItsLink() throws Exception {
        StandInServer.state().flags(device).ads = true;
        MainActivity main = home(false);
        ImageView ad = main.findViewById(R.id.ad_iv);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // the server's image is 1x1 (the failure drawable is the 96x96 launcher icon)
        assertTrue("no ad image", TestServer.await(() -> ad.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 1));
        // A click on the banner opens the ad's link.
        Intent link = click(main, R.id.ad_iv);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.vendor.example/Ufiles/wxlink?appid=com.example.sample", link.getDataString());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() throws Exception {
        // Taken before home starts; the await compares references, so any new request to this path
        // counts.
        State.Request before = StandInServer.state().lastRequest("api//version");
        MainActivity main = home(true);
        assertTrue(TestServer.await(() -> StandInServer.state().lastRequest("api//version") != before));
        settle();
        // The server's default version code is not newer than the app's, so no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StandInServer.state().versionCode = 2;
        StandInServer.state().versionMessage = "2.0 版：新增字母课";
        // A new MainActivity runs the check again, now against code 2.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertTrue("no update dialog", TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0 版：新增字母课", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(StandInServer.state().versionUrl, update.getDataString());
    }

    @Test
    public void backOnceShowsTheHintTwiceWithinASecondEndsTheApp() throws Exception {
        MainActivity main = home(false);
        main.onBackPressed();
        // The first back shows the hint and does not leave.
        assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the screen reads the wall clock
        // More than a second after the first press, this counts as a first press again: a second
        // hint, no exit.
        main.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(2, ShadowToast.shownToastCount());
        // Within a second of the last press: the screen finishes and the process is killed.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lettersTileShowsTheBooksUnits() throws Exception {
        MainActivity main = home(false);
        main.findViewById(R.id.yingwen_ll).performClick();
        Intent zimu = next(main);
        assertEquals(ZimuMainActivity.class.getName(), zimu.getComponent().getClassName());
        // The units are stored before Letters opens, not fetched by it.
        assertTrue(PrefsStore.getUnits(main).contains("Unit 3 Short a"));
        Activity letters = Robolectric.buildActivity(ZimuMainActivity.class, zimu).setup().get();
        assertUnits(letters, "Unit 1 Long e", "Unit 2 Short i", "Unit 3 Short a");
    }

    @Test
    public void naturalPhonicsTileTakesTheLegacyUnitsWhenTheLegacyFlagIsSet() throws Exception {
        MainActivity main = home(true);
        main.findViewById(R.id.ziranpingdu_ll).performClick();
        Intent pindu = next(main);
        assertEquals(PinduListActivity.class.getName(), pindu.getComponent().getClassName());
        // With the legacy flag set, the tile asks api/simple_units with the stored user id.
        State.Request asked = StandInServer.state().lastRequest("api/simple_units");
        assertEquals(PrefsStore.getUserId(main), asked.param("user_id"));
        Activity phonics = Robolectric.buildActivity(PinduListActivity.class, pindu).setup().get();
        // the list screen leaves out the last unit
        assertUnits(phonics, "Unit 1 Long e", "Unit 2 Short i");
    }

    @Test
    public void otherTilesOpenTheirScreens() throws Exception {
        MainActivity main = home(false);
        assertEquals(RklListActivity.class.getName(), click(main, R.id.raokouling_ll).getComponent().getClassName());
        assertEquals(PhoneticMainActivity.class.getName(), click(main, R.id.yinbiao_ll).getComponent().getClassName());
        assertEquals(UserCenterActivity.class.getName(), click(main, R.id.grzx_ll).getComponent().getClassName());
    }

    @Test
    public void emptyUnitListShowsTheError() throws Exception {
        // the server's current book has no units yet
        StandInServer.state().flags(device).currentBook = 3;
        MainActivity main = home(false);
        main.findViewById(R.id.yingwen_ll).performClick();
        assertTrue(TestServer.await(() -> "获取单元出错！".equals(ShadowToast.getTextOfLatestToast())));
        // On the error no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void assertUnits(Activity screen, String... titles) {
        ListView list = screen.findViewById(R.id.listview);
        // Counts must match exactly, so an extra or missing unit fails.
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Rows come straight from the adapter, so the list needs no layout pass.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv)).getText().toString());
        }
    }
}

package com.quaderel.xxyyzrpd.old;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.PpMainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.YuelanActivity;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.rkl.RklMainActivity;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** PpMainActivity, the older phonetic screen, started directly against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PpMainActivityTest {
    /**
     * Fields set on this state before start() decide what the screen's requests get back, so set
     * them before building the activity.
     */
    private final State server = StandInServer.state();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // a new device signs in through Welcome, which stores the server's ads (default flags)
        TestServer.signIn();
        Context ctx = RuntimeEnvironment.getApplication();
        // what Login leaves: an inactive book and its status
        Book book = new Book();
        book.setId("51");
        PrefsStore.setBook(ctx, JsonUtils.toJson(book));
        // Status "0" keeps tv_50438 and the later twister rows locked;
        // paidStatusUnlocksEverySymbol overrides it before start().
        PrefsStore.setBookStatus(ctx, "0");
    }

    /** Starts the screen and lets its chained replies (version, vowel letters, tongue twisters) arrive. */
    private PpMainActivity start() throws Exception {
        PpMainActivity a = Robolectric.buildActivity(PpMainActivity.class).setup().get();
        // The tongue-twister list is filled by the last reply of the chain, so once its adapter is
        // set the earlier replies have arrived too.
        assertTrue(TestServer.await(() -> ((ListView) a.findViewById(R.id.listview2)).getAdapter() != null));
        return a;
    }

    private Intent next(PpMainActivity a) {
        // This consumes the started intent, so each call returns the following start.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startShowsSymbolsAndStoredAdWithNoUpdateWhenServerVersionIsNotAbove() throws Exception {
        // 0 is not above the app's version, so no update dialog may appear.
        server.versionCode = 0;
        PpMainActivity a = start();
        assertEquals("国际音标学习入门", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_50435).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll1).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        View ad = a.findViewById(R.id.ad_iv);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.vendor.example/Ufiles/wxlink?appid=com.example.sample", view.getDataString());
    }

    @Test
    public void newerServerVersionOffersTheUpdate() throws Exception {
        server.versionCode = 2;
        server.versionMessage = "New lessons";
        PpMainActivity a = start();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("New lessons", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the server's versionUrl and closes the dialog.
        assertEquals(server.versionUrl, next(a).getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void freeSymbolOpensItsWordsLockedOnePaymentIntroThePreview() throws Exception {
        PpMainActivity a = start();
        a.findViewById(R.id.tv_50435).performClick();
        // peek leaves the intent in place for next(); the wait covers the words request.
        assertTrue(TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent words = next(a);
        assertEquals(DoMainActivity.class.getName(), words.getComponent().getClassName());
        JSONArray datas = new JSONArray(words.getStringExtra("datas"));
        assertEquals(1, datas.length());
        assertEquals("50435", datas.getJSONObject(0).getString("footer"));
        assertEquals("51", server.lastRequest("getwords").param("book_id"));
        // the symbol alone, without examples: no example row to tap
        DoMainActivity learn = Robolectric.buildActivity(DoMainActivity.class, words).setup().get();
        // With one item and no examples, both example views stay gone.
        assertEquals(View.GONE, learn.findViewById(R.id.en_l1).getVisibility());
        assertEquals(View.GONE, learn.findViewById(R.id.emp_tv1).getVisibility());

        a.findViewById(R.id.tv_50438).performClick();
        // Asserted without waiting: the locked symbol opens payment straight from the click.
        assertEquals(PayDemoActivity.class.getName(), next(a).getComponent().getClassName());

        a.findViewById(R.id.jieshao_bt).performClick();
        assertEquals(YuelanActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void aSymbolTappedBeforeTheListsArriveOpensItsWordsAndTheListsStillFill() throws Exception {
        // Built without start() so the tap lands before any list reply.
        PpMainActivity a = Robolectric.buildActivity(PpMainActivity.class).setup().get();
        a.findViewById(R.id.tv_50435).performClick();
        assertEquals(DoMainActivity.class.getName(), TestServer.awaitStarted(a).getComponent().getClassName());
        assertTrue(TestServer.await(() -> ((ListView) a.findViewById(R.id.listview2)).getAdapter() != null));
    }

    @Test
    public void aFailedVersionCheckStillFillsTheLists() throws Exception {
        // Only the version request fails; the vowel and twister requests must still run after it.
        server.failing.add("/version");
        PpMainActivity a = start();
        assertNotNull(((ListView) a.findViewById(R.id.listview)).getAdapter());
        // A failed version check shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidStatusUnlocksEverySymbol() throws Exception {
        // Set before the activity is built, so the screen reads "1" when it is created.
        PrefsStore.setBookStatus(RuntimeEnvironment.getApplication(), "1");
        PpMainActivity a = start();
        // ll1 is visible while the status is "0" and gone when it is "1".
        assertEquals(View.GONE, a.findViewById(R.id.ll1).getVisibility());
        a.findViewById(R.id.tv_50438).performClick();
        assertTrue(TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(DoMainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private View row(ListView list, int position) {
        // getChildAt counts laid-out children, so the looper is idled first; this matches the
        // adapter position only while the list is at its top.
        shadowOf(getMainLooper()).idle();
        return list.getChildAt(position);
    }

    @Test
    public void vowelLetterAndTongueTwisterRowsFillByThemselvesAndOpenThePlayerOrPayment() throws Exception {
        PpMainActivity a = start();
        ListView vowels = a.findViewById(R.id.listview);
        row(vowels, 0).findViewById(R.id.ll).performClick();
        Intent play = next(a);
        assertEquals(RklMainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("元音字母", play.getStringExtra("title"));
        // 5 vowel letters are handed over, with index_ 0 for the first row.
        assertEquals(5, new JSONArray(play.getStringExtra("datas")).length());
        assertEquals(0, play.getIntExtra("index_", -1));

        ListView twisters = a.findViewById(R.id.listview2);
        View first = row(twisters, 0);
        assertEquals("She sees three green trees.", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        View locked = row(twisters, 1);
        // Row 1 is locked while the status is "0".
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_ll).getVisibility());
        locked.findViewById(R.id.ll).performClick();
        assertEquals(PayDemoActivity.class.getName(), next(a).getComponent().getClassName());

        first.findViewById(R.id.ll).performClick();
        play = next(a);
        assertEquals("绕口令", play.getStringExtra("title"));
        // The whole twister list (3 items) goes to the player, not just the tapped one.
        assertEquals(3, new JSONArray(play.getStringExtra("datas")).length());
        // the player shows the tapped item from these extras
        RklMainActivity player = Robolectric.buildActivity(RklMainActivity.class, play).setup().get();
        assertEquals("She sees three green trees.", ((TextView) player.findViewById(R.id.tv)).getText().toString());
    }
}

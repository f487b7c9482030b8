package com.quaderel.xxyyzrpd.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.pindu.PinduMainActivity;
import com.quaderel.xxyyzrpd.zimu.ZimuMainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test needs the server up and signed in before MainActivity is built.
 */
@RunWith(RobolectricTestRunner.class)
public class ZimuMainActivityTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * Clicks the row's R.id.ll child, so the row must already be laid out, since getChildAt covers
     * only shown rows. Returns the next started activity, or null if the click started none.
     */
    private Intent tapRow(ListView units, int row) {
        units.getChildAt(row).findViewById(R.id.ll).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lettersTileListsTheUnitsAndOpensFreeOnesAsPhonics() throws Exception {
        Book book = new Book();
        book.setId("1");
        PrefsStore.setBook(RuntimeEnvironment.getApplication(), JsonUtils.toJson(book));
        PrefsStore.setBookStatus(RuntimeEnvironment.getApplication(), "0");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.yingwen_ll).performClick();
        // The lambda keeps the intent it finds, because getNextStartedActivity takes it off the
        // queue and a second call would not see it.
        Intent[] started = new Intent[1];
        assertTrue("home opened no letters screen", TestServer.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(ZimuMainActivity.class.getName(), started[0].getComponent().getClassName());

        ZimuMainActivity letters = Robolectric.buildActivity(ZimuMainActivity.class, started[0]).setup().get();
        // Runs pending main-looper work so the rows exist before they are read.
        shadowOf(getMainLooper()).idle();
        ListView units = letters.findViewById(R.id.listview);
        assertEquals(3, units.getAdapter().getCount());
        assertEquals("Unit 3 Short a", ((TextView) units.getChildAt(2).findViewById(R.id.tv)).getText().toString());
        // Row 0 is unlocked and row 2 locked, and the two taps below rely on that.
        assertEquals(View.GONE, units.getChildAt(0).findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, units.getChildAt(2).findViewById(R.id.lock_ll).getVisibility());

        Intent free = tapRow(units, 0);
        assertEquals(PinduMainActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("Unit 1 Long e", free.getStringExtra("name"));
        assertEquals("2001", free.getStringExtra("unit_id"));
        assertEquals(PayDemoActivity.class.getName(), tapRow(units, 2).getComponent().getClassName());
    }
}

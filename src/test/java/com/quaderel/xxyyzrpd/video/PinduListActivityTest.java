package com.quaderel.xxyyzrpd.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.quaderel.xxyyzrpd.pindu.PinduListActivity;
import com.quaderel.xxyyzrpd.pindu.PinduMainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinduListActivityTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
        // Every test here runs signed in.
        TestServer.signIn();
    }

    /**
     * Stores the book and its status as LoginActivity (and PayDemoActivity after a payment) do, taps
     * home's phonics tile and opens the screen it starts.
     */
    private PinduListActivity openFromHome(boolean active, String status) throws Exception {
        Book book = new Book();
        book.setId("1");
        book.setActive(active);
        // The book JSON and its status are stored before home is built and its tile tapped.
        PrefsStore.setBook(RuntimeEnvironment.getApplication(), JsonUtils.toJson(book));
        PrefsStore.setBookStatus(RuntimeEnvironment.getApplication(), status);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ziranpingdu_ll).performClick();
        // A one-slot array lets the lambda store the started intent. The start is awaited because
        // it may come after the click returns.
        Intent[] started = new Intent[1];
        assertTrue("home opened no unit list", TestServer.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(PinduListActivity.class.getName(), started[0].getComponent().getClassName());
        // The unit list is built from the exact intent home started.
        PinduListActivity list = Robolectric.buildActivity(PinduListActivity.class, started[0]).setup().get();
        // Idle the looper so the rows exist before the tests read them with getChildAt.
        shadowOf(getMainLooper()).idle();
        return list;
    }

    /**
     * Clicks the row's inner ll view, not the ListView item, and returns the activity that click
     * started.
     */
    private Intent tapRow(Activity list, int row) {
        ((ListView) list.findViewById(R.id.listview)).getChildAt(row).findViewById(R.id.ll).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void firstUnitIsFreeAndTheRestOpenPayment() throws Exception {
        // Book not active and status "0": only the first unit is free.
        PinduListActivity list = openFromHome(false, "0");
        ListView units = list.findViewById(R.id.listview);
        // the book has three units; the screen leaves out the last one
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("自然拼读", ((TextView) list.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Unit 1 Long e", ((TextView) units.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, units.getChildAt(0).findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, units.getChildAt(1).findViewById(R.id.lock_ll).getVisibility());

        Intent free = tapRow(list, 0);
        assertEquals(PinduMainActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("Unit 1 Long e", free.getStringExtra("name"));
        // Unit ids follow the rows: row 0 is 2001 and row 1 is 2002.
        assertEquals("2001", free.getStringExtra("unit_id"));
        // A locked row opens payment instead of the unit.
        assertEquals(PayDemoActivity.class.getName(), tapRow(list, 1).getComponent().getClassName());
    }

    @Test
    public void paidBookStatusOpensEveryUnit() throws Exception {
        // Status "1" unlocks every unit even though the book is not active, so the lock follows
        // the status.
        PinduListActivity list = openFromHome(false, "1");
        assertEquals(View.GONE, ((ListView) list.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.lock_ll).getVisibility());
        Intent second = tapRow(list, 1);
        assertEquals(PinduMainActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("2002", second.getStringExtra("unit_id"));
    }
}

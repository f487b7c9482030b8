package com.quaderel.xxyyzrpd.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import app.model.Options;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.rkl.RklListActivity;
import com.quaderel.xxyyzrpd.rkl.RklMainActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RklListActivityTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /** Stores the book as LoginActivity does, taps home's tongue-twister tile and waits for the rows. */
    private ListView openFromHome(boolean active) throws Exception {
        Book book = new Book();
        book.setId("1");
        book.setActive(active);
        PrefsStore.setBook(RuntimeEnvironment.getApplication(), JsonUtils.toJson(book));
        // The status follows active: "1" for an active book, "0" otherwise.
        PrefsStore.setBookStatus(RuntimeEnvironment.getApplication(), active ? "1" : "0");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.raokouling_ll).performClick();
        // Here the tile starts the list at once, so no await is needed.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RklListActivity.class.getName(), started.getComponent().getClassName());
        RklListActivity list = Robolectric.buildActivity(RklListActivity.class, started).setup().get();
        ListView rows = list.findViewById(R.id.listview2);
        // The book has exactly three twisters. Wait until all three rows are laid out.
        assertTrue("no twisters", TestServer.await(() -> rows.getChildCount() == 3));
        return rows;
    }

    private Intent tapRow(ListView rows, int row) {
        rows.getChildAt(row).findViewById(R.id.ll).performClick();
        // The start is read from the application's shadow, which records activities started from
        // any context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstTwisterIsFreeAndOpensThePlayerWithTheList() throws Exception {
        ListView rows = openFromHome(false);
        assertEquals("She sees three green trees.", ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.lock_ll).getVisibility());

        Intent play = tapRow(rows, 0);
        assertEquals(RklMainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("绕口令", play.getStringExtra("title"));
        // index_ is the tapped row's position. The default of -1 shows up if the extra is missing.
        assertEquals(0, play.getIntExtra("index_", -1));
        List<Options> datas = JsonUtils.parseArray(play.getStringExtra("datas"), Options.class);
        assertEquals(3, datas.size());
        // The url holds only the file name and label holds the base. The player joins them as
        // label + "&filename=" + url, e.g. ...media?dir=rkl&filename=rkl_1.mp4.
        assertEquals("rkl_1.mp4", datas.get(0).getUrl());
        assertEquals("http://video.example/media?dir=rkl", datas.get(0).label);
        // A locked row opens payment instead.
        assertEquals(PayDemoActivity.class.getName(), tapRow(rows, 1).getComponent().getClassName());
    }

    @Test
    public void activeBookOpensEveryTwister() throws Exception {
        // With an active book even the last row, index 2, opens the player.
        Intent play = tapRow(openFromHome(true), 2);
        assertEquals(RklMainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("index_", -1));
    }

    @Test
    public void legacyModeFetchesTheTwistersFromTheOldApi() throws Exception {
        // nightMode makes the list come from the old API. The rows must be the same, checked on
        // the third.
        MyApplication.readerState.nightMode = true;
        ListView rows = openFromHome(false);
        assertEquals("A fat cat sat on a flat mat.", ((TextView) rows.getChildAt(2).findViewById(R.id.tv)).getText().toString());
    }
}

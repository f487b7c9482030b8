package com.quaderel.xxyyzrpd.user;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.network.api.ApiClient;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserOrderActivityTest {
    /**
     * Each reply is copied with Message.obtain because the looper recycles the original once
     * handleMessage returns.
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

    private UserOrderActivity open() {
        return Robolectric.buildActivity(UserOrderActivity.class, new Intent()).setup().get();
    }

    @Test
    public void listsThisUsersOrdersAsTheServerHoldsThem() throws Exception {
        TestServer.signIn(); // another user, with an order of its own
        // Clear the replies so the await below waits for this payment's reply, not an earlier one.
        replies.clear();
        ApiClient.getInstance(handler).requestPay(1, "1", "1990");
        assertTrue(TestServer.await(() -> !replies.isEmpty()));
        TestServer.signIn(); // this user
        replies.clear();
        ApiClient.getInstance(handler).requestPay(0, "1", "1990");
        assertTrue(TestServer.await(() -> !replies.isEmpty()));
        // Read right after this user's payment, so lastOrder is this user's order and not the
        // other user's.
        String tradeNo = StandInServer.state().lastOrder().tradeNo;

        UserOrderActivity a = open();
        ListView list = a.findViewById(R.id.listview);
        assertTrue("no orders shown", TestServer.await(() -> list.getAdapter() != null));
        // Exactly one row: the other user's order must not appear in this user's list.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("微信支付", ((TextView) row.findViewById(R.id.tvPayType)).getText().toString());
        assertEquals("订单号：" + tradeNo, ((TextView) row.findViewById(R.id.tvTradeNo)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        TestServer.signIn();
        UserOrderActivity a = open();
        View empty = a.findViewById(R.id.empty_tv);
        assertTrue("no empty state", TestServer.await(() -> empty.getVisibility() == View.VISIBLE));
        // With no orders, the list gets no adapter at all rather than an empty one.
        assertNull(((ListView) a.findViewById(R.id.listview)).getAdapter());
    }
}

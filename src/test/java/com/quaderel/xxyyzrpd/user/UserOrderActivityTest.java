package com.quaderel.xxyyzrpd.user;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.network.api.ApiClient;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserOrderActivityTest {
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

    /** Signs this device in and stores the user id as WelcomeActivity does. */
    private int signIn(String device) throws Exception {
        replies.clear();
        MyApplication.getInstance().deviceId = device;
        ApiClient.getInstance(handler).userLogin();
        assertTrue(TestServer.await(() -> !replies.isEmpty()));
        int id = ((JSONArray) replies.get(0).obj).getInt(0);
        MyApplication.readerState.pageIndex = id;
        MyApplication.getInstance().getSharedPreferences("kaouyu", 0).edit().putInt("UserID", id).commit();
        PrefsStore.setUserId(MyApplication.getInstance(), String.valueOf(id));
        return id;
    }

    private UserOrderActivity open() {
        return Robolectric.buildActivity(UserOrderActivity.class, new Intent()).setup().get();
    }

    @Test
    public void listsThisUsersOrdersAsTheServerHoldsThem() throws Exception {
        signIn("order-other-" + System.nanoTime());
        replies.clear();
        ApiClient.getInstance(handler).requestPay(1, "1", "1990");
        assertTrue(TestServer.await(() -> !replies.isEmpty()));
        signIn("order-me-" + System.nanoTime());
        replies.clear();
        ApiClient.getInstance(handler).requestPay(0, "1", "1990");
        assertTrue(TestServer.await(() -> !replies.isEmpty()));
        String tradeNo = StandInServer.state().lastOrder().tradeNo;

        UserOrderActivity a = open();
        ListView list = a.findViewById(R.id.listview);
        assertTrue("no orders shown", TestServer.await(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("微信支付", ((TextView) row.findViewById(R.id.tvPayType)).getText().toString());
        assertEquals("订单号：" + tradeNo, ((TextView) row.findViewById(R.id.tvTradeNo)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyState() throws Exception {
        signIn("order-none-" + System.nanoTime());
        UserOrderActivity a = open();
        View empty = a.findViewById(R.id.empty_tv);
        assertTrue("no empty state", TestServer.await(() -> empty.getVisibility() == View.VISIBLE));
        assertNull(((ListView) a.findViewById(R.id.listview)).getAdapter());
    }
}

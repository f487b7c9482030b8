package com.quaderel.xxyyzrpd.app;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.network.api.ApiClient;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.application.MyApplication;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the original once handleMessage returns.
            received.add(Message.obtain(msg));
        }
    };

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    private int login(String deviceId) throws Exception {
        // Cleared so get(0) below is this login's reply.
        received.clear();
        MyApplication.getInstance().deviceId = deviceId;
        ApiClient.getInstance(handler).userLogin();
        assertTrue("no reply 97", TestServer.await(() -> !received.isEmpty()));
        assertEquals(97, received.get(0).what);
        // The first element of reply 97's array is the user id.
        return ((JSONArray) received.get(0).obj).getInt(0);
    }

    @Test
    public void userLoginRegistersEachDeviceOnce() throws Exception {
        // Unique ids, so neither device is known to the server yet.
        int first = login("device-a-" + System.nanoTime());
        String other = "device-b-" + System.nanoTime();
        int second = login(other);
        assertTrue(first > 0);
        assertNotEquals(first, second);
        // A device already registered gets its old id back, not a new one.
        assertEquals(second, login(other));
    }

    @Test
    public void replyWithNonZeroCodeReachesNoHandler() throws Exception {
        // An empty device id makes the server answer with a non-zero code; the client shows it as
        // a toast and sends no message.
        MyApplication.getInstance().deviceId = "";
        ApiClient.getInstance(handler).userLogin();
        assertTrue(TestServer.await(() -> ShadowToast.getLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("deviceid"));
        assertTrue(received.isEmpty());
    }
}

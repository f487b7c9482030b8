package com.quaderel.xxyyzrpd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.common.base.util.PrefsStore;
import app.network.api.ApiClient;
import android.app.Activity;
import android.content.Intent;
import base.reader.core.state.ReaderState;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server once for the test JVM and waits for replies on the main looper. */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {}

    /** Starts the server and gives the app the state of a fresh process (statics outlive a test in Robolectric). */
    public static synchronized void start() throws Exception {
        ReaderState.instance = MyApplication.readerState = new ReaderState();
        // Each Robolectric sandbox (a test class with its own shadows) loads its own server classes:
        // the one started last holds the ports.
        Object running = System.getProperties().get("standin.server");
        if (server == null || running != server) {
            if (running != null) {
                ((AutoCloseable) running).close();
            }
            server = StandInServer.start("src/test/tls/standin.p12", "changeit".toCharArray(), 443, 80);
            System.getProperties().put("standin.server", server);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next screen the activity starts, once a reply has made it start one; fails the test if none. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
        }
        return next[0];
    }

    /**
     * Signs a new device in with the server (reply 97) and leaves the app as WelcomeActivity does:
     * ReaderState.pageIndex = the user id, curBook = the reply's book. Returns the user id.
     */
    public static int signIn() throws Exception {
        JSONArray row = login();
        MyApplication.readerState.pageIndex = row.getInt(0);
        MyApplication.readerState.curBook = row.getInt(1);
        return row.getInt(0);
    }

    /**
     * Signs a new device in and stores the user id as WelcomeActivity does with reply 97:
     * ReaderState.pageIndex, "UserID" in the "kaouyu" prefs and PrefsStore's user id. The current
     * book is left as it was. Returns the user id.
     */
    public static int signInAndStoreUserId() throws Exception {
        int id = login().getInt(0);
        MyApplication.readerState.pageIndex = id;
        MyApplication.getInstance().getSharedPreferences("kaouyu", 0).edit().putInt("UserID", id).commit();
        PrefsStore.setUserId(MyApplication.getInstance(), String.valueOf(id));
        return id;
    }

    /**
     * Signs in ({@link #signIn}), stores the user id in PrefsStore and runs LoginActivity until it
     * has stored the book and its delayed start (of home) is due. Returns the LoginActivity.
     */
    public static LoginActivity signInThroughLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.setUserId(app, String.valueOf(signIn()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (!await(() -> !PrefsStore.getBook(app).isEmpty())) {
            throw new IllegalStateException("LoginActivity stored no book");
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return login;
    }

    /** Sends reply 97's request for a new device id and gives the reply. */
    private static JSONArray login() throws Exception {
        final AtomicReference<Message> reply = new AtomicReference<>();
        MyApplication.getInstance().deviceId = "device-" + System.nanoTime();
        ApiClient.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.set(Message.obtain(msg));
            }
        }).userLogin();
        if (!await(() -> reply.get() != null) || reply.get().what != 97) {
            throw new IllegalStateException("no login reply 97");
        }
        return (JSONArray) reply.get().obj;
    }
}

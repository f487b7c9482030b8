package com.quaderel.xxyyzrpd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.common.base.util.PrefsStore;
import android.app.Activity;
import android.content.Intent;
import base.reader.core.state.ReaderState;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server once for the test JVM and waits for replies on the main looper. */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {}

    /**
     * Starts the server and gives the app the state of a fresh process (statics outlive a test in
     * Robolectric), and the server its first state (no users, orders or changed flags).
     */
    public static synchronized void start() throws Exception {
        // Both statics get the same new object so they cannot drift apart; without this a state
        // left by an earlier test carries over.
        ReaderState.instance = MyApplication.readerState = new ReaderState();
        // Each Robolectric sandbox (a test class with its own shadows) loads its own server classes:
        // the one started last holds the ports.
        Object running = System.getProperties().get("standin.server");
        // The server is kept only while it is the one recorded in the system properties; one
        // started by another sandbox is closed first so the ports are free again.
        if (server == null || running != server) {
            if (running != null) {
                ((AutoCloseable) running).close();
            }
            // Listens on the standard HTTPS and HTTP ports.
            server = StandInServer.start("src/test/tls/standin.p12", "changeit".toCharArray(), 443, 80);
            System.getProperties().put("standin.server", server);
        }
        // Reset on every call, even when the server is reused, so each test starts from the same
        // state.
        StandInServer.state().reset();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds; replies come from other threads, so real
        // sleeps are needed between idles.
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
        // getNextStartedActivity consumes the Intent, so the lambda keeps it in the array instead
        // of asking twice.
        if (!await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
        }
        return next[0];
    }

    /**
     * A new install on a new device (or the given one) at the launcher: WelcomeActivity, tick and
     * agree. Welcome signs in (reply 97), stores the user id and the current book and starts
     * LoginActivity; returns that Intent.
     */
    public static Intent welcome(String device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("kaouyu", 0).edit().clear().commit();
        // A fresh id per call unless one is given, so the server sees a new device each time.
        MyApplication.getInstance().deviceId = device != null ? device : "device-" + System.nanoTime();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.iv1).performClick();
        welcome.findViewById(R.id.ty_bt).performClick();
        return started(welcome);
    }

    /**
     * The app started again from the launcher in a new process (statics fresh, storage kept):
     * WelcomeActivity signs in with the stored id; returns the Intent it starts.
     */
    public static Intent relaunch() throws Exception {
        // Only the statics are reset; preferences stay, so Welcome finds the stored id.
        ReaderState.instance = MyApplication.readerState = new ReaderState();
        return started(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    /** Like {@link #awaitStarted}, but moves the clock on for the screen's delayed starts. */
    public static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        if (!await(() -> {
            // Each round moves the clock 500 ms on, so starts the screen delays fall due; a longer
            // delay is reached after several rounds.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        })) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
        }
        return next[0];
    }

    /** Signs a new device in through {@link #welcome}; returns the user id. */
    public static int signIn() throws Exception {
        welcome(null);
        // Welcome leaves the id from reply 97 in readerState.pageIndex.
        return MyApplication.readerState.pageIndex;
    }

    /**
     * Signs in through {@link #welcome} and runs the LoginActivity it starts until it has stored
     * the book and its delayed start (of home) is due. Returns the LoginActivity.
     */
    public static LoginActivity signInThroughLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, welcome(null)).setup().get();
        // A stored book means Login has handled the reply; the two seconds after it make the
        // delayed start of home due.
        if (!await(() -> !PrefsStore.getBook(app).isEmpty())) {
            throw new IllegalStateException("LoginActivity stored no book");
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return login;
    }
}

package com.quaderel.xxyyzrpd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import base.reader.core.state.ReaderState;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server once for the test JVM and waits for replies on the main looper. */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {}

    /** Starts the server and gives the app the state of a fresh process (statics outlive a test in Robolectric). */
    public static synchronized void start() throws Exception {
        ReaderState.instance = MyApplication.readerState = new ReaderState();
        if (server == null) {
            server = StandInServer.start("src/test/tls/standin.p12", "changeit".toCharArray(), 443, 80);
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
}

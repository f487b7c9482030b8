package com.quaderel.xxyyzrpd.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.standin.State;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private String device;

    @Before
    public void server() throws Exception {
        TestServer.start();
        // Server flags are kept per device id, so a fresh id gives each test its own settings.
        device = "login-" + System.nanoTime();
        State.Flags f = StandInServer.state().flags(device);
        f.ads = false;
    }

    /** Welcome (tick, agree) signs the device in, stores the reply-97 values and starts Login. */
    private LoginActivity login() throws Exception {
        Intent next = TestServer.welcome(device);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private AlertDialog updateDialog() throws Exception {
        // The dialog appears only after the version reply arrives, so it is awaited.
        assertTrue("no update dialog", TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void storesTheServersBookAndOpensHome() throws Exception {
        LoginActivity login = login();
        // The book is stored when the reply arrives, after setup returns, so wait before reading
        // it.
        assertTrue(TestServer.await(() -> !PrefsStore.getBook(login).isEmpty()));
        Book book = JsonUtils.parseObject(PrefsStore.getBook(login), Book.class);
        assertEquals("Phonics Starter", book.getName());
        assertEquals("1990", book.getSale_price());
        assertEquals("1", PrefsStore.getBookId(login));
        assertEquals("0", PrefsStore.getBookStatus(login));
        // Login starts home after a delay; two seconds of clock make it due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("has_gh"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void failedBookReplyShowsToastAndStays() throws Exception {
        // the current book in reply 97 is one the server does not hold
        StandInServer.state().flags(device).currentBook = 99;
        LoginActivity login = login();
        assertTrue(TestServer.await(() -> "书本不存在：99".equals(ShadowToast.getTextOfLatestToast())));
        // Three seconds is past the delayed start, so a null here means none was scheduled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void localUpdateDownloadsTheApkAndOffersToInstallIt() throws Exception {
        State.Flags f = StandInServer.state().flags(device);
        // Type 1 offers an update that can be cancelled; type 2, further down, forces it.
        f.updateType = 1;
        f.updateMessage = "版本 2.0：新增字母课";
        f.apkName = "xxyyzrpd-2.apk";
        LoginActivity login = login();
        AlertDialog dialog = updateDialog();
        assertEquals("版本 2.0：新增字母课", ((TextView) dialog.findViewById(R.id.tvDetail)).getText().toString());
        // The positive button downloads the APK into the external Download folder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        assertTrue("no install intent", TestServer.await(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null));
        File apk = new File(login.getExternalFilesDir("Download"), "xxyyzrpd-2.apk");
        assertTrue(apk.length() > 0);
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed out as a content uri from the app's FileProvider with read permission,
        // not as a file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.quaderel.xxyyzrpd.fileprovider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the resolver proves the uri maps to the whole downloaded file.
        try (InputStream in = login.getContentResolver().openInputStream(install[0].getData())) {
            assertEquals(apk.length(), in.readAllBytes().length);
        }
        // The process is ended after a delay that follows the installer start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void browserUpdateOpensTheLinkAndEndsTheApp() throws Exception {
        StandInServer.state().flags(device).updateType = 1;
        LoginActivity login = login();
        // The negative button opens the download page in a browser and ends the app at once.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.vendor.example/Ufiles/wxlink?appid=com.quaderel.xxyyzrpd&source=com.quaderel.xxyyzrpd",
                browser.getDataString());
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelGoesHomeUnlessTheUpdateIsForced() throws Exception {
        StandInServer.state().flags(device).updateType = 1;
        LoginActivity login = login();
        // With a cancellable update, the neutral button goes on to home after a short delay.
        updateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The same device, now forced: cancel starts nothing and ends the app.
        StandInServer.state().flags(device).updateType = 2;
        LoginActivity forced = login();
        updateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(forced).getNextStartedActivity());
        assertTrue(forced.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

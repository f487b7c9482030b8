package com.quaderel.xxyyzrpd.market;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.user.AppMarketActivity;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppMarketActivityTest.HostDownloadManager.class)
public class AppMarketActivityTest {
    /** Robolectric's DownloadManager, counting queries; its result cursor lacks isLast() (the poller calls it). */
    @Implements(DownloadManager.class)
    public static class HostDownloadManager extends ShadowDownloadManager {
        /**
         * Static and never reset, so it is only compared before and after a wait, never read as an
         * absolute count.
         */
        static int queries;

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            queries++;
            // isLast() is answered from count and position; an empty cursor is never last.
            return new CursorWrapper(super.query(query)) {
                @Override
                public boolean isLast() {
                    return getCount() > 0 && getPosition() == getCount() - 1;
                }
            };
        }
    }

    private static final String QR_LINK =
            "https://downloads.example/Ufiles/wxlink?appid=com.quaderel.xxyyzrpd&source=com.quaderel.xxyyzrpd";
    private ActivityController<AppMarketActivity> controller;
    private AppMarketActivity activity;
    private ListView list;

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    private View loadedRow(int position) throws Exception {
        // The screen is built fresh each time, and the wait ends once the row at that position
        // exists.
        controller = Robolectric.buildActivity(AppMarketActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.xlb_drawer);
        assertTrue("no app list", TestServer.await(() -> list.getChildCount() > position));
        return list.getChildAt(position);
    }

    @Test
    public void startShowsLoadingThenTheServersAppsWithIcons() throws Exception {
        controller = Robolectric.buildActivity(AppMarketActivity.class).setup();
        activity = controller.get();
        // The loading dialog is the first one shown, right after setup and before any reply.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("加载中...", shadowOf(loading).getMessage().toString());
        list = activity.findViewById(R.id.xlb_drawer);
        // Both rows must exist as views, not only in the adapter, before their texts are read.
        assertTrue("no app list", TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2));
        // the data's third app has no icon address: the code drops it
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Word game", ((TextView) list.getChildAt(0).findViewById(R.id.app_title)).getText().toString());
        assertEquals("Letters and sounds",
                ((TextView) list.getChildAt(1).findViewById(R.id.app_title)).getText().toString());
        // The dialog closes once the list is filled.
        assertFalse(loading.isShowing());
        ImageView icon = list.getChildAt(1).findViewById(R.id.iv_icon);
        // Icons load after the rows, so they are awaited separately.
        assertTrue("no icon", TestServer.await(() -> icon.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void browseOpensTheAppsPageAndTheQrCodeEnlargesToTheAppsLink() throws Exception {
        View row = loadedRow(0);
        String page = "https://app.vendor.example/Ufiles/wxlink?appid=com.example.words";
        // A browser is registered for the page so that its view intent resolves to an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        row.findViewById(R.id.btn_browse).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());

        row.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser; the send intent is carried as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sample Words"));

        row.findViewById(R.id.tv_qr_hint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The enlarged code is decoded with ZXing and must hold the QR link, which differs from
        // the page that browse opens.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.toplayout)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(QR_LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    @Test
    public void downloadShowsProgressAndHandsTheFileToTheInstaller() throws Exception {
        View row = loadedRow(0);
        row.findViewById(R.id.btn_download).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager host = shadowOf(dm);
        assertEquals(1, host.getRequestCount());
        // The id is read from the screen's update manager, so the test drives the very request it
        // queued.
        long id = activity.updateManager.downloadId;
        ShadowDownloadManager.ShadowRequest request = shadowOf(host.getRequest(id));
        assertEquals("https://downloads.example/apk/words.apk", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/words.apk"));
        TextView percent = activity.findViewById(R.id.viewBackLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xlb_updatePrompt).getVisibility());

        // the host fetches the file from the server; the poller reports its progress
        byte[] apk = fetch(request.getUri());
        // Half the bytes reported: 300 ms of clock lets the poller run and show 50%.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(apk.length);
        request.setBytesSoFar(apk.length / 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("50%", percent.getText().toString());

        request.setBytesSoFar(apk.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The bytes are registered under the downloaded file's uri, so the screen can read them
        // from there.
        shadowOf(activity.getContentResolver()).registerInputStream(dm.getUriForDownloadedFile(id),
                new ByteArrayInputStream(apk));
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
        assertEquals("100%", percent.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.xlb_updatePrompt).getVisibility());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is handed on from the app's cache through its FileProvider.
        assertEquals("content://com.quaderel.xxyyzrpd.fileprovider/cache/words.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void leavingTheScreenRemovesTheDownloadAndStopsPolling() throws Exception {
        View row = loadedRow(1);
        row.findViewById(R.id.btn_download).performClick();
        ShadowDownloadManager host = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Lets the poller run at least once before the screen is left.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, host.getRequestCount());
        assertFalse(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());

        // Clicking it finishes the screen.
        activity.findViewById(R.id.TileLayout).performClick();
        assertTrue(activity.isFinishing());
        // Destroy removes the queued download, so the count drops to 0, and unregisters the
        // receiver.
        controller.pause().stop().destroy();
        assertEquals(0, host.getRequestCount());
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
        // Any poll already due runs first; only then is the count taken, and another second must
        // add no query.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        int queries = HostDownloadManager.queries;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("poller still querying", queries, HostDownloadManager.queries);
    }

    @Test
    public void failedListFetchClosesTheLoadingDialogAndSaysWhy() throws Exception {
        // marketDown makes the list request fail.
        StandInServer.state().marketDown = true;
        // Counting requests beforehand lets the wait look only at requests from this screen.
        int seen = StandInServer.state().requests().size();
        controller = Robolectric.buildActivity(AppMarketActivity.class).setup();
        activity = controller.get();
        assertTrue(TestServer.await(() -> StandInServer.state().requests().stream().skip(seen)
                .anyMatch(r -> r.path.endsWith("/marketapp"))));
        // the error reply is posted to the main thread: wait until it is there, then run it
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            // Real sleeps, because the reply is posted from another thread.
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
        // On failure no adapter is set.
        assertNull(((ListView) activity.findViewById(R.id.xlb_drawer)).getAdapter());
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertFalse(loading.isShowing());
        assertEquals("应用列表暂不可用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fetches through a plain URL connection, as the host's download would.
     */
    private static byte[] fetch(Uri uri) throws Exception {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            return in.readAllBytes();
        }
    }
}

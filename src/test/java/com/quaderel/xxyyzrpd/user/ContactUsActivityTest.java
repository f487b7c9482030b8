package com.quaderel.xxyyzrpd.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of the contact screen. A signed-in user is set up before each test because its rows and
 * texts come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    @Before
    public void server() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    private ContactUsActivity open() {
        return Robolectric.buildActivity(ContactUsActivity.class, new Intent()).setup().get();
    }

    /**
     * Returns a fresh row view from the adapter for the first row whose text starts with the given
     * prefix, and fails if none does. Clicks act on this fresh view, not on one attached to the
     * list.
     */
    private static View row(ContactUsActivity a, String start) {
        ListViewForScrollView list = a.findViewById(R.id.listview);
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv)).getText().toString().startsWith(start)) {
                return row;
            }
        }
        throw new AssertionError("no row " + start);
    }

    @Test
    public void showsTheServiceAccountAndQrCodeFromTheServer() throws Exception {
        ContactUsActivity a = open();
        ImageView qr = a.findViewById(R.id.qc_iv);
        // The QR image is set only after the download, so the test waits for it.
        assertTrue("no QR code", TestServer.await(() -> qr.getDrawable() != null));
        assertEquals("PhonicsHelp", ((TextView) a.findViewById(R.id.tv2)).getText().toString());
        assertEquals("客服微信公众号：PhonicsHelp", ((TextView) row(a, "客服微信公众号").findViewById(R.id.tv)).getText().toString());
        assertTrue(new java.io.File(a.getFilesDir(), "service_qr.jpg").length() > 0);
    }

    @Test
    public void serviceCodeIsCopiedToTheClipboard() throws Exception {
        ContactUsActivity a = open();
        row(a, "点击并复制服务码").performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue("nothing copied", TestServer.await(() -> clip.hasPrimaryClip()));
        // The expected code is whatever the app last sent to Serve/servicecode, so the test does
        // not fix its value.
        String code = StandInServer.state().lastRequest("Serve/servicecode").param("servcode");
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服码已复制到剪贴板。", ShadowToast.getTextOfLatestToast());
        assertEquals(code, ((TextView) row(a, "点击并复制服务码").findViewById(R.id.tv3)).getText().toString());
    }

    @Test
    public void reportTextOpensFromTheServerAndCloses() throws Exception {
        ContactUsActivity a = open();
        TextView report = a.findViewById(R.id.tvReport);
        a.findViewById(R.id.llReport).performClick();
        assertTrue("no report text", TestServer.await(() -> report.getVisibility() == View.VISIBLE));
        // The report text is fetched by the file name held in R.string.file_report.
        assertEquals(StandInServer.state().lastRequest("Ufiles/gethtml").param("filename"), a.getString(R.string.file_report));
        assertTrue(report.getText().length() > 0);
        // A second tap hides the report again without a new request.
        a.findViewById(R.id.llReport).performClick();
        assertEquals(View.GONE, report.getVisibility());
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        ContactUsActivity a = open();
        row(a, "关于我们").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void titleNamesTheScreenAndBackCloses() {
        ContactUsActivity a = open();
        assertEquals("联系我们", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(a.findViewById(R.id.back_ll).isShown());
        a.findViewById(R.id.back_ll).performClick();
        assertTrue(a.isFinishing());
    }
}

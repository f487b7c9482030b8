package com.quaderel.xxyyzrpd.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.set.ClearActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks that clearing the cache deletes files under cachePath but leaves the app's files folder
 * alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearActivityTest {
    private File cached;
    private File image;

    @Before
    public void server() throws Exception {
        TestServer.start();
        // One file in each folder. The bytes only make the files non-empty.
        cached = new File(MyApplication.cachePath, "1_ad_home.png");
        image = new File(MyApplication.getInstance().getFilesDir(), "img_appqcode.jpg");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        Files.write(image.toPath(), new byte[] {4, 5, 6});
    }

    private AlertDialog askToClear() {
        ClearActivity a = Robolectric.buildActivity(ClearActivity.class, new Intent()).setup().get();
        assertEquals("清除缓存", ((android.widget.TextView) a.findViewById(R.id.title_tv)).getText().toString());
        a.findViewById(R.id.ll1).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("缓存的存在将为您节省流量，确定要清空吗？", shadowOf(d).getTitle().toString());
        return d;
    }

    @Test
    public void confirmDeletesTheCachedFilesAndKeepsTheAppsOwn() throws Exception {
        askToClear().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog after the confirm is the wait dialog. The test passes once the cached
        // file is gone and that dialog is closed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("files left", TestServer.await(() -> !cached.exists() && !wait.isShowing()));
        // Only the folder's contents go; the folder itself stays.
        assertTrue(new File(MyApplication.cachePath).isDirectory());
        assertTrue(image.exists());
    }

    @Test
    public void cancelKeepsTheFiles() throws Exception {
        AlertDialog d = askToClear();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(cached.exists() && image.exists());
    }
}

package com.quaderel.xxyyzrpd.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.FilmPlayOnActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.pindu.PinduMainActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinduMainActivityTest {
    /**
     * Kept from signIn because the proxy's cache file name starts with it.
     */
    private int userId;

    @Before
    public void server() throws Exception {
        TestServer.start();
        userId = TestServer.signIn();
        Book book = new Book();
        book.setId("1");
        PrefsStore.setBook(RuntimeEnvironment.getApplication(), JsonUtils.toJson(book));
        // Status "0" keeps the book locked, so only the first words of a unit are open.
        PrefsStore.setBookStatus(RuntimeEnvironment.getApplication(), "0");
    }

    /** Opens the unit as PinduListActivity does and waits for its words. */
    private PinduMainActivity openUnit(String unitId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinduMainActivity.class)
                .putExtra("name", "Unit 1 Long e").putExtra("unit_id", unitId);
        PinduMainActivity unit = Robolectric.buildActivity(PinduMainActivity.class, intent).setup().get();
        GridView grid = unit.findViewById(R.id.gridView);
        // Wait for laid-out children, not just an adapter, since the tests click getChildAt.
        assertTrue("no words", TestServer.await(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        return unit;
    }

    private String videoPath(PinduMainActivity unit) {
        return shadowOf((VideoView) unit.findViewById(R.id.video_view)).getVideoPath();
    }

    @Test
    public void wordsPlayTheirVideosAndFullScreenOpensThePlayer() throws Exception {
        PinduMainActivity unit = openUnit("2001");
        GridView grid = unit.findViewById(R.id.gridView);
        // Unit 2001 has four words. The first, "see", is selected and playing as soon as the
        // screen opens.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("see", ((TextView) unit.findViewById(R.id.tt_tv)).getText().toString());
        assertEquals("http://video.example/media?dir=word&filename=see.mp4", videoPath(unit));
        assertTrue(((VideoView) unit.findViewById(R.id.video_view)).isPlaying());
        // the proxy keeps a copy where the screen looks first
        File copy = new File(MyApplication.cachePath + userId + "_see.mp4");
        // The copy is written in the background, so its existence is awaited. Name: cachePath +
        // userId + "_" + filename.
        assertTrue("no cached copy", TestServer.await(copy::exists));

        grid.getChildAt(1).performClick();
        assertEquals("tea", ((TextView) unit.findViewById(R.id.tt_tv)).getText().toString());
        assertEquals("http://video.example/media?dir=word&filename=tea.mp4", videoPath(unit));
        unit.findViewById(R.id.qp_bt).performClick();
        Intent full = shadowOf(unit).getNextStartedActivity();
        assertEquals(FilmPlayOnActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("tea", full.getStringExtra("title"));
        assertEquals("http://video.example/media?dir=word&filename=tea.mp4", full.getStringExtra("url"));

        grid.getChildAt(0).performClick();
        // Going back to the first word plays the cached copy's path instead of the URL.
        assertEquals(copy.getAbsolutePath(), videoPath(unit));
    }

    @Test
    public void fourthWordIsLockedAndOpensPayment() throws Exception {
        PinduMainActivity unit = openUnit("2001");
        GridView grid = unit.findViewById(R.id.gridView);
        // Here ll is the lock overlay: the third word is open and the fourth is locked.
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.ll).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.ll).getVisibility());
        grid.getChildAt(3).performClick();
        assertEquals(PayDemoActivity.class.getName(), shadowOf(unit).getNextStartedActivity().getComponent().getClassName());
        // Tapping a locked word opens payment and leaves the current word at "see".
        assertEquals("see", ((TextView) unit.findViewById(R.id.tt_tv)).getText().toString());
    }

    @Test
    public void legacyModeFetchesTheUnitFromTheOldApi() throws Exception {
        // nightMode switches the screen to the old API, whose video URLs look like
        // /upload/word/mp4/<name>.
        MyApplication.readerState.nightMode = true;
        PinduMainActivity unit = openUnit("2001");
        assertEquals(4, ((GridView) unit.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("http://video.example/upload/word/mp4/see.mp4", videoPath(unit));
    }

    @Test
    public void missingUnitIdToastsAndCloses() {
        // The intent has a name but no unit_id.
        PinduMainActivity unit = Robolectric.buildActivity(PinduMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PinduMainActivity.class).putExtra("name", "Unit 1 Long e")).setup().get();
        // Idle so the posted toast and finish run before the asserts.
        shadowOf(getMainLooper()).idle();
        assertEquals("结果异常", ShadowToast.getTextOfLatestToast());
        assertTrue(unit.isFinishing());
    }
}

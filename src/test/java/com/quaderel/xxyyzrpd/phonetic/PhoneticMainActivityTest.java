package com.quaderel.xxyyzrpd.phonetic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import app.model.Document;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.YuelanActivity;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phonetic home: the tabs, free and locked symbols, legacy fetching and the intro video.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneticMainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private PhoneticMainActivity activity;

    /** Signed in with an unpaid book, as WelcomeActivity and LoginActivity leave it; then the home tile opens the screen. */
    @Before
    public void signedIn() throws Exception {
        TestServer.start();
        TestServer.signIn();
        PrefsStore.setBook(app, JsonUtils.toJson(new Book()));
        PrefsStore.setBookStatus(app, "0");
        // Built with an empty intent, as the home tile opens it.
        activity = Robolectric.buildActivity(PhoneticMainActivity.class, new Intent()).setup().get();
    }

    /**
     * Symbol taps fetch before starting, so the start has to be awaited.
     */
    private Intent clickAndAwaitStart(int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        return TestServer.awaitStarted(activity);
    }

    @Test
    public void tabsSwitchAndAFreeSymbolOpensItsLessonWithItsWords() throws Exception {
        // Each tab button shows its own layout and hides the other one.
        activity.findViewById(R.id.fuyin_bt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fuyin_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yuanyin_ll).getVisibility());
        activity.findViewById(R.id.yuanyin_bt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yuanyin_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());

        Intent next = clickAndAwaitStart(R.id.tv_50435);
        assertEquals(DoMainActivity.class.getName(), next.getComponent().getClassName());
        // The first document is the symbol, holding its sound and id; the words follow it.
        List<Document> words = JsonUtils.parseArray(next.getStringExtra("datas"), Document.class);
        assertEquals(4, words.size());
        assertEquals("/iː/", words.get(0).getAuthor());
        assertEquals("50435", words.get(0).getFooter());
        assertEquals("see", words.get(1).getAuthor());
        assertEquals("50435", StandInServer.state().lastRequest("oneword").param("wordid"));
    }

    @Test
    public void legacyModeFetchesTheSymbolByItsIds() throws Exception {
        // In legacy mode the symbol is fetched from getwords, with the id sent as wordtext.
        MyApplication.readerState.nightMode = true;
        Intent next = clickAndAwaitStart(R.id.tv_50436);
        assertEquals(DoMainActivity.class.getName(), next.getComponent().getClassName());
        List<Document> words = JsonUtils.parseArray(next.getStringExtra("datas"), Document.class);
        assertEquals("/ɪ/", words.get(0).getAuthor());
        assertEquals("50436", StandInServer.state().lastRequest("getwords").param("wordtext"));
    }

    @Test
    public void lockedSymbolOpensPaymentWithoutAsking() {
        // A locked symbol must open payment without any request, so the request count is compared.
        int before = StandInServer.state().requests().size();
        activity.findViewById(R.id.tv_50438).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(PayDemoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, StandInServer.state().requests().size());
    }

    @Test
    public void introPlaysThePreviewVideoAndContinuesBack() throws Exception {
        Intent next = clickAndAwaitStart(R.id.jieshao_bt);
        assertEquals(YuelanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("yulanvideo").endsWith("filename=intro.mp4"));

        YuelanActivity yulan = Robolectric.buildActivity(YuelanActivity.class, next).setup().get();
        VideoView video = yulan.findViewById(R.id.video_view);
        assertEquals(next.getStringExtra("yulanvideo"), shadowOf(video).getVideoPath());
        yulan.findViewById(R.id.play_iv).performClick();
        // Runs the tasks posted up to two seconds ahead, after which the video shows and hy_rl is
        // gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, yulan.findViewById(R.id.hy_rl).getVisibility());
        // The shadow video never prepares on its own, so prepared is fired by hand before checking
        // that it plays.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        // Continue both starts the phonetic home and finishes the preview.
        yulan.findViewById(R.id.continue_bt).performClick();
        assertEquals(PhoneticMainActivity.class.getName(),
                shadowOf(yulan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(yulan.isFinishing());
        assertEquals("国际音标", ((TextView) yulan.findViewById(R.id.title_tv)).getText().toString());
    }
}

package com.quaderel.xxyyzrpd.phonetic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.main.DoReadMainActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The learning screen for /iː/: its words, tips, per-word playback with caching, and the step on
 * to reading.
 */
@RunWith(RobolectricTestRunner.class)
public class DoMainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every media source handed to a player, in order, so a test can tell a streamed file from a
     * cached one.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Intent learn;

    /** Signed in with an unpaid book; the free symbol /iː/ tapped on the phonetic screen gives this screen's intent. */
    @Before
    public void openedFromPhoneticScreen() throws Exception {
        TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        TestServer.signIn();
        PrefsStore.setBook(app, JsonUtils.toJson(new Book()));
        PrefsStore.setBookStatus(app, "0");
        // The tap fetches the symbol's words in the background; the intent it starts is the only
        // input the tests give the screen.
        PhoneticMainActivity phonetic = Robolectric.buildActivity(PhoneticMainActivity.class, new Intent()).setup().get();
        phonetic.findViewById(R.id.tv_50435).performClick();
        learn = TestServer.awaitStarted(phonetic);
    }

    /**
     * Drawables cannot be compared directly, so the resource they were created from is compared.
     */
    private static int imageOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSymbolAndItsWordsPlaysEachWordAndContinuesToReading() throws Exception {
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(mp));
        ActivityController<DoMainActivity> screen = Robolectric.buildActivity(DoMainActivity.class, learn).setup();
        DoMainActivity activity = screen.get();
        assertEquals("see", ((TextView) activity.findViewById(R.id.en_tv1)).getText().toString());
        assertEquals("tea", ((TextView) activity.findViewById(R.id.en_tv2)).getText().toString());
        assertEquals("bee", ((TextView) activity.findViewById(R.id.en_tv3)).getText().toString());
        assertEquals("see /iː/", ((TextView) activity.findViewById(R.id.emp_tv1)).getText().toString());
        LinearLayout tips = activity.findViewById(R.id.jq_ll);
        // Each tip line gets its own view, prefixed with a bullet.
        assertEquals(2, tips.getChildCount());
        assertEquals("•Spread the lips as in a smile.", ((TextView) tips.getChildAt(0)).getText().toString());

        ImageView speaker = activity.findViewById(R.id.en_iv2);
        activity.findViewById(R.id.en_l2).performClick();
        shadowOf(getMainLooper()).idle();
        // The second row plays the second word, streamed from the audio directory.
        assertEquals(DataSource.toDataSource("http://media.example/media?dir=audio&filename=tea.mp3"), played.get(0));
        assertEquals(R.mipmap.icon_play, imageOf(speaker));

        // the first play keeps a copy in the cache; the next play of that word uses it
        File cached = new File(MyApplication.cachePath + MyApplication.readerState.pageIndex + "_tea.mp3");
        // The copy is written in the background and is named by page index and word, for example
        // cachePath + "3_tea.mp3" when pageIndex is 3.
        assertTrue(TestServer.await(cached::exists));
        activity.findViewById(R.id.en_l2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(cached.getPath()), played.get(1));

        activity.findViewById(R.id.continue_bt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoReadMainActivity.class.getName(), next.getComponent().getClassName());
        // The word data passes on to reading unchanged.
        assertEquals(learn.getStringExtra("datas"), next.getStringExtra("datas"));

        screen.pause().stop().destroy();
        // Destroying the screen must leave the player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
    }
}

package com.quaderel.xxyyzrpd.phonetic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import app.model.Document;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoFollowMainActivity;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.main.DoReadMainActivity;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The reading screen: its video and lines, playback of a line, and the exercise fetch behind
 * continue.
 */
@RunWith(RobolectricTestRunner.class)
public class DoReadMainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every media source handed to a player, in order.
     */
    private final List<DataSource> played = new ArrayList<>();

    /** Signed in with an unpaid book, as WelcomeActivity and LoginActivity leave it. */
    @Before
    public void signedIn() throws Exception {
        TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        TestServer.signIn();
        PrefsStore.setBook(app, JsonUtils.toJson(new Book()));
        PrefsStore.setBookStatus(app, "0");
    }

    /** The reading screen as the learning screen opens it, for a symbol tapped on the phonetic screen. */
    private DoReadMainActivity openReading(int symbolViewId) throws Exception {
        // Walks the real chain, so the reading screen receives the intent the learning screen
        // built.
        PhoneticMainActivity phonetic = Robolectric.buildActivity(PhoneticMainActivity.class, new Intent()).setup().get();
        phonetic.findViewById(symbolViewId).performClick();
        DoMainActivity learn = Robolectric.buildActivity(DoMainActivity.class, TestServer.awaitStarted(phonetic)).setup().get();
        learn.findViewById(R.id.continue_bt).performClick();
        return Robolectric.buildActivity(DoReadMainActivity.class, TestServer.awaitStarted(learn)).setup().get();
    }

    @Test
    public void listsTheLinesPlaysThemAndContinuesWithTheExercises() throws Exception {
        DoReadMainActivity activity = openReading(R.id.tv_50435);
        VideoView video = activity.findViewById(R.id.video_view);
        // The video name is built from the symbol id: read_50435.mp4.
        assertEquals("http://media.wordapp.example/media?dir=video&filename=read_50435.mp4", shadowOf(video).getVideoPath());
        ListView list = activity.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // Row 0 holds the symbol, and the word rows follow it.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("/iː/", ((TextView) list.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        assertEquals("see", ((TextView) list.getChildAt(1).findViewById(R.id.tv1)).getText().toString());
        assertEquals("see /iː/", ((TextView) list.getChildAt(1).findViewById(R.id.tv2)).getText().toString());

        // Tapping a word row streams that word's audio.
        list.getChildAt(1).findViewById(R.id.ll).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource("http://media.example/media?dir=audio&filename=see.mp3"), played.get(0));
        ImageView icon = list.getChildAt(1).findViewById(R.id.play_iv);
        assertEquals(R.mipmap.icon_play, shadowOf(icon.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.continue_bt).performClick();
        // Continue first asks wordexercises for the symbol id and only then starts follow reading.
        Intent next = TestServer.awaitStarted(activity);
        assertEquals(DoFollowMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("50435", StandInServer.state().lastRequest("wordexercises").param("wordid"));
        List<Document.Section> sections = JsonUtils.parseArray(next.getStringExtra("datas"), Document.class).get(0).getSections();
        assertEquals(6, sections.size());
        // The markers 1, 4 and 3 at positions 0, 3 and 5 are not ascending, so sorting the
        // sections by marker would break these checks.
        assertEquals("1", sections.get(0).getMarker());
        assertEquals("4", sections.get(3).getMarker());
        assertEquals("3", sections.get(5).getMarker());
    }

    @Test
    public void aSymbolWithoutExercisesGoesBackToThePhoneticScreen() throws Exception {
        // /ɒ/ is used in the exercise tests, but this symbol has no exercises, so continue shows
        // the toast and returns to the phonetic screen.
        DoReadMainActivity activity = openReading(R.id.tv_50446);
        activity.findViewById(R.id.continue_bt).performClick();
        Intent next = TestServer.awaitStarted(activity);
        assertEquals(PhoneticMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("数据整理中..", ShadowToast.getTextOfLatestToast());
    }
}

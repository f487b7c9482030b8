package com.quaderel.xxyyzrpd.phonetic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoExerciseActivity;
import com.quaderel.xxyyzrpd.main.DoFollowMainActivity;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.main.DoReadMainActivity;
import com.quaderel.xxyyzrpd.main.DoSayFastActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Drives the exercise screen by walking the chain of screens from the phonetic home, so the cards
 * come from the same intent extras the app itself builds.
 */
@RunWith(RobolectricTestRunner.class)
public class DoExerciseActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<DoExerciseActivity> screen;
    private DoExerciseActivity activity;
    private ListView list;

    /** Signed in with an unpaid book. */
    @Before
    public void signedIn() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // Book status "0" leaves the book unpaid, so only free symbols such as /iː/ and /ɒ/ open
        // lessons; a locked one would start payment instead.
        PrefsStore.setBook(app, JsonUtils.toJson(new Book()));
        PrefsStore.setBookStatus(app, "0");
    }

    /** Opens the screen as follow-reading opens it for the free symbol behind symbolView. */
    private void openFromFollowReading(int symbolView) throws Exception {
        PhoneticMainActivity phonetic = Robolectric.buildActivity(PhoneticMainActivity.class, new Intent()).setup().get();
        phonetic.findViewById(symbolView).performClick();
        // Each awaitStarted hands back the intent the previous screen started after its fetch, and
        // the next screen is built from exactly that intent.
        DoMainActivity learn = Robolectric.buildActivity(DoMainActivity.class, TestServer.awaitStarted(phonetic)).setup().get();
        learn.findViewById(R.id.continue_bt).performClick();
        DoReadMainActivity read = Robolectric.buildActivity(DoReadMainActivity.class, TestServer.awaitStarted(learn)).setup().get();
        read.findViewById(R.id.continue_bt).performClick();
        DoFollowMainActivity follow = Robolectric.buildActivity(DoFollowMainActivity.class, TestServer.awaitStarted(read)).setup().get();
        follow.findViewById(R.id.continue_bt).performClick();
        screen = Robolectric.buildActivity(DoExerciseActivity.class, TestServer.awaitStarted(follow)).setup();
        activity = screen.get();
        list = activity.findViewById(R.id.listview);
    }

    /**
     * Rows exist only after populateItems, and a pick or a new card rebuilds them, so the list is
     * repopulated on every lookup.
     */
    private View option(int position, int viewId) {
        shadowOf(list).populateItems();
        return list.getChildAt(position).findViewById(viewId);
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The tone shadow keeps every tone played in the run, so only the newest one says what the
     * last pick sounded.
     */
    private int lastTone() {
        return ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type();
    }

    /**
     * Compares marks by the resource the drawable came from, since the drawables themselves are
     * not comparable.
     */
    private int mark(int position) {
        return shadowOf(((ImageView) option(position, R.id.img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void picksAreMarkedWithTheirSoundAndTheLastCardLeadsToSayFast() throws Exception {
        openFromFollowReading(R.id.tv_50435);
        assertEquals("Which word has the sound /iː/?", text(activity.findViewById(R.id.tv)));
        // Every source reports 1000 ms and no preparation delay, so playback starts as soon as the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // Keeps the created player so the test can check it is released when the screen closes.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(mp));
        activity.findViewById(R.id.play_iv).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player.get().isPlaying());
        // The first card has three options, and the answer "see" is at position 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("sit", text(option(0, R.id.tv)));
        assertEquals("see", text(option(2, R.id.tv)));
        // Sound labels stay gone until a pick.
        assertEquals(View.GONE, option(0, R.id.iv_ll).getVisibility());

        // A wrong pick sounds NACK, marks itself wrong, also marks the right option, and shows
        // each option's sound.
        option(0, R.id.ll).performClick();
        assertEquals(ToneGenerator.TONE_PROP_NACK, lastTone());
        assertEquals(R.mipmap.word_error, mark(0));
        assertEquals(R.mipmap.word_correct, mark(2));
        assertEquals(View.INVISIBLE, option(1, R.id.iv_ll).getVisibility());
        assertEquals("/ɪ/", text(option(0, R.id.tv2)));

        // Continue moves to the next card, where sound labels are hidden again.
        activity.findViewById(R.id.continue_bt).performClick();
        assertEquals("tea", text(option(0, R.id.tv)));
        assertEquals(View.GONE, option(0, R.id.iv_ll).getVisibility());
        option(0, R.id.ll).performClick();
        assertEquals(ToneGenerator.TONE_PROP_ACK, lastTone());
        assertEquals(R.mipmap.word_correct, mark(0));

        activity.findViewById(R.id.continue_bt).performClick();
        // The say-fast start is posted, so the looper must run before it is recorded.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoSayFastActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("datas"));

        // Destroying the screen must leave the player in END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
    }

    @Test
    public void withoutSayFastTheLastCardLeadsBackToThePhoneticHome() throws Exception {
        openFromFollowReading(R.id.tv_50445); // /ɒ/: choice cards but no say-fast item
        assertEquals("Which word has the sound /ɒ/?", text(activity.findViewById(R.id.tv)));
        option(0, R.id.ll).performClick();
        activity.findViewById(R.id.continue_bt).performClick();
        option(0, R.id.ll).performClick();
        // Without a say-fast item the last card relabels the button and leads home instead.
        assertEquals("回到主页", text(activity.findViewById(R.id.continue_bt)));

        activity.findViewById(R.id.continue_bt).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(PhoneticMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

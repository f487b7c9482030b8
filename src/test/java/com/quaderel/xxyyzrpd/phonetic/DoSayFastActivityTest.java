package com.quaderel.xxyyzrpd.phonetic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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
 * The say-fast screen for /iː/, reached as the last step of the lesson chain.
 */
@RunWith(RobolectricTestRunner.class)
public class DoSayFastActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every media source handed to a player, in order.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Intent sayFast;

    /** Signed in with an unpaid book; the intent the exercise screen gives after the last card of /iː/. */
    @Before
    public void openedAfterTheLastExercise() throws Exception {
        TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        TestServer.signIn();
        PrefsStore.setBook(app, JsonUtils.toJson(new Book()));
        PrefsStore.setBookStatus(app, "0");

        // Walks every screen from the phonetic home, so say-fast gets the data the exercise screen
        // passes on.
        PhoneticMainActivity phonetic = Robolectric.buildActivity(PhoneticMainActivity.class, new Intent()).setup().get();
        phonetic.findViewById(R.id.tv_50435).performClick();
        DoMainActivity learn = Robolectric.buildActivity(DoMainActivity.class, TestServer.awaitStarted(phonetic)).setup().get();
        learn.findViewById(R.id.continue_bt).performClick();
        DoReadMainActivity read = Robolectric.buildActivity(DoReadMainActivity.class, TestServer.awaitStarted(learn)).setup().get();
        read.findViewById(R.id.continue_bt).performClick();
        DoFollowMainActivity follow = Robolectric.buildActivity(DoFollowMainActivity.class, TestServer.awaitStarted(read)).setup().get();
        follow.findViewById(R.id.continue_bt).performClick();
        DoExerciseActivity exercise = Robolectric.buildActivity(DoExerciseActivity.class, TestServer.awaitStarted(follow)).setup().get();
        // No option is picked; continue still moves on, and the press on the last card starts
        // say-fast.
        exercise.findViewById(R.id.continue_bt).performClick();
        exercise.findViewById(R.id.continue_bt).performClick();
        sayFast = TestServer.awaitStarted(exercise);
    }

    @Test
    public void showsTheItemsPlaysThemAndGoesBackToPhonetics() throws Exception {
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(mp));
        ActivityController<DoSayFastActivity> screen = Robolectric.buildActivity(DoSayFastActivity.class, sayFast).setup();
        DoSayFastActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // /iː/ has a single say-fast item.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("I see a bee in the tree.", ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.ll).performClick();
        shadowOf(getMainLooper()).idle();
        // The item audio is named by symbol id with an "_s" suffix and streamed from the exercise
        // directory.
        assertEquals(DataSource.toDataSource("http://media.example/media?dir=exercise&filename=sym_50435_s.mp3"), played.get(0));
        ImageView icon = list.getChildAt(0).findViewById(R.id.play_iv);
        assertEquals(R.mipmap.icon_play, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // As the last step, the button carries the home label and leads back to the phonetic home.
        assertEquals("回到主页", ((TextView) activity.findViewById(R.id.continue_bt)).getText().toString());
        activity.findViewById(R.id.continue_bt).performClick();
        assertEquals(PhoneticMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        screen.pause().stop().destroy();
        // Destroying the screen must leave the player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
    }
}

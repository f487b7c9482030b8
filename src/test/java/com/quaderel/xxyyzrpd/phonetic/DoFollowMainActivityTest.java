package com.quaderel.xxyyzrpd.phonetic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import app.common.base.util.AudioRecorder;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoExerciseActivity;
import com.quaderel.xxyyzrpd.main.DoFollowMainActivity;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.quaderel.xxyyzrpd.main.DoReadMainActivity;
import com.quaderel.xxyyzrpd.standin.State;
import com.quaderel.xxyyzrpd.standin.StandInServer;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Follow reading for /iː/: playing a line, recording it through a fake microphone, scoring it and
 * continuing to the exercises.
 */
@RunWith(RobolectricTestRunner.class)
public class DoFollowMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every media source handed to a player, in order, so a test can tell a streamed line from its
     * local recording.
     */
    private final List<DataSource> played = new ArrayList<>();
    private DoFollowMainActivity activity;
    private ListView list;

    /**
     * Signed in with an unpaid book. The microphone hears a 440 Hz tone, delivered at the real rate of 16 kHz 16-bit mono.
     */
    @Before
    public void signedIn() throws Exception {
        TestServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // The sine wave is written as little-endian 16-bit samples at amplitude 3000, far below
        // the short limit; n keeps the phase across reads, and "i + 1 < size" drops an odd
        // trailing byte.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (3000 * Math.sin(2 * Math.PI * 440 * n++ / 16000));
                    b[offset + i] = (byte) s;
                    b[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    // 16000 samples a second at 2 bytes is 32 bytes per ms, so a 3200-byte read
                    // sleeps 100 ms and the recorder gets sound at the real rate.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it and
                    // stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        TestServer.signIn();
        PrefsStore.setBook(app, JsonUtils.toJson(new Book()));
        PrefsStore.setBookStatus(app, "0");
    }

    /** Follow-reading as the reading screen opens it for /iː/, in legacy mode or not. */
    private void open(boolean legacy) throws Exception {
        // The flag chooses the path before any screen is built: true sends the recording to
        // /api/stt, false to audioscore.
        MyApplication.readerState.nightMode = legacy;
        PhoneticMainActivity phonetic = Robolectric.buildActivity(PhoneticMainActivity.class, new Intent()).setup().get();
        phonetic.findViewById(R.id.tv_50435).performClick();
        DoMainActivity learn = Robolectric.buildActivity(DoMainActivity.class, TestServer.awaitStarted(phonetic)).setup().get();
        learn.findViewById(R.id.continue_bt).performClick();
        DoReadMainActivity read = Robolectric.buildActivity(DoReadMainActivity.class, TestServer.awaitStarted(learn)).setup().get();
        read.findViewById(R.id.continue_bt).performClick();
        activity = Robolectric.buildActivity(DoFollowMainActivity.class, TestServer.awaitStarted(read)).setup().get();
        list = activity.findViewById(R.id.listview);
        shadowOf(list).populateItems();
    }

    private View row(int position, int viewId) {
        return list.getChildAt(position).findViewById(viewId);
    }

    /** Taps record on the first line, speaks for 0.8 s, taps again and waits until the score is in; returns the wav. */
    private File recordFirstLine() throws Exception {
        // Granted up front so the tap starts recording instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        row(0, R.id.fayin_iv).performClick();
        // Recording starts on another thread; the 0.8 s only counts once it reports STATUS_START.
        assertTrue(TestServer.await(() -> AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START));
        // 0.8 s at 16 kHz is 12800 samples, about 25600 bytes of tone.
        Thread.sleep(800);
        row(0, R.id.fayin_iv).performClick();
        // The latest dialog existing but no longer showing means scoring has finished.
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        // Exactly one wav in files/yinbiao; a second one would mean a duplicate recording.
        File[] wavs = new File(app.getFilesDir(), "yinbiao").listFiles((dir, name) -> name.endsWith(".wav"));
        assertEquals(1, wavs.length);
        // The score rebuilds the row, so the list is populated again.
        shadowOf(list).populateItems();
        return wavs[0];
    }

    private void assertThreeStars() {
        assertEquals(View.VISIBLE, row(0, R.id.score_ll).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.iv_s4).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.iv_s5).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.iv_s6).getVisibility());
        assertEquals(View.GONE, row(0, R.id.iv_s1).getVisibility());
    }

    @Test
    public void recordsTheLineUploadsItAndShowsTheScoreAsStars() throws Exception {
        open(false);
        assertEquals(3, list.getAdapter().getCount());
        row(0, R.id.plays_iv).performClick();
        shadowOf(getMainLooper()).idle();
        // The first play of a line streams its file from the exercise directory.
        assertEquals(DataSource.toDataSource("http://media.example/media?dir=exercise&filename=see.mp3"), played.get(0));

        File wav = recordFirstLine();
        // After scoring, the local recording is the last source played.
        assertEquals(DataSource.toDataSource(wav.getPath()), played.get(played.size() - 1));
        State.Request upload = StandInServer.state().lastRequest("audioscore");
        // The uploaded file must be the whole wav, and the text is the line as HTML with the
        // sound's letters colored.
        assertEquals(Integer.valueOf((int) wav.length()), upload.files.get("AudioScore"));
        assertEquals("s<font color='#d83b36'>ee</font>", upload.param("FileText"));
        assertThreeStars();

        activity.findViewById(R.id.continue_bt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("datas"));
    }

    @Test
    public void legacyModeScoresTheRecordingOnTheSpeechHost() throws Exception {
        open(true);
        File wav = recordFirstLine();
        State.Request upload = StandInServer.state().lastRequest("/api/stt");
        assertEquals(Integer.valueOf((int) wav.length()), upload.files.get("audio"));
        assertEquals("s<font color='#d83b36'>ee</font>", upload.param("text"));
        assertThreeStars();
    }

    @Test
    public void refusedMicrophoneShowsTheMessageAndRecordsNothing() throws Exception {
        open(false);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        row(0, R.id.fayin_iv).performClick();
        // Robolectric never answers a permission request, so the denial is delivered by hand with
        // the same request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertEquals("没有录音权限，无法录音。", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the recorder not ready and shows no scoring dialog.
        assertEquals(AudioRecorder.RecordStatus.STATUS_NO_READY, AudioRecorder.getInstance().getStatus());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

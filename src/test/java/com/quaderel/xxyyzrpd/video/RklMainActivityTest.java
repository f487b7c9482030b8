package com.quaderel.xxyyzrpd.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import app.common.base.util.AudioRecorder;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import com.quaderel.xxyyzrpd.FilmPlayOnActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.rkl.RklListActivity;
import com.quaderel.xxyyzrpd.rkl.RklMainActivity;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RklMainActivityTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @After
    public void quiet() {
        // Drop the fake microphone so it doesn't feed later tests.
        ShadowAudioRecord.clearSource();
    }

    /** Stores the book as LoginActivity does, opens the twister list and taps a row: the intent it starts. */
    private Intent twister(boolean active, int row) throws Exception {
        Book book = new Book();
        book.setId("1");
        book.setActive(active);
        PrefsStore.setBook(RuntimeEnvironment.getApplication(), JsonUtils.toJson(book));
        PrefsStore.setBookStatus(RuntimeEnvironment.getApplication(), active ? "1" : "0");
        // The list is built directly here, not from home's tile.
        RklListActivity list = Robolectric.buildActivity(RklListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview2);
        assertTrue("no twisters", TestServer.await(() -> rows.getChildCount() == 3));
        rows.getChildAt(row).findViewById(R.id.ll).performClick();
        // Either RklMainActivity or PayDemoActivity, depending on whether the row is locked.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void playsTheTwisterVideoAndFullScreenOpensThePlayer() throws Exception {
        RklMainActivity play = Robolectric.buildActivity(RklMainActivity.class, twister(false, 0)).setup().get();
        assertEquals("She sees three green trees.", ((TextView) play.findViewById(R.id.tv)).getText().toString());
        String video = shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoPath();
        assertEquals("http://video.example/media?dir=rkl&filename=rkl_1.mp4", video);
        play.findViewById(R.id.qp_bt).performClick();
        Intent full = shadowOf(play).getNextStartedActivity();
        assertEquals(FilmPlayOnActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("绕口令", full.getStringExtra("title"));
        assertEquals(video, full.getStringExtra("url"));
    }

    @Test
    public void recordsTheChildAndPlaysTheRecordingBack() throws Exception {
        // The recorder only starts once RECORD_AUDIO is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: a loud square wave in real time (32 bytes a millisecond), half a buffer a read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Only half of each requested buffer is filled. Returning fewer bytes than asked
                // checks that the recorder copies just what was read.
                size /= 2;
                // 16-bit little-endian samples, ±4000, switching every 20 samples. Neither value
                // has a zero byte: 4000 gives A0 0F and -4000 gives 60 F0.
                for (int i = 0; i < size / 2; i++) {
                    short s = (short) ((i / 20) % 2 == 0 ? 4000 : -4000);
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                try {
                    // Sleeps one millisecond per 32 bytes, at least 1 ms. A 4096-byte request
                    // fills 2048 bytes and sleeps 64 ms.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reports the bytes actually written.
                return size;
            }
        });
        // the player's decoder: it opens the WAV files of the takes only
        ShadowMediaPlayer.setMediaInfoProvider(source -> take() != null && isWav(take())
                && DataSource.toDataSource(take().getPath()).equals(source) ? new ShadowMediaPlayer.MediaInfo(500, 0) : null);
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // Keep the player the screen creates, to check its state later.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(mp));

        ActivityController<RklMainActivity> screen = Robolectric.buildActivity(RklMainActivity.class, twister(false, 0)).setup();
        RklMainActivity play = screen.get();
        play.findViewById(R.id.fayin_iv).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.lyts_tv).getVisibility());
        // Wait for the recorder to really start before timing the take.
        assertTrue(TestServer.await(() -> AudioRecorder.getInstance().getStatus() == AudioRecorder.RecordStatus.STATUS_START));
        // About 600 ms of sound, roughly 19200 bytes at 32 bytes a millisecond.
        Thread.sleep(600);
        play.findViewById(R.id.fayin_iv).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.lyts_tv).getVisibility());

        // the take is converted to WAV and played back at once
        assertTrue("recording not played", TestServer.await(() -> player.get() != null && player.get().isPlaying()));
        DataSource wav = DataSource.toDataSource(take().getPath());
        assertEquals(wav, shadowOf(player.get()).getDataSource());
        // At least 300 ms of PCM after the 44-byte WAV header, 44 + 9600 bytes, leaving room for
        // start-up delay.
        assertTrue("too short a take", take().length() > 44 + 32 * 300);
        byte[] pcm = Files.readAllBytes(take().toPath());
        // Every byte the source wrote is non-zero. So a zero byte after the header means audio
        // that never came from a read.
        for (int i = 44; i < pcm.length; i++) {
            assertNotEquals("byte not read at " + i, 0, pcm[i]);
        }
        // Idle past the 500 ms take length so playback completes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player.get().isPlaying());

        // The play button replays the same WAV file.
        play.findViewById(R.id.plays_iv).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(player.get().isPlaying());
        assertEquals(wav, shadowOf(player.get()).getDataSource());

        // Destroying the screen must release the player, leaving it in END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.get()).getState());
    }

    /** The WAV file of the last take under the folder RklMainActivity records into, or null. */
    private static File take() {
        // listFiles gives null if the folder doesn't exist yet.
        File[] wavs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "yyzrpdkt").listFiles((d, n) -> n.endsWith(".wav"));
        return wavs == null || wavs.length == 0 ? null : wavs[wavs.length - 1];
    }

    private static boolean isWav(File file) {
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            // A WAV file starts with "RIFF" at byte 0 and "WAVE" at byte 8. Bytes 4–7 hold the
            // chunk size and are not checked.
            return in.read(head) == 12 && new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    && new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WAVE");
        } catch (Exception e) {
            // Any read failure counts as not a WAV file, so the media provider simply returns
            // null.
            return false;
        }
    }

    @Test
    public void nextOpensTheFollowingTwister() throws Exception {
        RklMainActivity play = Robolectric.buildActivity(RklMainActivity.class, twister(true, 1)).setup().get();
        // Every twister but the last shows 下一个 on the continue button. The last shows 返回 (665).
        assertEquals("下一个", ((Button) play.findViewById(R.id.continue_bt)).getText().toString());
        play.findViewById(R.id.continue_bt).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(RklMainActivity.class.getName(), next.getComponent().getClassName());
        // The next index is the current one plus 1, here 1 to 2.
        assertEquals(2, next.getIntExtra("index_", -1));
        // The current screen finishes instead of stacking under the next one.
        assertTrue(play.isFinishing());

        RklMainActivity last = Robolectric.buildActivity(RklMainActivity.class, next).setup().get();
        assertEquals("A fat cat sat on a flat mat.", ((TextView) last.findViewById(R.id.tv)).getText().toString());
        assertEquals("http://video.example/media?dir=rkl&filename=rkl_3.mp4",
                shadowOf((VideoView) last.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("返回", ((Button) last.findViewById(R.id.continue_bt)).getText().toString());
    }

    @Test
    public void nextWithTheBookLockedOpensPayment() throws Exception {
        // Book locked: continuing from the free first twister opens payment and closes this
        // screen.
        RklMainActivity play = Robolectric.buildActivity(RklMainActivity.class, twister(false, 0)).setup().get();
        play.findViewById(R.id.continue_bt).performClick();
        assertEquals(PayDemoActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }
}

package com.quaderel.xxyyzrpd.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.quaderel.xxyyzrpd.FilmPlayOnActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.TestServer;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FilmPlayOnActivityTest {
    /**
     * The same media URL form the twister screens build: a base with dir plus a filename
     * parameter.
     */
    private static final String URL = "http://video.example/media?dir=rkl&filename=rkl_1.mp4";
    private ActivityController<FilmPlayOnActivity> controller;

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /** Opens the player with the extras PinduMainActivity and RklMainActivity give. */
    private FilmPlayOnActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmPlayOnActivity.class)
                .putExtra("title", "绕口令").putExtra("url", URL);
        controller = Robolectric.buildActivity(FilmPlayOnActivity.class, intent);
        return controller.setup().get();
    }

    /** A vertical drag on the video at x, from y0 to y1. */
    private void drag(View video, float x, float y0, float y1) {
        // All three events share down time t, and x never changes, so only a vertical drag is
        // seen. The move comes 50 ms in and the up 100 ms in.
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
    }

    @Test
    public void playsTheUrlAndClosesWhenPlaybackCompletes() {
        FilmPlayOnActivity player = open();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals("绕口令", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        assertEquals(URL, video.getVideoURIString());
        // The shadow never prepares on its own, so playback starts only when the prepared listener
        // is fired here.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.videoView.isPlaying());
        assertFalse(player.isFinishing());
        // Completion is fired with a null player, so the activity must not use the argument.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void inAHalfHourZoneTheLengthReadsInMinutesAndLeavingStopsTheProgressTicks() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30. If the length were formatted as a clock time in this zone, the
        // offset would show. 65000 ms must read as 1 minute 5 seconds, "01:05".
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            FilmPlayOnActivity player = open();
            ShadowVideoView video = shadowOf(player.videoView);
            video.setDuration(65000);
            video.getOnPreparedListener().onPrepared(new MediaPlayer());
            assertEquals("01:05", player.totalTimeView.getText().toString());
        } finally {
            // Restore the default zone before anything else runs, so later tests don't see
            // Kolkata.
            TimeZone.setDefault(zone);
        }
        controller.pause().stop().destroy();
        // Wait over a second after destroy. No message with what 1 may still be queued on
        // progressHandler.
        Thread.sleep(1200);
        assertFalse("progress still ticking", controller.get().progressHandler.hasMessages(1));
    }

    @Test
    public void swipesChangeVolumeOnTheRightAndBrightnessOnTheLeft() {
        FilmPlayOnActivity player = open();
        // Run pending main-looper tasks before reading screenWidth and screenHeight.
        shadowOf(getMainLooper()).idle();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        float width = player.screenWidth;
        float height = player.screenHeight;
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The right quarter controls volume. Dragging up from 3/4 to 1/2 of the height raises it,
        // and dragging down (174) lowers it.
        drag(player.videoView, width * 3 / 4, height * 3 / 4, height / 2);
        int up = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(up > before);
        // The indicator reuses one toast, and that toast is the latest one shown.
        assertSame(player.gestureIndicator.toast, ShadowToast.getLatestToast());
        drag(player.videoView, width * 3 / 4, height / 4, height / 2);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < up);

        float brightness = player.getWindow().getAttributes().screenBrightness;
        // The left quarter controls brightness: an upward drag raises screenBrightness.
        drag(player.videoView, width / 4, height * 3 / 4, height / 2);
        assertTrue(player.getWindow().getAttributes().screenBrightness > brightness);
    }

    @Test
    public void inLandscapeTheLeftHalfStillChangesBrightnessAndTheRightHalfVolume() {
        FilmPlayOnActivity player = open();
        RuntimeEnvironment.setQualifiers("+land");
        // The rotation must keep the same activity instance, not recreate it.
        assertSame(player, controller.configurationChange().get());
        shadowOf(getMainLooper()).idle();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // After rotation, sizes come from the current display metrics, where width exceeds height.
        float width = player.getResources().getDisplayMetrics().widthPixels;
        float height = player.getResources().getDisplayMetrics().heightPixels;
        assertTrue(width > height);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float brightness = player.getWindow().getAttributes().screenBrightness;

        // At 3/8 of the width the drag is in the left half, so only brightness changes. 5/8 (198)
        // is in the right half, so only volume changes.
        drag(player.videoView, width * 3 / 8, height * 3 / 4, height / 2);
        assertTrue(player.getWindow().getAttributes().screenBrightness > brightness);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(player.videoView, width * 5 / 8, height * 3 / 4, height / 2);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    }
}

/*
 * Plays a video whose URL and title arrive in the launching intent's extras, with top and bottom
 * bars holding the title, elapsed and total time, a seek bar and a play/pause button. After the
 * player is prepared, a timer posts message 1 to progressHandler every second, which refreshes the
 * elapsed label, progress and buffer level. The delayed hideControlsRunnable and message 2 both
 * call toggleControls, which slides the bars in or out. Touches on the video share the last and
 * down coordinate fields: drags past a slop change screen brightness, music volume or playback
 * position, scaled by the screen size fields that onConfigurationChanged keeps in step with
 * orientation. The brightness read at creation is restored in onPause, and completion of playback
 * closes the activity.
 */
package com.quaderel.xxyyzrpd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.videoplay.FullScreenVideoView;
import base.reader.core.utils.BrightnessUtils;
import base.reader.core.utils.ScreenUtils;
import base.reader.core.utils.VolumeToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

public class FilmPlayOnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also assigned by findViewById in onCreate.
     */
    @ViewInject(R.id.videoview)
    public FullScreenVideoView videoView;
    public TextView playTimeView;
    public TextView totalTimeView;
    public ImageView playButton;
    public SeekBar seekBar;
    /**
     * Position of the previous applied touch step; each ACTION_MOVE measures its delta from here,
     * so a gesture adjusts in increments rather than from the down point.
     */
    public float lastX;
    public float lastY;
    /**
     * Screen size in pixels, used to scale drag distances into brightness, volume and seek
     * amounts.
     */
    public float screenHeight;
    public float screenWidth;
    public View topLayout;
    public View bottomLayout;
    public VolumeToast gestureIndicator;
    public AudioManager audioManager;
    /**
     * Where the current touch began; ACTION_UP compares against it to tell a tap from a drag.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Movement threshold in pixels (18 dp) that separates a gesture from jitter and a tap from a
     * drag.
     */
    public int touchSlop;
    /**
     * Brightness read in onCreate; onPause puts it back.
     */
    public int savedBrightness;
    /**
     * Replaced on each prepare and cancelled in onDestroy.
     */
    public Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_play);
        gestureIndicator = new VolumeToast(this);
        videoView = findViewById(R.id.videoview);
        playTimeView = findViewById(R.id.play_time);
        totalTimeView = findViewById(R.id.total_time);
        playButton = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seekbar);
        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        final TextView titleTextView = findViewById(R.id.video_title);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        touchSlop = ScreenUtils.dpToPx(this, 18.0F);

        savedBrightness = BrightnessUtils.getBrightness(this);

        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Playback starts only when the extras carry a non-empty url. setVideoUri also installs
        // the prepare, completion and touch listeners, so without a url none of them are set.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            if (url != null && !"".equals(url)) {
                titleTextView.setText(title);
                setVideoUri(Uri.parse(url));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Configuration configuration = getResources().getConfiguration();
        // Reads the current orientation from resources rather than newConfig. In landscape the
        // height field takes ScreenUtils' width and the width field its height; in portrait both
        // are stored as read, and any other orientation leaves them unchanged.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = ScreenUtils.getScreenWidth(this);
            screenWidth = ScreenUtils.getScreenHeight(this);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = ScreenUtils.getScreenWidth(this);
            screenHeight = ScreenUtils.getScreenHeight(this);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress timer and clears pending progress and hide messages so they do not
        // run after destroy.
        if (mTimer != null) {
            mTimer.cancel();
        }
        progressHandler.removeMessages(0);
        progressHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    public final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 comes from the once-a-second timer; what 2 toggles the bars.
            switch (msg.what) {
                case 1:
                    // A position of 0 or less shows 00:00 and an empty bar.
                    if (videoView.getCurrentPosition() > 0) {
                        playTimeView.setText(formatTime(videoView.getCurrentPosition()));
                        // Percent of the duration, multiplied before dividing to keep integer
                        // precision: 45000 ms of 180000 gives 4500000 / 180000 = 25.
                        int progress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
                        seekBar.setProgress(progress);
                        // Within the last 100 ms the display is reset to 00:00 and 0, the same
                        // values onCompletion sets.
                        if (videoView.getCurrentPosition() > videoView.getDuration() - 100) {
                            playTimeView.setText("00:00");
                            seekBar.setProgress(0);
                        }
                        // Buffer level is shown as secondary progress, as a percentage like the
                        // main progress.
                        seekBar.setSecondaryProgress(videoView.getBufferPercentage());
                    } else {
                        playTimeView.setText("00:00");
                        seekBar.setProgress(0);
                    }
                    break;
                case 2:
                    toggleControls();
                    break;
            }
        }
    };

    public final void setVideoUri(Uri uri) {
        // Only sets the source; playback starts in onPrepared.
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer mp) {
                /** 设置videoView的宽高 */
                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                // Playback starts, then any pending auto-hide is removed before a new one is
                // queued, so only one hide fires 5 s after preparing.
                videoView.start();
                progressHandler.removeCallbacks(hideControlsRunnable);
                progressHandler.postDelayed(hideControlsRunnable, 5000);
                // The duration is read here because it is known only once the player is prepared.
                totalTimeView.setText(formatTime(videoView.getDuration()));

                // Posts a progress update every second from the timer thread. The label and seek
                // bar are updated in handleMessage on the handler's thread. A timer from an
                // earlier prepare is stopped first.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        progressHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the button and display, then closes the activity, so reaching the end of
                // the video ends this screen.
                playButton.setImageResource(R.drawable.video_btn_down);
                playTimeView.setText("00:00");
                seekBar.setProgress(0);
                FilmPlayOnActivity.this.finish();
            }
        });

        videoView.setOnTouchListener(videoTouchListener);
    }

    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                // Inverse of the handler's mapping: progress 25 on a 180000 ms video seeks to 25 *
                // 180000 / 100 = 45000 ms. Only user changes seek, so the handler's own
                // setProgress calls do not trigger seeks.
                int seekTo = progress * videoView.getDuration() / 100;
                videoView.seekTo(seekTo);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // While the thumb is held, the auto-hide is cancelled so the bars stay up; releasing
            // re-arms it for 5 s.
            progressHandler.removeCallbacks(hideControlsRunnable);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            progressHandler.postDelayed(hideControlsRunnable, 5000);
        }
    };

    /**
     * Posted with a 5 s delay after the bars appear or a seek-bar drag ends; toggleControls hides
     * them while topLayout is visible.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    /**
     * Vertical drags change brightness (left half) or volume (right half),
     * horizontal drags seek; a tap toggles the controls.
     */
    public final View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float curX = event.getX();
            float curY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = curX;
                    lastY = curY;
                    // Down point kept as ints for the tap test on ACTION_UP.
                    touchDownX = (int) curX;
                    touchDownY = (int) curY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = curX - lastX;
                    float deltaY = curY - lastY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);

                    boolean allowGesture = false;

                    // Both axes past the slop: vertical wins only if larger. Only vertical past
                    // it: vertical. Only horizontal: seek. Any other case, including neither axis
                    // past it, consumes the event without moving lastX/lastY, so small moves add
                    // up. With a slop of 54 px, two 30 px moves down give deltaY 60 on the second
                    // event, which then adjusts.
                    if (absDeltaX > touchSlop && absDeltaY > touchSlop) {
                        if (absDeltaX < absDeltaY) {
                            allowGesture = true;
                        }
                    } else if (absDeltaX < touchSlop && absDeltaY > touchSlop) {
                        allowGesture = true;
                    } else if (absDeltaX > touchSlop && absDeltaY < touchSlop) {
                        allowGesture = false;
                    } else {
                        return true;
                    }

                    if (allowGesture) {
                        // Left half of the screen controls brightness, right half volume; a
                        // downward drag (positive deltaY) lowers the value.
                        if (curX < screenWidth / 2) {
                            if (deltaY > 0) {
                                decreaseBrightness(absDeltaY);
                            } else if (deltaY < 0) {
                                increaseBrightness(absDeltaY);
                            }
                        } else {
                            if (deltaY > 0) {
                                decreaseVolume(absDeltaY);
                            } else if (deltaY < 0) {
                                increaseVolume(absDeltaY);
                            }
                        }
                    } else {
                        // Horizontal drags seek, rightward forward and leftward back.
                        if (deltaX > 0) {
                            seekForward(absDeltaX);
                        } else if (deltaX < 0) {
                            seekBackward(absDeltaX);
                        }
                    }

                    // The baseline moves only after an applied step, so each step uses the
                    // movement since the previous one.
                    lastX = curX;
                    lastY = curY;
                    break;

                case MotionEvent.ACTION_UP:
                    // Moving past the slop on either axis from the down point marks the touch as a
                    // drag, and the tap toggle is skipped.
                    if (Math.abs(curX - touchDownX) > touchSlop || Math.abs(curY - touchDownY) > touchSlop) {
                        allowToggleControls = false;
                    }

                    lastX = 0;
                    lastY = 0;
                    touchDownX = 0;

                    if (allowToggleControls) {
                        toggleControls();
                    }

                    // Re-armed for the next touch.
                    allowToggleControls = true;
                    break;
            }

            // Every event is consumed, so the view keeps receiving the move and up events of the
            // touch.
            return true;
        }
    };

    public final void increaseBrightness(float deltaY) {
        // A drag the full screen height changes brightness by 3 * 255 = 765 units; 100 px on a
        // 1920 px screen gives (int)(100 / 1920 * 765) = 39.
        int delta = (int) (deltaY / screenHeight * 255 * 3);
        BrightnessUtils.setBrightness(FilmPlayOnActivity.this, BrightnessUtils.getBrightness(FilmPlayOnActivity.this) + delta);
    }

    public final void decreaseBrightness(float deltaY) {
        int delta = (int) (deltaY / screenHeight * 255 * 3);
        BrightnessUtils.setBrightness(FilmPlayOnActivity.this, BrightnessUtils.getBrightness(FilmPlayOnActivity.this) - delta);
    }

    public final void seekForward(float deltaX) {
        // A drag the full screen width moves by the whole duration: 540 px on a 1080 px screen
        // adds 90000 ms to a 180000 ms video. The seek bar and label are set at once rather than
        // on the next timer tick.
        int position = videoView.getCurrentPosition() + (int) (deltaX / screenWidth * videoView.getDuration());
        videoView.seekTo(position);
        seekBar.setProgress(position * 100 / videoView.getDuration());
        playTimeView.setText(formatTime(position));
    }

    public final void seekBackward(float deltaX) {
        int position = videoView.getCurrentPosition() - (int) (deltaX / screenWidth * videoView.getDuration());
        videoView.seekTo(position);
        seekBar.setProgress(position * 100 / videoView.getDuration());
        playTimeView.setText(formatTime(position));
    }

    public final void increaseVolume(float deltaY) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Same triple scaling over the stream's step range: with max 15, a 200 px drag on a 1920
        // px screen gives (int)(200 / 1920 * 45) = 4 steps, capped at the maximum.
        int delta = (int) (deltaY / screenHeight * maxVolume * 3);
        int newVolume = Math.min(currentVolume + delta, maxVolume);
        // Flags 0 shows no system volume panel; gestureIndicator shows the level instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        // Shown as a percentage of the maximum, for example 9 of 15 gives 900 / 15 = 60.
        int percentage = (newVolume * 100) / maxVolume;
        gestureIndicator.showVolume(percentage);
    }

    public final void decreaseVolume(float deltaY) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = (int) (deltaY / screenHeight * maxVolume * 3);
        // Lowered by the same scaled amount, but not below 0.
        int newVolume = Math.max(currentVolume - delta, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        int percentage = (newVolume * 100) / maxVolume;
        gestureIndicator.showVolume(percentage);
    }

    @SuppressLint("SimpleDateFormat")
    public final String formatTime(long time) {
        // Formats milliseconds as minutes:seconds from a Date read in UTC, whatever the default
        // time zone. Durations of an hour or more wrap the minutes.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** Cleared when a touch moved beyond the slop, so that drags don't toggle the controls. */
    public boolean allowToggleControls = true;

    public final void toggleControls() {
        // Only topLayout's visibility decides the direction; bottomLayout follows the same branch
        // without its own check.
        if (topLayout.getVisibility() == View.VISIBLE) {
            // A pending automatic hide is dropped, so it cannot show the bars again.
            progressHandler.removeCallbacks(hideControlsRunnable);
            topLayout.clearAnimation();
            // The bars become GONE only when the leave animation ends, so they stay VISIBLE while
            // it runs and a toggle in that time takes the hide branch again.
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            topAnimation.setAnimationListener(new BlankAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    topLayout.setVisibility(View.GONE);
                }
            });
            topLayout.startAnimation(topAnimation);

            bottomLayout.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            bottomAnimation.setAnimationListener(new BlankAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    bottomLayout.setVisibility(View.GONE);
                }
            });
            bottomLayout.startAnimation(bottomAnimation);
        } else {
            // Made visible before the entry animation starts, so the bars are drawn while sliding
            // in.
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            topLayout.startAnimation(topAnimation);

            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(bottomAnimation);

            // Bars shown by any path hide themselves again after 5 s.
            progressHandler.removeCallbacks(hideControlsRunnable);
            progressHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            // Icon video_btn_down marks paused (also set on completion); video_btn_on marks
            // playing.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.video_btn_down);
            } else {
                videoView.start();
                playButton.setImageResource(R.drawable.video_btn_on);
            }
        }
    }

    /**
     * Implements all three callbacks as no-ops, so the anonymous listeners in toggleControls
     * override only onAnimationEnd.
     */
    public static class BlankAnimationListener implements Animation.AnimationListener {
        public BlankAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the brightness read in onCreate, undoing gesture changes whenever the screen
        // leaves the foreground; returning does not reapply the gesture value.
        BrightnessUtils.setBrightness(this, savedBrightness);
    }
}

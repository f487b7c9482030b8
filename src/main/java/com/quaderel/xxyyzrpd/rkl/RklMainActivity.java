/*
 * Shows one entry from a JSON list of Options passed in the launching intent and plays its video
 * in a VideoView with a MediaController. For one specific title it also lets the user record their
 * own voice and play it back. onCreate parses the list, picks the entry at index_, resolves the
 * video source into url and sizes the video view. setListener wires the buttons: the continue
 * button relaunches this activity at index_ + 1 and finishes the current one. Recording goes
 * through AudioRecorder, whose finish callback fills audio_path and hands it to playAudio, which
 * reuses a single MediaPlayer; onDestroy releases both.
 */
package com.quaderel.xxyyzrpd.rkl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.FilmPlayOnActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import app.model.Options;
import app.common.base.util.AudioRecorder;
import app.common.base.util.DeviceHelper;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The views are used right after super.onCreate, so the injected fields must already be bound by
 * then.
 */
@ContentView(R.layout.activity_video_play)
public class RklMainActivity extends BaseActivity {

    @ViewInject(R.id.video_view)
    private VideoView videoView;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.qp_bt)
    private Button qp_bt;
    @ViewInject(R.id.fayin_iv)
    private ImageView fayin_iv;
    @ViewInject(R.id.plays_iv)
    private ImageView plays_iv;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;
    @ViewInject(R.id.lyts_tv)
    private TextView lyts_tv;
    @ViewInject(R.id.fayin_ll)
    private LinearLayout fayin_ll;
    @ViewInject(R.id.try_tv)
    private TextView try_tv;

    /**
     * Title from the intent; it selects which controls are shown and is passed on to the next
     * screen.
     */
    private String title;
    private MediaController controller;
    private String record_path;
    private String audio_path;
    /**
     * Resolved video source, shared with the full-screen button so both play the same file or
     * stream.
     */
    private String url;
    /**
     * Whole list parsed from the intent's JSON, re-sent on each step so the next instance can
     * reach its entry.
     */
    private List<Options> words2;
    private MediaPlayer mediaPlayer;
    private AudioRecorder m_wavRecorder;
    /**
     * Position of the shown entry in words2; it defaults to 0 when the extra is absent.
     */
    private int index_;

    /**
     * Creates the player on first use; otherwise reset() returns the existing one to idle so
     * setDataSource can be called again. Both branches prepare asynchronously and start in
     * onPrepared, showing icon_play while playing and role_hf0 on completion. Returning false from
     * onError makes MediaPlayer call the completion listener, so the icon also resets after an
     * error. An IOException from setDataSource is only printed, and the player is left unprepared.
     */
    private void playAudio(String path, final ImageView imageView) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        imageView.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        imageView.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the recorder and clears it so the next recording starts from a new one; it does
     * nothing when there is no recorder, so repeated calls are harmless.
     */
    private void resetRecording() {
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
    }

    /**
     * Lays the status bar over the toolbar with dark icons; init() runs last, after the options
     * are set.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBarHelper = ImmersionBarHelper.with(this);
        immersionBarHelper.titleBar(R.id.toolbar);
        immersionBarHelper.statusBarDarkFont(true);
        immersionBarHelper.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("国际音标学习入门");
        Intent intent = getIntent();
        String data = intent.getStringExtra("datas");
        title = intent.getStringExtra("title");
        title_tv.setText(title);
        // The recording controls and the full-screen button appear only for this title; every
        // other title shows just the video and its text.
        if (title.equals("绕口令")) {
            qp_bt.setVisibility(View.VISIBLE);
            fayin_ll.setVisibility(View.VISIBLE);
            try_tv.setVisibility(View.VISIBLE);
        } else {
            qp_bt.setVisibility(View.GONE);
            fayin_ll.setVisibility(View.GONE);
            try_tv.setVisibility(View.GONE);
        }

        words2 = JsonUtils.parseArray(data, Options.class);
        index_ = intent.getIntExtra("index_", 0);
        if (words2 != null && words2.size() > 0) {
            // get(index_) requires index_ to lie within the list, which holds for the values the
            // continue button sends.
            Options bookPlay = words2.get(index_);
            tv.setText(bookPlay.getTitle());
            //1.创建MediaController对象
            controller = new MediaController(this);
            controller.setAnchorView(videoView);
            //2.VideoView于MediaController建立关联
            videoView.setMediaController(controller);
            //3.设置要播放的视频文件路径
            if (myuser.nightMode) {
                // With myuser.nightMode set, the clip is always streamed from the remote base.
                // Otherwise a cached copy named cachePath + pageIndex + "_" + url is used when it
                // exists, and the proxy URL built from the entry's label and filename is used when
                // it does not. A null or empty entry url leaves the field unset.
                url = "http://cdn.example/upload/word/mp4/" + bookPlay.getUrl();
            } else if (bookPlay.getUrl() != null && !bookPlay.getUrl().equals("")) {
                String path = MyApplication.cachePath + myuser.pageIndex + "_" + bookPlay.getUrl();
                File file = new File(path);
                if (!file.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(bookPlay.label + "&filename=" + bookPlay.getUrl());
                } else {
                    url = path;
                }
            }
            videoView.setVideoPath(url);
            //4.设置准备完成监听器
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // start() followed at once by pause() leaves the video loaded and paused at
                    // its beginning, with the controller showing so the user can press play; the
                    // scroll view is then reset to the top.
                    videoView.start();//开始播放
                    videoView.requestFocus();//得到焦点
                    videoView.pause();
                    controller.show();
                    scrollView.scrollTo(0, 0);
                }
            });
            //5.设置播放播放完成监听器
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    controller.show();
                }
            });
            // On the last entry, for example index_ 4 of 5 items, the button reads as back instead
            // of next, which matches the click handler: there it only finishes.
            if (index_ < words2.size() - 1) {
                continue_bt.setText("下一个");
            } else {
                continue_bt.setText("返回");
            }
        }
        // Posted so it runs on a later pass of the message loop, once the view is attached and has
        // LayoutParams. The height is a quarter of the stored screen width, so a 1080 px wide
        // screen gives 270 px.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float scale = displayMetrics.density;
                int videoHeight = MyApplication.getInstance().screenWidth / 4;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.height = videoHeight;
                videoView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder and the player are released when the screen goes away so the microphone
        // and the decoder are not held after leaving.
        resetRecording();
        // Clearing the field makes a later playAudio call build a new player instead of touching
        // the released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下一个
                Book book = JsonUtils.parseObject(PrefsStore.getBook(RklMainActivity.this), Book.class);
                // Advancing is gated: the payment screen opens instead of the next entry unless
                // the stored book is active, the stored book status is "1", or myuser.autoScroll
                // is set. In every case, including the last entry, this screen then finishes, so
                // the stack keeps a single instance.
                if (index_ < words2.size() - 1) {
                    Intent intent;
                    if (!book.isActive() && !PrefsStore.getBookStatus(RklMainActivity.this).equals("1") && !myuser.autoScroll) {
                        intent = new Intent(RklMainActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(RklMainActivity.this, RklMainActivity.class);
                        intent.putExtra("datas", JsonUtils.toJson(words2));
                        intent.putExtra("title", title);
                        intent.putExtra("index_", index_ + 1);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });
        plays_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // audio_path stays null until a recording has finished, so before that a tap does
                // nothing.
                if (audio_path != null && audio_path.length() > 0) {
                    playAudio(audio_path, plays_iv);
                }
            }
        });
        qp_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same url resolved in onCreate, so full screen plays the same cached
                // file, proxy address or remote stream.
                Intent intent = new Intent(RklMainActivity.this, FilmPlayOnActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        fayin_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles recording, provided the permission is granted. A running
                // recording is stopped; otherwise any old recorder is released and a new one
                // starts writing under the app files directory in yyzrpdkt, named by the current
                // time in milliseconds.
                requestPermission(1, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode, int[] grantResults) {
                        if (requestCode == 1) {
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//得到授权
                                if (m_wavRecorder != null && m_wavRecorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
                                    m_wavRecorder.stopRecord();
                                    fayin_iv.setImageResource(R.mipmap.role_record0);
                                    lyts_tv.setVisibility(View.GONE);
                                } else {
                                    resetRecording();
                                    m_wavRecorder = AudioRecorder.getInstance();
                                    String fileName = String.valueOf(new Date().getTime());
                                    String dirPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/yyzrpdkt/";
                                    File file = new File(dirPath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    final String filePath = file.getAbsolutePath() + "/" + fileName;
                                    m_wavRecorder.setupDefault(RklMainActivity.this, filePath, new AudioRecorder.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            // The recorder leaves its raw audio at filePath +
                                            // "_out.pcm", which is converted to filePath + ".wav".
                                            // The conversion runs in this callback, and the UI
                                            // work is then posted to the main thread.
                                            final String pcmPath = filePath + "_out.pcm";
                                            final String wavPath = filePath + ".wav";
                                            audio_path = wavPath;
                                            DeviceHelper.pcmFileToWav(pcmPath, wavPath, true);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Plays back only if the conversion produced the
                                                    // WAV, then drops the recorder so the next tap
                                                    // starts a new one.
                                                    if (new File(wavPath).exists()) {
                                                        playAudio(audio_path, plays_iv);
                                                    }
                                                    resetRecording();
                                                }
                                            });
                                        }
                                    });
                                    m_wavRecorder.startRecord(null);
                                    // During recording, icon_play marks the record button and
                                    // lyts_tv is shown; the stop branch restores role_record0 and
                                    // hides lyts_tv.
                                    fayin_iv.setImageResource(R.mipmap.icon_play);
                                    lyts_tv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // When the permission is denied, only this toast appears and no
                                // recorder is created.
                                Toast.makeText(RklMainActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });
    }
}

/*
 * Plays a preview video and then offers to continue into the phonetic lessons. onCreate wires a
 * MediaController to the VideoView and picks the source: a fixed remote path when myuser.nightMode
 * is set, otherwise the "yulanvideo" intent extra. When playback completes, the video is hidden
 * and a play icon and overlay appear. Tapping the icon swaps the overlay back to the video after a
 * delay. The overlay and the video are each sized to a quarter of the screen height so they fill
 * the same space.
 */
package com.quaderel.xxyyzrpd;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.phonetic.PhoneticMainActivity;

import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_yulan_main)
public class YuelanActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.video_view)
    private VideoView videoView;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;
    /**
     * Created in onCreate and shown again by the completion listener, so the controls stay
     * reachable after playback ends.
     */
    private MediaController controller;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;
    @ViewInject(R.id.hy_rl)
    private RelativeLayout hy_rl;
    /**
     * Treats the toolbar as the title bar and uses dark status-bar text, which suits the light
     * title background this screen expects.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("国际音标");
        controller = new MediaController( this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // If the extra is missing or empty, no path is set and the VideoView stays without a
        // source.
        if(myuser.nightMode){
            videoView.setVideoPath("http://media.example/upload/word/mp4/15713190250.mp4");
        }else {
            Intent intent = getIntent();
            if (intent != null) {
                String yulanvideo = intent.getExtras().getString("yulanvideo");
                if (yulanvideo != null && !yulanvideo.equals("")) {
                    videoView.setVideoPath(yulanvideo);
                }
            }
        }
        // At the end of playback the video is replaced by hy_rl and play_iv, which is the state
        // play_iv's click handler reverses.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                controller.show();
                videoView.setVisibility(View.GONE);
                play_iv.setVisibility(View.VISIBLE);
                hy_rl.setVisibility(View.VISIBLE);
            }
        });
        //初始化view的高度和和播放器的高度等价
        hy_rl .post(new Runnable() {
            @Override
            public void run() {
                float f = getResources().getDisplayMetrics().density;
                int heights=MyApplication.getInstance().screenHeight/4;  //设置高度为屏幕高度四分之一

                ViewGroup.LayoutParams params = hy_rl .getLayoutParams();
                params.height = heights;

                hy_rl.setLayoutParams(params);
            }
        });
        // Uses the same quarter-height calculation as hy_rl, so swapping one view for the other
        // keeps the page layout unchanged.
        videoView .post(new Runnable() {
            @Override
            public void run() {
                float f = getResources().getDisplayMetrics().density;
                int heights=MyApplication.getInstance().screenHeight/4;  //设置高度为屏幕高度四分之一

                ViewGroup.LayoutParams params = videoView .getLayoutParams();
                params.height = heights;

                videoView.setLayoutParams(params);
            }
        });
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
        // Opens the phonetic main screen and finishes this one, so Back from there does not return
        // to the preview.
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(YuelanActivity.this, PhoneticMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The icon hides at once, but the overlay and video swap only 2000 ms later. Playback is
        // started from the prepared callback registered here rather than being called directly.
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_iv.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hy_rl .setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                        {
                            @Override
                            public void onPrepared(MediaPlayer mp)
                            {
                                videoView.start();
                                videoView.requestFocus();
                            }
                        });

                    }
                },2000);
            }
        });
    }
}

/*
 * Shows the sections of the first document passed in the "datas" intent extra whose marker is "3"
 * as a tappable list, and plays each section's audio on tap. onCreate parses the extra and fills
 * SentenceAdapter, and each row's click picks a source (a remote URL, a cached file or a proxy
 * URL) and hands it to playAudio. playAudio shares one MediaPlayer and the last tapped row's icon
 * across all rows, switching that icon between idle and playing as clips start, end or are
 * replaced. The bottom button opens PhoneticMainActivity, and onDestroy frees the player.
 */
package com.quaderel.xxyyzrpd.main;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.phonetic.PhoneticMainActivity;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.base.core.adapter.BaseListAdapter;
import app.model.Document;
import app.common.base.util.ToastUtils;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_do_sayfast)
public class DoSayFastActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;

    /**
     * Created on the first tap and reused for every later clip; it is null before that and after
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Icon of the row whose clip was started last, kept so the next tap can reset it to the idle
     * image.
     */
    private ImageView playingIcon;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;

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
        title_tv.setText("看谁说的快");
        // Only the first parsed Document is used; a null or empty result ends the screen with a
        // toast.
        List<Document> datas = JsonUtils.parseArray(getIntent().getStringExtra("datas"), Document.class);
        if (datas != null && datas.size() > 0) {
            //只保留标记为 "3" 的段落
            List<Document.Section> sectionList = new ArrayList<>();
            // For example, markers "1", "3", "3" give a two-row list, while a document without
            // sections gives an empty list rather than an error.
            if (datas.get(0).getSections() != null && datas.get(0).getSections().size() > 0) {
                for (int i = 0; i < datas.get(0).getSections().size(); i++) {
                    if (datas.get(0).getSections().get(i).getMarker().equals("3")) {
                        sectionList.add(datas.get(0).getSections().get(i));
                    }
                }

            }
            SentenceAdapter adapter = new SentenceAdapter(this, sectionList);
            listview.setAdapter(adapter);
        } else {
            ToastUtils.show("数据初始化失败");
            finish();
        }
        // The label is set whichever branch ran above; the button's click is wired in setListener.
        continue_bt.setText("回到主页");

    }

    @Override
    public void setListener() {
        super.setListener();
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the phonetic main screen without finishing this one, so pressing back
                // returns here.
                startActivity(new Intent(DoSayFastActivity.this, PhoneticMainActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared player is released, so no clip plays on after the screen is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playAudio(String path, ImageView playIcon) {
        // A clip cut off by the next tap gets no completion, so its row's icon goes back to idle.
        if (playingIcon != null) {
            playingIcon.setImageResource(R.mipmap.role_hf0);
        }
        playingIcon = playIcon;

        // The first tap builds the player. Later taps take the else branch, where reset() returns
        // the same player to idle so that a new data source can be set even while another clip is
        // still playing.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // Preparation runs in the background, so starting playback and showing the playing
                // icon wait for onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        playIcon.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playIcon.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // Returning false makes MediaPlayer call the completion listener after an
                        // error, which puts the icon back to idle.
                        return false;
                    }
                });
            } catch (IOException e) {
                // A source that cannot be set is only logged; the earlier icon has already been
                // reset, and the new one never shows playing.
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
                        playIcon.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playIcon.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Binds each kept section to a row that shows its text and a play icon, and sends taps to the
     * enclosing activity's playAudio.
     */
    public class SentenceAdapter extends BaseListAdapter<Document.Section> {

        public SentenceAdapter(Context context, List<Document.Section> dts) {
            super(context, dts);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are plain list positions.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ItemHolder holder = null;
            // Each row's views are inflated once and then found through the holder kept in the tag
            // when the ListView recycles the row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.do_sayfast_item, viewGroup, false);

                TextView text = convertView.findViewById(R.id.tv);
                ImageView image = convertView.findViewById(R.id.play_iv);
                LinearLayout ll = convertView.findViewById(R.id.ll);
                holder = new ItemHolder(text, image, ll);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            Document.Section section = dataList.get(i);
            holder.text.setText(section.getText());
            final ItemHolder finalHolder = holder;
            // The listener is set on every bind, because a recycled row must play its current
            // section and not the one it showed before.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In night mode the clip is streamed directly from the remote exercise folder,
                    // using the section's style as the file name.
                    if (myuser.nightMode) {
                        playAudio("http://media.example/upload/exercise/mp3/" + section.getStyle(), finalHolder.playIcon);
                    } else {
                        // Otherwise a cached copy is looked for first: for example, pageIndex 2
                        // and style "a.mp3" give cachePath + "2_a.mp3". If that file is absent,
                        // the proxy builds a URL from the section name and the file name.
                        String path = MyApplication.cachePath + myuser.pageIndex + "_" + section.getStyle();
                        File file = new File(path);
                        String url = "";
                        if (!file.exists()) {
                            url = MyApplication.getProxy().getProxyUrl(section.name + "&filename=" + section.getStyle());
                        } else {
                            url = path;
                        }
                        playAudio(url, finalHolder.playIcon);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's views so that getView does not repeat findViewById on recycled rows.
     */
    public static class ItemHolder {
        public TextView text;
        public ImageView playIcon;
        public LinearLayout container;

        public ItemHolder(TextView text, ImageView image, LinearLayout ll) {
            this.text = text;
            this.playIcon = image;
            this.container = ll;
        }
    }
}

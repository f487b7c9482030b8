/*
 * Shows a "read after me" screen built from a JSON list of Document entries passed in the "datas"
 * intent extra: an optional video taken from the first entry's summary, with a list of Line rows
 * below it. Tapping a row plays that row's audio clip through one MediaPlayer shared by every row.
 * myuser.nightMode picks between two data shapes and two media sources throughout the class: the
 * list contents, the media paths and the way each row is drawn. The continue button either
 * forwards the list to DoFollowMainActivity directly or first fetches exercises through ApiClient;
 * the reply arrives in wordExerciseHandler, is attached to the first entry, and only then does
 * navigation happen.
 */
package com.quaderel.xxyyzrpd.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.phonetic.PhoneticMainActivity;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.base.core.adapter.BaseListAdapter;
import app.model.Document;
import app.model.Document.Line;
import app.model.Document.Section;
import app.network.api.ApiClient;
import app.common.base.util.ToastUtils;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 跟我读
 */
@ContentView(R.layout.activity_do_read_main)
public class DoReadMainActivity extends BaseActivity {
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.video_view)
    private VideoView videoView;
    @ViewInject(R.id.video_ll)
    private LinearLayout video_ll;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;
    /**
     * Parsed from the intent in onCreate and shared by the continue button and
     * wordExerciseHandler; the handler writes the fetched sections into the first entry before the
     * whole list is serialised again.
     */
    private List<Document> words;
    private MediaController controller;
    /**
     * Created on the first row tap, reused through reset() for later taps, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The play icon of the row that started the latest clip, kept so the next tap can put it back
     * to the idle image.
     */
    private ImageView playingIcon;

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
        title_tv.setText("跟我读");
        // A null or empty result from parseArray falls to the else branch, which shows a toast and
        // finishes the screen.
        words = JsonUtils.parseArray(getIntent().getStringExtra("datas"), Document.class);
        if (words != null && words.size() > 0) {
            // The video area is shown only when the first entry has a non-empty summary; otherwise
            // its container is hidden and only the list remains.
            if (words.get(0).getSummary() != null && words.get(0).getSummary().length() > 0) {
                controller = new MediaController(this);
                // Anchoring the controller to the video view places its playback bar over the
                // video.
                controller.setAnchorView(videoView);
                videoView.setMediaController(controller);
                String path;
                // The file name comes from the first entry's summary. Online it is streamed from
                // the media server. Offline a cached copy named "<userId>_<summary>" is used if it
                // exists; otherwise the proxy URL built from language and filename is used.
                if (myuser.nightMode) {
                    path = "http://media.example/upload/word/mp4/" + words.get(0).getSummary();
                } else {
                    String filePath = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(0).getSummary();
                    File f = new File(filePath);
                    if (!f.exists()) {
                        path = MyApplication.getProxy()
                                .getProxyUrl(words.get(0).language + "&filename=" + words.get(0).getSummary());
                    } else {
                        path = filePath;
                    }
                }
                videoView.setVideoPath(path);//加载路径
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starting and then pausing at once leaves the video loaded at its start.
                        // It does not play by itself, and the controller shown next lets the user
                        // start it.
                        videoView.start();//播放
                        videoView.requestFocus();////取得焦点
                        videoView.pause();
                        controller.show();
                        // Scrolls back to the top once the video is ready, so the video area is in
                        // view above the list.
                        scrollView.scrollTo(0, 0);//滚动条至顶部
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Shows the controller again when the clip ends, so the user can replay
                        // it.
                        controller.show();
                    }
                });
            } else {
                video_ll.setVisibility(View.GONE);
            }
            List<Line> datas;
            if (myuser.nightMode) {
                datas = new ArrayList<>();
                for (int i = 1; i < words.size(); i++) {
                    if (words.get(i).getLines() != null && words.get(i).getLines().size() > 0) {
                        // The author row is a Line with only its value set. With no key, the
                        // adapter draws it as a red heading with no play icon, and in this mode a
                        // tap on it plays nothing.
                        Line author = new Line();
                        author.setValue(words.get(i).getAuthor());
                        datas.add(author);
                        datas.addAll(words.get(i).getLines());
                    }
                }
            } else {
                datas = words.get(0).getLines();
            }
            DoReadAdapter adapter = new DoReadAdapter(this, datas);
            listview.setAdapter(adapter);
        } else {
            ToastUtils.show("数据初始化失败");
            finish();
        }
        // Posted so it runs after the view has been laid out and has layout params. The video
        // height is set to a quarter of the screen height, for example 1920 gives 480.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                int videoHeight = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams parames = videoView.getLayoutParams();
                parames.height = videoHeight;
                videoView.setLayoutParams(parames);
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
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nightMode is set, the list goes straight to the next screen as JSON.
                // Otherwise exercises are requested using the first entry's created value, and
                // navigation waits for wordExerciseHandler.
                if (myuser.nightMode) {
                    Intent intent = new Intent(DoReadMainActivity.this, DoFollowMainActivity.class);
                    intent.putExtra("datas", JsonUtils.toJson(words));
                    startActivity(intent);
                } else {
                    ApiClient.getInstance(wordExerciseHandler).getWordExercises(words.get(0).getCreated());
                }
            }
        });
    }

    /**
     * Bound to the main looper, so the list building and startActivity below run on the UI thread
     * whichever thread posts the reply.
     */
    public Handler wordExerciseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == msg)
                return;
            switch (msg.what) {
                // Reply to getWordExercises with msg.what 170. Each element is a positional array:
                // 0 id, 1 marker, 2 created, 3 text, 4 anchor, 5 tooltip, 6 heading, 7 style, 8
                // name, 9 summary, 10 language. Missing slots fall back to 0 or "". A null array
                // ends handling without navigating.
                case AsyncHttpPost.HTTP_FUNC_WORDEXERCISES: {
                    JSONArray json = (JSONArray) msg.obj;
                    if (json == null)
                        return;
                    List<Section> exercises = new ArrayList<>();
                    for (int i = 0; i < json.length(); i++) {
                        Section exercise = new Section();
                        JSONArray data = json.optJSONArray(i);
                        int id = data.optInt(0, 0);
                        int marker = data.optInt(1, 0);
                        String created = data.optString(2, "");
                        String text = data.optString(3, "");
                        String anchor = data.optString(4, "");
                        String tooltip = data.optString(5, "");
                        String heading = data.optString(6, "");
                        String style = data.optString(7, "");
                        String name = data.optString(8, "");
                        String summary = data.optString(9, "");
                        String language = data.optString(10, "");
                        // Only two marker codes are remapped, 8 to 1 and 17 to 3; any other value
                        // passes through unchanged, for example 5 stays 5.
                        if (marker == 8) {
                            marker = 1;
                        } else if (marker == 17) {
                            marker = 3;
                        }
                        // The numeric id is stored as a string hint, so 42 becomes "42", and the
                        // marker is stored the same way. The created, summary and language slots
                        // are read but not stored.
                        exercise.setHint(id + "");
                        exercise.tooltip = tooltip;
                        exercise.setMarker(marker + "");
                        exercise.setText(text);
                        exercise.setAnchor(anchor);
                        exercise.setHeading(heading);
                        exercise.setStyle(style);
                        exercise.name = name;
                        exercises.add(exercise);
                    }
                    // Replaces the first entry's sections even when the list is empty, so the
                    // serialised words carry exactly the fetched exercises.
                    words.get(0).setSections(exercises);
                    Intent intent;
                    // With at least one exercise the list goes to DoFollowMainActivity. An empty
                    // reply shows a toast and opens PhoneticMainActivity with no extras.
                    if (exercises.size() > 0) {
                        intent = new Intent(DoReadMainActivity.this, DoFollowMainActivity.class);
                        intent.putExtra("datas", JsonUtils.toJson(words));
                    } else {
                        ToastUtils.show("数据整理中..");
                        intent = new Intent(DoReadMainActivity.this, PhoneticMainActivity.class);
                    }
                    startActivity(intent);
                }
                break;
            }
        }
    };

    /**
     * Binds Line rows. A row with a non-empty key is a sentence row with word, sentence, optional
     * translation and play icon. A row without a key is a heading drawn from its value alone.
     */
    public class DoReadAdapter extends BaseListAdapter<Line> {

        public DoReadAdapter(Context context, List<Line> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are only stable while the list itself
            // does not change.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            DoReadItemHolder item;
            // Rows are recycled through the holder in the view's tag. Every branch below therefore
            // sets the visibility of each view it may hide and the word colour, since a reused row
            // still carries the previous row's state.
            if (view == null) {
                view = inflater.inflate(R.layout.do_read_list_item, viewGroup, false);
                TextView wordView = view.findViewById(R.id.tv1);
                TextView sentenceView = view.findViewById(R.id.tv2);
                TextView translationView = view.findViewById(R.id.tv3);
                ImageView playIcon = view.findViewById(R.id.play_iv);
                LinearLayout itemLayout = view.findViewById(R.id.ll);
                item = new DoReadItemHolder(wordView, sentenceView, translationView, playIcon, itemLayout);
                view.setTag(item);
            } else {
                item = (DoReadItemHolder) view.getTag();
            }
            Line line = dataList.get(position);
            if (line.getKey() != null && line.getKey().length() > 0) {
                item.sentenceView.setVisibility(View.VISIBLE);
                item.translationView.setVisibility(View.VISIBLE);
                item.playIcon.setVisibility(View.VISIBLE);
                if (myuser.nightMode) {
                    // Online markup: '@' opens and '$' closes the part to show in red. Both
                    // markers are removed before display. Subtracting 1 from the '$' index makes
                    // up for the removed '@'. Example: "a@bc$d" has '@' at 1 and '$' at 4, so the
                    // span is [1,3), which is "bc" in "abcd". Text without both markers stays
                    // plain, in the row's own colour.
                    item.wordView.setTextColor(getColor(R.color.ph_text));
                    String tv1Text = line.getValue();
                    int start1 = tv1Text.indexOf("@");
                    int end1 = tv1Text.indexOf("$") - 1;
                    tv1Text = tv1Text.replaceAll("@", "").replaceAll("\\$", "");
                    item.wordView.setText(tv1Text);
                    SpannableString span = new SpannableString(item.wordView.getText().toString());
                    ForegroundColorSpan font = new ForegroundColorSpan(Color.parseColor("#d83b36"));
                    if (start1 >= 0 && end1 >= start1) {
                        span.setSpan(font, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    item.wordView.setText(span);

                    // The key holds the sentence and an optional translation separated by '^'.
                    // Parts after the second are ignored. Because split drops trailing empty
                    // strings, "abc^" gives one part, and the translation view is hidden.
                    String tv2Value = line.getKey();
                    String[] texts2 = tv2Value.split("\\^");
                    if (texts2.length == 1) {
                        // '#' becomes a space before the marker indices are taken. Both are one
                        // character, so the positions are unchanged, for example "a#@b$" shows "a
                        // b" with "b" in red.
                        String tv2Text = texts2[0].replaceAll("#", " ");
                        int start2 = tv2Text.indexOf("@");
                        int end2 = tv2Text.indexOf("$") - 1;
                        tv2Text = tv2Text.replaceAll("@", "").replaceAll("\\$", "");
                        item.sentenceView.setText(tv2Text);
                        SpannableString span2 = new SpannableString(item.sentenceView.getText().toString());
                        ForegroundColorSpan font2 = new ForegroundColorSpan(Color.parseColor("#d83b36"));
                        if (start2 >= 0 && end2 >= start2) {
                            span2.setSpan(font2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        item.sentenceView.setText(span2);
                        item.translationView.setVisibility(View.GONE);
                    } else {
                        String tv2Text = texts2[0].replaceAll("#", " ");
                        int start2 = tv2Text.indexOf("@");
                        int end2 = tv2Text.indexOf("$") - 1;
                        tv2Text = tv2Text.replaceAll("@", "").replaceAll("\\$", "");
                        item.sentenceView.setText(tv2Text);
                        SpannableString span2 = new SpannableString(item.sentenceView.getText().toString());
                        ForegroundColorSpan font2 = new ForegroundColorSpan(Color.parseColor("#d83b36"));
                        if (start2 >= 0 && end2 >= start2) {
                            span2.setSpan(font2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        item.sentenceView.setText(span2);

                        String tv3Text = texts2[1].replaceAll("#", " ");
                        int start3 = tv3Text.indexOf("@");
                        int end3 = tv3Text.indexOf("$") - 1;
                        tv3Text = tv3Text.replaceAll("@", "").replaceAll("\\$", "");
                        item.translationView.setText(tv3Text);
                        SpannableString span3 = new SpannableString(item.translationView.getText().toString());
                        ForegroundColorSpan font3 = new ForegroundColorSpan(Color.parseColor("#d83b36"));
                        if (start3 >= 0 && end3 >= start3) {
                            span3.setSpan(font3, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        item.translationView.setText(span3);
                    }
                } else {
                    // With nightMode clear, value and key are read as HTML fragments through
                    // Html.fromHtml. The whole word is drawn red instead of using the marker
                    // spans.
                    item.wordView.setText(Html.fromHtml(line.getValue()));
                    item.wordView.setTextColor(Color.RED);
                    item.sentenceView.setText(Html.fromHtml(line.getKey()));
                    item.translationView.setVisibility(View.GONE);
                }
            } else {
                // Heading row: only the value is shown, in red. The play icon is hidden only when
                // nightMode is set, so with nightMode clear a heading row still shows the icon and
                // plays its clip when tapped.
                item.wordView.setText(line.getValue());
                item.wordView.setTextColor(Color.RED);
                item.sentenceView.setVisibility(View.GONE);
                item.translationView.setVisibility(View.GONE);
                if (myuser.nightMode) {
                    item.playIcon.setVisibility(View.GONE);
                } else {
                    item.playIcon.setVisibility(View.VISIBLE);
                }
            }
            // item is assigned in two branches, so the anonymous listener needs this separate
            // local copy to capture.
            DoReadItemHolder finalItem = item;
            // The listener is set again on every bind, so a recycled row always plays the line it
            // currently shows.
            item.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myuser.nightMode) {
                        // With nightMode set, only rows that have a key play anything, using the
                        // line's unit in the fixed example-audio URL.
                        if (line.getKey() != null && line.getKey().length() > 0) {
                            String path = "http://media.example/upload/word/example/" + line.getUnit();
                            playAudio(path, finalItem.playIcon);
                        }
                    } else {
                        String path;
                        // With nightMode clear, a cached file named
                        // "<cachePath><pageIndex>_<unit>" is played when it exists; otherwise the
                        // proxy URL built from the line's hint and unit is used.
                        String filePath = MyApplication.cachePath + myuser.pageIndex + "_" + line.getUnit();
                        File f = new File(filePath);
                        if (!f.exists()) {
                            path = MyApplication.getProxy()
                                    .getProxyUrl(line.hint + "&filename=" + line.getUnit());
                        } else {
                            path = filePath;
                        }
                        playAudio(path, finalItem.playIcon);
                    }
                }
            });
            return view;
        }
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

    /**
     * Plays one clip at a time through the shared player. The first call creates the player and
     * later calls reset it, and the listeners are set again on each call so they change this
     * call's icon. The icon switches to the playing image when preparation ends and back to idle
     * on completion. Returning false from onError makes MediaPlayer call the completion listener,
     * so the icon also returns to idle after an error.
     */
    private void playAudio(String url, ImageView playIcon) {
        // A clip cut off by the next tap gets no completion, so its row's icon goes back to idle.
        if (playingIcon != null) {
            playingIcon.setImageResource(R.mipmap.role_hf0);
        }
        playingIcon = playIcon;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                // A failure to set the source is only logged. The previous row's icon has already
                // been reset, and this row's icon keeps its idle image.
                mediaPlayer.setDataSource(url);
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
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset() stops any clip still playing and returns the player to the idle state,
                // which setDataSource requires before it takes a new source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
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
     * Holds the five views of one list row so getView looks them up only once, when the row view
     * is first inflated.
     */
    public static class DoReadItemHolder {
        public TextView wordView;
        public TextView sentenceView;
        public TextView translationView;
        public ImageView playIcon;
        public LinearLayout itemLayout;

        public DoReadItemHolder(TextView v, TextView s, TextView t, ImageView i, LinearLayout l) {
            wordView = v;
            sentenceView = s;
            translationView = t;
            playIcon = i;
            itemLayout = l;
        }
    }
}

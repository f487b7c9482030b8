/*
 * Plays the short video for each word of one phonics unit and lets the user step through the words
 * in a grid. onCreate reads the unit name and id from the intent and asks ApiClient for the word
 * list, with wordsHandler as the reply target. The handler either takes a prebuilt list or builds
 * Options from JSON rows. It then attaches WordGridAdapter and calls init(0). init is the single
 * path for choosing a word: it applies the payment gate, resolves the video URL, updates the
 * highlight and restarts playback. Grid taps call init again. The full-screen button hands the
 * current title and url to FilmPlayOnActivity.
 */
package com.quaderel.xxyyzrpd.pindu;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.FilmPlayOnActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.view.MyGridView;

import java.io.File;
import java.util.ArrayList;

import lib.base.core.adapter.BaseListAdapter;
import app.model.Options;
import app.network.api.ApiClient;
import app.common.base.util.PrefsStore;
import app.common.base.util.ToastUtils;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pindu_main)
public class PinduMainActivity extends BaseActivity {

    private MediaController controller;

    /**
     * Taken from the intent, and also copied into each built Options through setSize.
     */
    private String unit_id = "";
    private WordGridAdapter gridImgAdapter;

    /**
     * Replaced on every handled reply; init and the adapter both index into it by grid position.
     */
    private ArrayList<Options> words;
    /**
     * title and url describe the word most recently started by init; the full-screen button sends
     * them on.
     */
    private String title;
    private String url;
    /**
     * Stays -1 until init first runs, which keeps onResume from starting a video before any word
     * is loaded.
     */
    private int now_index = -1;
    @ViewInject(R.id.flVideo)
    private FrameLayout flVideo;
    @ViewInject(R.id.tt_tv)
    private TextView tt_tv;
    private Book book;
    @ViewInject(R.id.gridView)
    private MyGridView gridView;
    @ViewInject(R.id.video_view)
    private VideoView videoView;
    @ViewInject(R.id.pbLoading)
    private ProgressBar pbLoading;
    @ViewInject(R.id.qp_bt)
    private Button qp_bt;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBarHelper = ImmersionBarHelper.with(this);
        immersionBarHelper.titleBar(R.id.toolbar);
        immersionBarHelper.statusBarDarkFont(true);
        immersionBarHelper.init();
    }

    public static class PinduWordViewHolder {
        public final LinearLayout contentLayout;
        public final TextView titleView;

        public PinduWordViewHolder(TextView tv, LinearLayout ll) {
            titleView = tv;
            contentLayout = ll;
        }
    }

    /**
     * Bound to the main looper, so its replies run on the UI thread, where the grid and video
     * views can be touched.
     */
    public Handler wordsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Here the reply already carries a built list, which is cast without checking.
                    case 4:
                        words = (ArrayList<Options>) msg.obj;
                        break;
                    case AsyncHttpPost.HTTP_FUNC_WORDLIST:
                        // each row is a JSON array; only some of its columns are used
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        if (jsonArray != null) {
                            words = new ArrayList<Options>();
                            // Each row maps by column: 1 is the title, 2 the owner, 3 the color, 4
                            // the priority, 6 both height and level, 8 the video file name, 9 the
                            // label, 10 the depth and 12 the description.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Options options = new Options();
                                JSONArray array = jsonArray.optJSONArray(i);
                                int id = array.optInt(0, 0);
                                String title = array.optString(1, "");
                                String character = array.optString(2, "");
                                String color = array.optString(3, "");
                                String priority = array.optString(4, "");
                                String start_date = array.optString(5, "");
                                String depth = array.optString(6, "");
                                String edit_date = array.optString(7, "");
                                String url = array.optString(8, "");
                                String des = array.optString(9, "");
                                String property = array.optString(10, "");
                                String elements = array.optString(11, "");
                                String combination = array.optString(12, "");
                                String originally = array.optString(13, "");
                                String radical = array.optString(14, "");
                                String count = array.optString(15, "");
                                String trans = array.optString(16, "");
                                String speech = array.optString(17, "");
                                String exp0 = array.optString(18, "");
                                String exp1 = array.optString(19, "");
                                String exp2 = array.optString(20, "");
                                String exp3 = array.optString(21, "");
                                String dur = array.optString(22, "");
                                String quan0 = array.optString(23, "");
                                String quan1 = array.optString(24, "");

                                // The same myuser.pageIndex later prefixes the cached file name in
                                // init.
                                options.setMode(String.valueOf(myuser.pageIndex));
                                options.setSize(unit_id);
                                options.setTitle(title);
                                options.setOwner(character);
                                options.setColor(color);
                                options.setPriority(priority);
                                options.setHeight(depth);
                                options.setLevel(depth);
                                options.setUrl(url);
                                // The label becomes the base of the proxy URL that init builds
                                // when no cached file exists.
                                options.label = des;
                                options.setDescription(combination);
                                options.setStatus("0");
                                options.setDepth(property);
                                words.add(options);
                            }
                        }
                        break;
                }
                // This runs for any message code; for a code other than the two handled, words
                // keeps its earlier value.
                if (words != null && words.size() > 0) {
                    // The first word starts highlighted, matching the init(0) call just below.
                    words.get(0).setEnabled(true);
                    gridImgAdapter = new WordGridAdapter(PinduMainActivity.this, words);
                    gridView.setAdapter(gridImgAdapter);
                    // Position 0 is below the gate of 3, so the first word always starts playing
                    // without the payment screen.
                    init(0);
                } else {
                    // Shown when the reply was null or held no rows.
                    ToastUtils.show("未获取到拼读详情！");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        if (name != null && name.length() > 0) {
            title_tv.setText(name);
        }
        // A missing or empty unit id takes the else branch, which toasts and calls finish; finish
        // does not return, so the code after this block still runs.
        unit_id = intent.getStringExtra("unit_id");
        if (unit_id != null && unit_id.length() > 0) {
            title_tv.setText(name);
            // The myuser.nightMode flag picks between two ApiClient requests; both reply through
            // wordsHandler.
            if (myuser.nightMode) {
                (ApiClient.getInstance(wordsHandler))
                        .getWordsUnitCached(PrefsStore.getUserId(PinduMainActivity.this),
                                unit_id);
            } else {
                (ApiClient.getInstance(wordsHandler))
                        .getWordList(unit_id, 0);
            }
            // The controller is anchored to the video, and showing it on completion lets the user
            // replay or seek.
            controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    controller.show();
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Hides the spinner that init shows before each new video path is set.
                    pbLoading.setVisibility(View.GONE);

                }
            });

        } else {
            ToastUtils.show("结果异常");
            finish();
        }
        book = JsonUtils.parseObject(PrefsStore
                .getBook(this), Book.class);

        // Posted so it runs after layout, when flVideo has layout params; the height becomes a
        // quarter of the screen height, for example 1920 / 4 = 480 px.
        flVideo.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float density = dm.density;

                int videoHeight = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams Params = flVideo.getLayoutParams();
                Params.height = videoHeight;
                flVideo.setLayoutParams(Params);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback only once init has picked a word and a list exists.
        if (now_index != -1 && words != null) {
            videoView.start();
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
        // Pauses the inline video first, so the two players do not play at once.
        qp_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.pause();
                Intent intent = new Intent(PinduMainActivity.this, FilmPlayOnActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Selects the word at the given grid position: it either sends the user to payment or resolves
     * that word's URL and restarts the video. now_index is updated in both cases.
     */
    private void init(int position) {
        now_index = position;
        // For example, position 3 with an inactive book, a stored status other than "1" and
        // autoScroll false opens PayDemoActivity; this gate of 3 matches the adapter's free range.
        if (!book.isActive() &&
                !PrefsStore.getBookStatus(PinduMainActivity.this).equals("1")
                && position >= 3 && !myuser.autoScroll) {
            Intent intent_next_text = new Intent(this, PayDemoActivity.class);
            startActivity(intent_next_text);
        } else {
            Options options = words.get(position);
            title = options.getTitle();
            tt_tv.setText(title);
            if (myuser.nightMode) {
                // In this mode the URL is a fixed remote prefix plus the word's file name, with no
                // cache check.
                url = "http://video.example/upload/word/mp4/" + options.getUrl();
            } else {
                // When the word has no file name, url keeps the value from the previously chosen
                // word.
                if (options.getUrl() != null && !options.getUrl().equals("")) {
                    // prefer the cached local file, else stream through the proxy
                    url = MyApplication.cachePath
                            + myuser.pageIndex + "_" + options
                            .getUrl();
                    File file = new File(url);
                    if (!file.exists()) {
                        // Falls back to a proxy URL built from the word's label plus "&filename="
                        // and the file name.
                        url = MyApplication.getProxy()
                                .getProxyUrl(options.label
                                        + "&filename=" + options.getUrl());
                    }
                }
            }
            // Exactly one word ends up enabled, and the adapter draws that one with the accent
            // background.
            for (int i = 0; i < words.size(); i++) {
                words.get(i).setEnabled(i == position);
            }
            // Pauses any current playback before the path is swapped.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            pbLoading.setVisibility(View.VISIBLE);
            videoView.setVideoPath(url);
            videoView.start();
            // Redraws the grid so the highlight moves to the new word.
            gridImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each Options to a grid cell: the title, the lock overlay and the highlight. A tap on
     * any cell routes through init.
     */
    public class WordGridAdapter extends BaseListAdapter<Options> {
        public WordGridAdapter(Context context, ArrayList<Options> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            PinduWordViewHolder pinduWordViewHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.tt_item, viewGroup, false);
                TextView wordTitle = view.findViewById(R.id.tv);
                LinearLayout contentLayout = view.findViewById(R.id.ll);
                pinduWordViewHolder = new PinduWordViewHolder(wordTitle, contentLayout);
                view.setTag(pinduWordViewHolder);
            } else {
                pinduWordViewHolder = (PinduWordViewHolder) view.getTag();
            }
            // the first three words are free unless the book or the user is unlocked
            if ((position < 3 || book.isActive() ||
                    PrefsStore.getBookStatus(PinduMainActivity.this).equals("1")
                    || myuser.autoScroll)) {
                // The "ll" view is hidden for free words and shown for gated ones, the same test
                // init applies as position >= 3.
                pinduWordViewHolder.contentLayout.setVisibility(View.GONE);
            } else {
                pinduWordViewHolder.contentLayout.setVisibility(View.VISIBLE);
            }
            final Options options = dataList.get(position);
            pinduWordViewHolder.titleView.setText(options.getTitle());
            // The enabled flag set by init decides the highlighted background.
            if (options.getEnabled()) {
                pinduWordViewHolder.titleView.setBackgroundResource(R.color.colorAccent);
            } else {
                pinduWordViewHolder.titleView.setBackgroundResource(R.drawable.ripple_white_bg);
            }
            // The listener covers every cell, locked or not; init decides whether to play the word
            // or open payment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    init(position);
                }
            });
            return view;
        }
    }
}

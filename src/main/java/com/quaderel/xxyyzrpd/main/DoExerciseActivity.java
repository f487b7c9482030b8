/*
 * Runs a multiple-choice practice screen over the sections of the first document passed in as
 * JSON. onCreate collects the sections whose marker is "4", and initEx turns the section at a
 * given index into a prompt, a list of OptionItem rows and an optional audio button. Tapping an
 * option reveals the answer for the whole card through the section's visible flag. The continue
 * button steps through the cards in order, then opens another screen. myuser.nightMode selects one
 * of two text formats and audio sources throughout, and one lazily created MediaPlayer is shared
 * by every clip until onDestroy releases it.
 */
package com.quaderel.xxyyzrpd.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import app.model.Document;
import base.module.common.bean.option.OptionItem;
import lib.base.core.adapter.BaseListAdapter;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;
import app.common.base.util.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and each ViewInject field below is
 * bound to the view id named in its annotation.
 */
@ContentView(R.layout.activity_do_exercise)
public class DoExerciseActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.tv)
    private TextView textView;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;
    /**
     * Cards in display order; it stays null when the intent carries no documents, and in that case
     * the screen finishes.
     */
    private List<Document.Section> exercisesBeanList;
    /**
     * Index into exercisesBeanList of the card on screen; initEx sets it and the continue button
     * advances it.
     */
    private int now_index_ = 0;
    private Document.Section nowExercisesBean;
    private OptionAdapter listViewAdapter;
    /**
     * Set only while the last card is built; it tells the continue button whether to open
     * DoSayFastActivity or PhoneticMainActivity.
     */
    private boolean if_next;
    /**
     * Created on the first playAudio call and reused for later clips; it becomes null again in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The whole parsed array is kept so it can be serialised again and handed on to
     * DoSayFastActivity.
     */
    private List<Document> words;

    @Override
    public void initImmersionBar() {
        // Marks the toolbar as the title bar and asks for dark status bar text; nothing applies
        // until init is called.
        ImmersionBarHelper barHelper = ImmersionBarHelper.with(this);
        barHelper.titleBar(R.id.toolbar);
        barHelper.statusBarDarkFont(true);
        barHelper.init();
    }

    @Override
    public void initView() {
        super.initView();

    }

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("练一练");
        // Only the first document is read; a null or empty result from the "datas" extra shows a
        // toast and closes the screen.
        words = JsonUtils.parseArray(getIntent().getStringExtra("datas"), Document.class);
        if (words != null && words.size() > 0) {
            exercisesBeanList = new ArrayList<>();
            if (words.get(0).getSections() != null && words.get(0).getSections().size() > 0) {
                for (int i = 0; i < words.get(0).getSections().size(); i++) {
                    // Matching sections keep their original order; sections with other markers are
                    // skipped here, but the last card searches them again for marker "3".
                    if (words.get(0).getSections().get(i).getMarker().equals("4")) {
                        exercisesBeanList.add(words.get(0).getSections().get(i));
                    }
                }
            }
            // With no matching section no card is built, and the continue button then does
            // nothing, because index 0 is neither below nor equal to size - 1, which is -1.
            if (exercisesBeanList.size() > 0) {
                initEx(0);
            }
        } else {
            ToastUtils.show("数据初始化失败");
            finish();
        }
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
                // A clip still playing is paused and its icon reset, so audio from one card does
                // not run on over the next.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    play_iv.setImageResource(R.mipmap.role_hf0);
                }
                // Example with three cards: taps at index 0 and 1 build cards 1 and 2, and a tap
                // at index 2 starts the next screen.
                if (now_index_ < exercisesBeanList.size() - 1) {
                    now_index_++;
                    initEx(now_index_);
                } else if (now_index_ == exercisesBeanList.size() - 1) {
                    Intent intent;
                    if (if_next) {
                        intent = new Intent(DoExerciseActivity.this, DoSayFastActivity.class);
                        // The document list that opened this screen is forwarded, re-serialised
                        // from words.
                        intent.putExtra("datas", JsonUtils.toJson(words));
                    } else {
                        intent = new Intent(DoExerciseActivity.this, PhoneticMainActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When myuser.nightMode is set, the clip is streamed from a fixed base URL
                // followed by the section's style value.
                if (myuser.nightMode) {
                    String url = "http://media.example/upload/exercise/mp3/" + nowExercisesBean.getStyle();
                    playAudio(url, play_iv);
                } else {
                    // Otherwise a cached file named from the cache path, the page index and the
                    // style value is preferred; if it does not exist, the proxy URL built from the
                    // section name and the style as filename is played instead.
                    String audioFileFullPath = MyApplication.cachePath + myuser.pageIndex + "_" + nowExercisesBean.getStyle();
                    File file = new File(audioFileFullPath);
                    String url = "";
                    if (!file.exists()) {
                        url = MyApplication.getProxy().getProxyUrl(nowExercisesBean.name
                                + "&filename=" + nowExercisesBean.getStyle());
                    } else {
                        url = audioFileFullPath;
                    }
                    playAudio(url, play_iv);
                }
            }
        });
    }

    /**
     * Holds the five views of one option row so recycled rows skip the findViewById lookups;
     * getView keeps it in the row's tag.
     */
    public static class OptionViewHolder {
        public LinearLayout rootLayout;
        public LinearLayout iconLayout;
        public TextView contentText;
        public TextView subText;
        public ImageView statusIcon;

        public OptionViewHolder(LinearLayout rootLayout, LinearLayout iconLayout, TextView contentText, TextView zh_tv, ImageView statusIcon) {
            this.rootLayout = rootLayout;
            this.iconLayout = iconLayout;
            this.contentText = contentText;
            this.subText = zh_tv;
            this.statusIcon = statusIcon;
        }
    }


    /**
     * Renders the OptionItem rows of the current card; rows read nowExercisesBean for the reveal
     * state and call back into listViewAdapter on a tap.
     */
    public class OptionAdapter extends BaseListAdapter<OptionItem> {


        public OptionAdapter(Context context, List<OptionItem> mOptionItems) {
            super(context, mOptionItems);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since options carry no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            OptionViewHolder holder;
            // A row is inflated only when the list offers no view to recycle; a recycled one
            // already carries its holder in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.word_option_item, parent, false);
                TextView contentText = view.findViewById(R.id.tv);
                TextView subText = view.findViewById(R.id.tv2);
                ImageView statusIcon = view.findViewById(R.id.img);
                LinearLayout llContainer = view.findViewById(R.id.ll);
                LinearLayout iconContainer = view.findViewById(R.id.iv_ll);
                holder = new OptionViewHolder(llContainer, iconContainer, contentText, subText, statusIcon);
                view.setTag(holder); //视图添加到 tag
            } else {
                holder = (OptionViewHolder) view.getTag(); //取出 tag
            }
            final OptionItem item = dataList.get(position);
            // Null or empty strings become "" and others are trimmed, so the formatting below
            // never sees null.
            String text = "";
            if (!TextUtils.isEmpty(item.getText())) {
                text = item.getText().trim();
            }
            String subText = "";
            if (!TextUtils.isEmpty(item.getSubText())) {
                subText = item.getSubText().trim();
            }
            if (myuser.nightMode) {
                CharSequence displayText = text;
                // the part marked between "@" and "$" is shown highlighted
                if (text.contains("@")) {
                    // Offsets come from the marked text: for "ab@cd$ef", start is 2 and end is 5 -
                    // 1 = 4, because removing the "@" shifts the "$" one place left; the plain
                    // text "abcdef" then colours "cd", from start up to but not including end.
                    int start = text.indexOf("@");
                    int end = text.indexOf("$")-1;
                    String plainText = text.replaceAll("@", "").replaceAll("\\$", "");
                    holder.contentText.setText(plainText);

                    // The plain text is read back from the view and wrapped in a SpannableString,
                    // so the colour span can be attached before the text is set again.
                    text = holder.contentText.getText().toString();
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d83b36")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    displayText = spannableString;
                }
                holder.contentText.setText(displayText);

                // Sub-texts follow the same rule and offsets; as in the main text, every marker is
                // removed, but only the first "@" to "$" stretch is coloured.
                if (subText.contains("@")) {
                    int start = subText.indexOf("@");
                    int end = subText.indexOf("$")-1;
                    String plainSubText = subText.replaceAll("@", "").replaceAll("\\$", "");
                    holder.subText.setText(plainSubText);

                    subText = holder.subText.getText().toString();
                    SpannableString spannableString = new SpannableString(subText);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d83b36")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.subText.setText(spannableString);
                } else {
                    holder.subText.setText(subText);
                }
            } else {
                // Without nightMode both strings are read as HTML, so entities such as "&nbsp;"
                // and tags in the data are rendered rather than shown raw.
                holder.contentText.setText(Html.fromHtml(text));
                holder.subText.setText(Html.fromHtml(subText));
            }
            // Before any option is tapped the sub-text and status icons are GONE; afterwards every
            // row shows its sub-text, chosen rows get a correct or error mark, the unchosen right
            // option also gets the correct mark to reveal the answer, and other unchosen rows keep
            // their icon space INVISIBLE.
            if (nowExercisesBean.getVisible()) {
                holder.subText.setVisibility(View.VISIBLE);
                if (item.isChosen()) {
                    if (item.isRight()) {
                        holder.statusIcon.setImageResource(R.mipmap.word_correct);
                    } else {
                        holder.statusIcon.setImageResource(R.mipmap.word_error);
                    }
                    holder.iconLayout.setVisibility(View.VISIBLE);
                } else if (!item.isRight()) {
                    holder.iconLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.statusIcon.setImageResource(R.mipmap.word_correct);
                    holder.iconLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.subText.setVisibility(View.GONE);
                holder.iconLayout.setVisibility(View.GONE);
            }

            // Rows stay tappable after the reveal, so several options can end up chosen and each
            // tap plays its own sound.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setChosen(true);
                    nowExercisesBean.setVisible(true);
                    if (item.isRight()) {
                        playRightAudio();
                    } else {
                        playErrorAudio();
                    }
                    // Every row is redrawn, not only the tapped one, because setting the visible
                    // flag changes how all rows of the card look.
                    listViewAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

    }


    /**
     * Builds the card at index i: sets the prompt, parses the options from the section strings and
     * installs a fresh adapter; the heading string holds the zero-based index of the right option,
     * so a heading of "2" marks the third option right.
     */
    public void initEx(int i) {
        now_index_ = i;
        nowExercisesBean = exercisesBeanList.get(i);
        List<OptionItem> mOptionItems = new ArrayList<>();
        if (myuser.nightMode) {
            // Text here has the form prompt "^" sub-texts, with the sub-texts joined by "#"; for
            // "Q^a#b#c" the prompt is "Q" and three options are built, their main texts taken line
            // by line from the anchor string.
            textView.setText(nowExercisesBean.getText().split("\\^")[0]);
            String[] subTexts = nowExercisesBean.getText().split("\\^")[1].split("#");
            // The number of sub-texts decides how many options are built here, so the anchor needs
            // at least that many lines.
            for (int j = 0; j < subTexts.length; j++) {
                OptionItem mOptionItem = new OptionItem();
                mOptionItem.setText(nowExercisesBean.getAnchor().split("\\r\\n")[j]);

                mOptionItem.setSubText(subTexts[j]);
                if (j == Integer.parseInt(nowExercisesBean.getHeading())) {
                    mOptionItem.setRight(true);
                }
                mOptionItems.add(mOptionItem);
            }
        } else {
            textView.setText(nowExercisesBean.getText());
            // Here the anchor lines decide the option count; an option beyond the last sub-text
            // simply gets no setSubText call.
            String[] optionTexts = nowExercisesBean.getAnchor().split("\r\n");
            String[] subTexts;
            // Tooltips are split on line breaks when they contain any. Otherwise they are split on
            // "&nbsp;", which matches the HTML rendering used for local text in getView.
            if (nowExercisesBean.tooltip.contains("\r\n")) {
                subTexts = nowExercisesBean.tooltip.split("\r\n");
            } else {
                subTexts = nowExercisesBean.tooltip.split("&nbsp;");
            }

            for (int j = 0; j < optionTexts.length; j++) {
                OptionItem mOptionItem = new OptionItem();
                mOptionItem.setText(optionTexts[j]);
                if (j < subTexts.length) {
                    mOptionItem.setSubText(subTexts[j]);
                }
                if (j == Integer.parseInt(nowExercisesBean.getHeading())) {
                    mOptionItem.setRight(true);
                }
                mOptionItem.setChosen(false);
                mOptionItems.add(mOptionItem);
            }
        }

        // The audio button is shown only when the section has a non-empty style value, which the
        // play listener uses to build the source.
        if (nowExercisesBean.getStyle() != null && nowExercisesBean.getStyle().length() > 0) {
            play_iv.setVisibility(View.VISIBLE);
        } else {
            play_iv.setVisibility(View.GONE);
        }
        //最后一张卡片初始化
        if (now_index_ == exercisesBeanList.size() - 1) {
            // The flag is cleared first and set only if some section of the first document has
            // marker "3"; the search runs over all sections, not just the cards.
            if_next = false;
            if (words.get(0).getSections() != null && words.get(0).getSections().size() > 0) {
                for (int j = 0; j < words.get(0).getSections().size(); j++) {
                    if (words.get(0).getSections().get(j).getMarker().equals("3")) {
                        if_next = true;
                        break;
                    }
                }
            }

            // When nothing follows, the button label changes; on earlier cards it keeps whatever
            // text it already has.
            if (!if_next) {
                continue_bt.setText("回到主页");
            }
        }
        // A new adapter per card drops the previous card's items with their chosen state, and the
        // field is replaced so row taps notify the adapter now on screen.
        listViewAdapter = new OptionAdapter(this, mOptionItems);
        listview.setAdapter(listViewAdapter);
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

    private void playAudio(final String source, final ImageView icon) {
        // The first call creates the player; later calls reset it to the idle state, which
        // MediaPlayer requires before a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(source);
                // Preparation runs asynchronously; only the prepared callback starts playback and
                // switches the icon to the playing image.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        icon.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // The idle image set here is the same one the continue button restores
                        // when it pauses a clip.
                        icon.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer call the completion listener, which
                        // puts the idle icon back.
                        return false;
                    }
                });
            } catch (IOException e) {
                // An IOException from setDataSource is only logged; the icon keeps its current
                // image and nothing plays.
                e.printStackTrace();
            }
        } else {
            try {
                // Resetting also stops any clip still playing, so a second tap starts the audio
                // over from the new source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(source);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        icon.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        icon.setImageResource(R.mipmap.role_hf0);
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
}

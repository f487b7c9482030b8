/*
 * Shows one lesson screen built from a JSON list passed in the "datas" extra. Item 0 supplies
 * bulleted notes and an optional video, and items 1 to 3 fill up to three example rows; tapping a
 * row's sound or phrase plays audio. onCreate parses the list and builds the views, choosing
 * between @…$ marker highlighting and HTML rendering by myuser.nightMode. setListener wires the
 * taps, each of which reads the shared words list at a fixed index. All audio goes through one
 * shared MediaPlayer and the playingIcon field, and media paths come from a remote base when
 * myuser.nightMode is set, otherwise from a cached file or, if that file is absent, a proxy URL.
 */
package com.quaderel.xxyyzrpd.main;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lib.common.core.display.DensityUtils;
import app.model.Document;
import app.common.base.util.ToastUtils;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_do_main)
public class DoMainActivity extends BaseActivity {

  @ViewInject(value = R.id.back_ll)
  public LinearLayout back_ll;
  @ViewInject(value = R.id.title_tv)
  private TextView title_tv;

  @ViewInject(value = R.id.hy_rl)
  private RelativeLayout hy_rl;
  @ViewInject(value = R.id.jq_ll)
  private LinearLayout jq_ll;
  @ViewInject(value = R.id.play_iv)
  private ImageView play_iv;
  @ViewInject(value = R.id.video_view)
  private VideoView video_view;
  /**
   * Assigned in onCreate only when item 0 has a revision; the video listeners and the play_iv tap
   * call show() on it.
   */
  private MediaController controller;
  @ViewInject(value = R.id.scrollView)
  private ScrollView scrollView;
  @ViewInject(value = R.id.continue_bt)
  private Button continue_bt;

  @ViewInject(value = R.id.en_iv1)
  private ImageView en_iv1;
  @ViewInject(value = R.id.en_iv2)
  private ImageView en_iv2;
  @ViewInject(value = R.id.en_iv3)
  private ImageView en_iv3;

  @ViewInject(value = R.id.en_tv1)
  private TextView en_tv1;
  @ViewInject(value = R.id.en_tv2)
  private TextView en_tv2;
  @ViewInject(value = R.id.en_tv3)
  private TextView en_tv3;

  @ViewInject(value = R.id.en_l1)
  private LinearLayout en_l1;
  @ViewInject(value = R.id.en_l2)
  private LinearLayout en_l2;
  @ViewInject(value = R.id.en_l3)
  private LinearLayout en_l3;

  @ViewInject(value = R.id.emp_iv1)
  private ImageView emp_iv1;
  @ViewInject(value = R.id.emp_iv2)
  private ImageView emp_iv2;
  @ViewInject(value = R.id.emp_iv3)
  private ImageView emp_iv3;
  @ViewInject(value = R.id.emp_tv1)
  private TextView emp_tv1;
  @ViewInject(value = R.id.emp_tv2)
  private TextView emp_tv2;
  @ViewInject(value = R.id.emp_tv3)
  private TextView emp_tv3;
  @ViewInject(value = R.id.emp_l2)
  private LinearLayout emp_l2;
  @ViewInject(value = R.id.emp_l3)
  private LinearLayout emp_l3;

  /**
   * One player reused by every tap: playAudio creates it on first use and resets it afterwards,
   * and onDestroy releases it.
   */
  private MediaPlayer mediaPlayer;
  /**
   * Icon of the clip last handed to playAudio, kept so the next call can set it back to the idle
   * image.
   */
  private ImageView playingIcon;
  /**
   * Parsed from the "datas" extra: index 0 is the lesson item and indices 1 to 3 are example rows.
   * Each click handler reads its index directly, so it relies on that entry existing.
   */
  private List<Document> words;

  /**
   * Plays sUrl through the shared player. imageView switches to the playing image only in
   * onPrepared, because preparation is asynchronous, and returns to idle on completion.
   */
  private void playAudio(String sUrl, final ImageView imageView) {
    // A clip cut off by the next one gets no completion, so its icon goes back to idle here,
    // whichever row it was in.
    if (playingIcon != null) {
      playingIcon.setImageResource(R.mipmap.role_hf0);
    }
    playingIcon = imageView;
    if (mediaPlayer == null) {
      // First call: a newly built player is already idle, so setDataSource can follow without a
      // reset.
      mediaPlayer = new MediaPlayer();
      try {
        mediaPlayer.setDataSource(sUrl);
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
          public void onCompletion(MediaPlayer mediaPlayer) {
            imageView.setImageResource(R.mipmap.role_hf0);
          }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
          @Override
          public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener, which puts this icon back to idle.
            return false;
          }
        });

      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      try {
        // reset returns the player to idle from any state, which setDataSource needs. The
        // listeners are set again so they capture this call's imageView rather than an earlier
        // row's.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(sUrl);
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
          public void onCompletion(MediaPlayer mediaPlayer) {
            imageView.setImageResource(R.mipmap.role_hf0);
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

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The shared player is released, so no clip plays on after the screen is gone.
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void initImmersionBar() {
    // Sets the status bar against the toolbar with dark font; init comes last, after the settings
    // it applies.
    ImmersionBarHelper helper = ImmersionBarHelper.with(this);
    helper.titleBar(R.id.toolbar);
    helper.statusBarDarkFont(true);
    helper.init();
  }

  @Override
  public void initView() {
    super.initView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    back_ll.setVisibility(View.VISIBLE);
    title_tv.setText("跟我学");

    // A null or empty result goes to the else branch at the end, which shows a toast and closes
    // the screen. Each list size from 2 to 4 fills one, two or three example rows, and the lesson
    // item alone hides them. Any other size fills no example rows.
    words = JsonUtils.parseArray(getIntent().getStringExtra("datas"), Document.class);

    if (words != null && words.size() > 0) {
      // Two items give a single example row; rows 2 and 3 of the sound column are hidden.
      if (words.size() == 2) {
        en_tv1.setText(words.get(1).getAuthor());
        en_l2.setVisibility(View.GONE);
        en_l3.setVisibility(View.GONE);

        if (myuser.nightMode) {
          // The keywords must hold at least three #-separated parts; the first three are joined
          // with two spaces and any further parts are dropped. For example "a#b#c#d" gives "a  b
          // c".
          String KeyWords =
              words.get(1).getKeywords().split("#")[0] + "  " + words.get(1)
                  .getKeywords()
                  .split("#")[1]
                  + "  " + words.get(1).getKeywords().split("#")[2];

          //@ 与 $ 标记需要标红的部分
          int index = KeyWords.indexOf("@");
          int lastIndex = KeyWords.indexOf("$");
          int index2 = KeyWords.lastIndexOf("@");
          int lastIndex2 = KeyWords.lastIndexOf("$");

          // The markers are removed below, so each end offset shifts left by the markers that come
          // before it: one for the first $, two for the second @, three for the second $. For
          // example "a@bc$d@e$" gives 1, 4, 6 and 8; the cleaned text is "abcde" and the red spans
          // are 1–3 ("bc") and 4–5 ("e"). The arithmetic assumes two @…$ pairs in that order.
          int lastIndex1 = lastIndex - 1;
          int index21 = index2 - 2;
          int lastIndex21 = lastIndex2 - 3;
          // replaceAll takes a regex, so $ must be escaped while @ needs no escape.
          KeyWords = KeyWords.replaceAll("@", "");
          KeyWords = KeyWords.replaceAll("\\$", "");
          emp_tv1.setText(KeyWords);
          // Built from the text just set, so the span offsets apply to the cleaned string.
          SpannableString spanString = new SpannableString(emp_tv1.getText().toString()); //得到内容

          ForegroundColorSpan span =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色span
          // The end index is exclusive, so the span covers the characters between the two markers.
          spanString.setSpan(span, index, lastIndex1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ForegroundColorSpan span2 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //再创建一个改变的颜色span
          spanString.setSpan(span2, index21, lastIndex21,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          emp_tv1.setText(spanString);
        } else {
          // In this branch the keywords are rendered as HTML markup as they are, with no #
          // splitting and no marker handling.
          emp_tv1.setText(Html.fromHtml(words.get(1).getKeywords()));
        }
      } else if (words.size() == 3) {
        // Three items give two example rows; the same split, join and two-pair offset handling
        // runs once for each row.
        en_tv1.setText(words.get(1).getAuthor());
        en_tv2.setText(words.get(2).getAuthor());

        if (myuser.nightMode) {
          String KeyWords1 =
              words.get(1).getKeywords().split("#")[0]
                  + "  "
                  + words.get(1).getKeywords().split("#")[1]
                  + "  "
                  + words.get(1).getKeywords().split("#")[2];
          String KeyWords2 =
              words.get(2).getKeywords().split("#")[0]
                  + "  "
                  + words.get(2).getKeywords().split("#")[1]
                  + "  "
                  + words.get(2).getKeywords().split("#")[2];

          // Replaced below by the cleaned text, so only the marker-free version is ever shown.
          emp_tv1.setText(KeyWords1);

          //@ 与 $ 标记需要标红的部分
          int index = KeyWords1.indexOf("@");
          int lastIndex = KeyWords1.indexOf("$");
          int index2 = KeyWords1.lastIndexOf("@");
          int lastIndex2 = KeyWords1.lastIndexOf("$");

          int lastIndex1 = lastIndex - 1;
          int index21 = index2 - 2;
          int lastIndex21 = lastIndex2 - 3;
          KeyWords1 = KeyWords1.replaceAll("@", "");
          KeyWords1 = KeyWords1.replaceAll("\\$", "");
          emp_tv1.setText(KeyWords1);
          SpannableString spanString = new SpannableString(emp_tv1.getText().toString()); //得到内容

          ForegroundColorSpan span =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色
          spanString.setSpan(span, index, lastIndex1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ForegroundColorSpan span2 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //再创建一个改变的颜色
          spanString.setSpan(span2, index21, lastIndex21,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          emp_tv1.setText(spanString);

          emp_tv2.setText(KeyWords2);

          // Offsets for the second row, taken on KeyWords2 before its markers go and shifted by
          // one, two and three as for the first.
          int index3 = KeyWords2.indexOf("@");
          int lastIndex3 = KeyWords2.indexOf("$");
          int i32 = KeyWords2.lastIndexOf("@");
          int lastIndex32 = KeyWords2.lastIndexOf("$");

          int lastIndex31 = lastIndex3 - 1;
          int index32 = i32 - 2;
          int lastIndex31s = lastIndex32 - 3;
          KeyWords2 = KeyWords2.replaceAll("@", "");
          KeyWords2 = KeyWords2.replaceAll("\\$", "");
          emp_tv2.setText(KeyWords2);
          SpannableString spanString1 = new SpannableString(emp_tv2.getText().toString()); //得到内容

          ForegroundColorSpan span3 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色
          spanString1.setSpan(span3, index3, lastIndex31,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ForegroundColorSpan span4 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //再创建一个改变的颜色
          spanString1.setSpan(span4, index32, lastIndex31s,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          emp_tv2.setText(spanString1);
        } else {
          emp_tv1.setText(Html.fromHtml(words.get(1).getKeywords()));
          emp_tv2.setText(Html.fromHtml(words.get(2).getKeywords()));
        }

        // emp_l2 is shown for the second example, and en_l3 is hidden because words has no index
        // 3.
        emp_l2.setVisibility(View.VISIBLE);

        en_l3.setVisibility(View.GONE);
      } else if (words.size() == 4) {
        // Four items fill all three rows of both columns.
        en_tv1.setText(words.get(1).getAuthor());
        en_tv2.setText(words.get(2).getAuthor());
        en_tv3.setText(words.get(3).getAuthor());

        if (myuser.nightMode) {

          String KeyWords1 =
              words.get(1).getKeywords().split("#")[0]
                  + "  "
                  + words.get(1).getKeywords().split("#")[1]
                  + "  "
                  + words.get(1).getKeywords().split("#")[2];
          String KeyWords2 =
              words.get(2).getKeywords().split("#")[0]
                  + "  "
                  + words.get(2).getKeywords().split("#")[1]
                  + "  "
                  + words.get(2).getKeywords().split("#")[2];
          String KeyWords3 =
              words.get(3).getKeywords().split("#")[0]
                  + "  "
                  + words.get(3).getKeywords().split("#")[1]
                  + "  "
                  + words.get(3).getKeywords().split("#")[2];

          emp_tv1.setText(KeyWords1);

          //@ 与 $ 标记需要标红的部分
          int index = KeyWords1.indexOf("@");
          int lastIndex = KeyWords1.indexOf("$");
          int index2 = KeyWords1.lastIndexOf("@");
          int lastIndex2 = KeyWords1.lastIndexOf("$");

          int lastIndex1 = lastIndex - 1;
          int index21 = index2 - 2;
          int lastIndex21 = lastIndex2 - 3;
          KeyWords1 = KeyWords1.replaceAll("@", "");
          KeyWords1 = KeyWords1.replaceAll("\\$", "");
          emp_tv1.setText(KeyWords1);
          SpannableString spanString = new SpannableString(emp_tv1.getText().toString()); //得到内容

          ForegroundColorSpan span =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色
          spanString.setSpan(span, index, lastIndex1,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ForegroundColorSpan span2 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //再创建一个改变的颜色
          spanString.setSpan(span2, index21, lastIndex21,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          emp_tv1.setText(spanString);

          emp_tv2.setText(KeyWords2);

          int index3 = KeyWords2.indexOf("@");
          int lastIndex3 = KeyWords2.indexOf("$");
          int i32 = KeyWords2.lastIndexOf("@");
          int lastIndex32 = KeyWords2.lastIndexOf("$");

          int lastIndex31 = lastIndex3 - 1;
          int index32 = i32 - 2;
          int lastIndex31s = lastIndex32 - 3;
          KeyWords2 = KeyWords2.replaceAll("@", "");
          KeyWords2 = KeyWords2.replaceAll("\\$", "");
          emp_tv2.setText(KeyWords2);
          SpannableString spanString1 = new SpannableString(emp_tv2.getText().toString()); //得到内容

          ForegroundColorSpan span3 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色
          spanString1.setSpan(span3, index3, lastIndex31,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ForegroundColorSpan span4 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //再创建一个改变的颜色
          spanString1.setSpan(span4, index32, lastIndex31s,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          emp_tv2.setText(spanString1);

          emp_tv3.setText(KeyWords3);

          // Third row, with the same offset shifts as the rows above.
          int index4 = KeyWords3.indexOf("@");
          int lastIndex4 = KeyWords3.indexOf("$");
          int indexLast = KeyWords3.lastIndexOf("@");
          int indexLast1 = KeyWords3.lastIndexOf("$");

          int lastIndex41 = lastIndex4 - 1;
          int indexLast2 = indexLast - 2;
          int indexLast3 = indexLast1 - 3;
          KeyWords3 = KeyWords3.replaceAll("@", "");
          KeyWords3 = KeyWords3.replaceAll("\\$", "");
          emp_tv3.setText(KeyWords3);
          SpannableString spanString3 = new SpannableString(emp_tv3.getText().toString()); //得到内容

          ForegroundColorSpan span5 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色
          spanString3.setSpan(span5, index4, lastIndex41,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ForegroundColorSpan span6 =
              new ForegroundColorSpan(Color.parseColor("#d83b36"));  //再创建一个改变的颜色
          spanString3.setSpan(span6, indexLast2, indexLast3,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          emp_tv3.setText(spanString3);
        } else {
          emp_tv1.setText(Html.fromHtml(words.get(1).getKeywords()));
          emp_tv2.setText(Html.fromHtml(words.get(2).getKeywords()));
          emp_tv3.setText(Html.fromHtml(words.get(3).getKeywords()));
        }

        // Both later phrase rows are made visible so all three examples can be tapped.
        emp_l2.setVisibility(View.VISIBLE);
        emp_l3.setVisibility(View.VISIBLE);
      } else if (words.size() == 1) {
        // The lesson item alone has no examples, so no example row is shown to be tapped.
        en_l1.setVisibility(View.GONE);
        en_l2.setVisibility(View.GONE);
        en_l3.setVisibility(View.GONE);
        // The first phrase icon and its text are hidden as well, since their taps read
        // words.get(1).
        emp_iv1.setVisibility(View.GONE);
        emp_tv1.setVisibility(View.GONE);
      }

      // Item 0's note becomes one TextView per bullet, added to jq_ll in order. Here the bullets
      // are #-separated.
      if (myuser.nightMode) {
        String s = words.get(0).getNote();
        String[] split = s.split("#");
        for (int i = 0; i < split.length; i++) {
          // Each entry is trimmed and prefixed with a bullet before the marker search, so the
          // offsets below are counted on the bulleted text.
          split[i] = "•" + split[i].trim();
          TextView textView = new TextView(this);
          textView.setTextColor(Color.DKGRAY);
          textView.setText(split[i]);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          // 2 dp margins on every side, converted to pixels for this screen's density.
          params.setMargins(DensityUtils.dp2px(this, 2.0f),
              DensityUtils.dp2px(this, 2.0f),
              DensityUtils.dp2px(this, 2.0f), DensityUtils.dp2px(this, 2.0f));
          textView.setLayoutParams(params);

          // Only the first @…$ pair in an entry is coloured, and its end shifts left by one for
          // the removed @. For example "•a@bc$" gives 2 and 5; the cleaned text is "•abc" and the
          // red span is 2–4 ("bc"). Entries without @ are shown plain.
          if (split[i].contains("@")) {
            int index = split[i].indexOf("@");
            int lastIndex = split[i].indexOf("$");
            int lastIndex1 = lastIndex - 1;
            split[i] = split[i].replaceAll("@", "");
            split[i] = split[i].replaceAll("\\$", "");
            textView.setText(split[i]);
            SpannableString spanString = new SpannableString(textView.getText().toString()); //得到内容
            ForegroundColorSpan span =
                new ForegroundColorSpan(Color.parseColor("#d83b36"));  //先创建要改变的颜色
            spanString.setSpan(span, index, lastIndex1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
          }

          jq_ll.addView(textView);
        }
      } else {
        String s = words.get(0).getNote();
        // Here the note splits on CRLF line breaks and each line is rendered as HTML behind a
        // bullet; a note with no CRLF becomes one bullet.
        String[] split = s.split("\r\n");
        for (String aSplit : split) {
          TextView textView = new TextView(this);
          textView.setTextColor(Color.DKGRAY);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          params.setMargins(DensityUtils.dp2px(this, 2.0f),
              DensityUtils.dp2px(this, 2.0f),
              DensityUtils.dp2px(this, 2.0f), DensityUtils.dp2px(this, 2.0f));
          textView.setLayoutParams(params);
          textView.setText(Html.fromHtml("•" + aSplit));
          jq_ll.addView(textView);
        }
      }

      // The video setup runs only when item 0 has a revision; otherwise video_view gets no path
      // and controller is not assigned.
      if (words.get(0).getRevision() != null) {
        controller = new MediaController(this);
        controller.setAnchorView(video_view);
        video_view.setMediaController(controller);

        String videoPath = "";
        if (myuser.nightMode) {
          videoPath = "http://media.wordapp.example/upload/word/mp4/" + words.get(0).getRevision();
        } else {
          // The cached file name is cachePath, pageIndex, an underscore and the revision. When
          // that file is absent, the proxy URL is built from item 0's encoding plus a filename
          // query part.
          String cachedPath = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(0).getRevision();

          final File file = new File(cachedPath);
          if (!file.exists()) {
            videoPath = MyApplication
                .getProxy()
                .getProxyUrl(words.get(0).encoding + "&filename=" + words.get(0).getRevision());
          } else {
            videoPath = cachedPath;
          }
        }

        video_view.setVideoPath(videoPath);

        // Any of these author substrings selects the direct layout, which shows the video at once.
        // Any other author keeps hy_rl in front until play_iv is tapped.
        if (words.get(0).getAuthor().contains("eɪ")
            || words.get(0).getAuthor().contains("au")
            || words.get(0).getAuthor().contains("uə")
            || words.get(0).getAuthor().contains("tr")
            || words.get(0).getAuthor().contains("ts")) {
          hy_rl.setVisibility(View.GONE);
          video_view.setVisibility(View.VISIBLE);

          video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
              // Starting and then pausing at once leaves the clip paused near its start with the
              // controller showing. The scroll view is also returned to the top.
              video_view.start();
              video_view.requestFocus();
              video_view.pause();
              controller.show();
              scrollView.scrollTo(0, 0);
            }
          });

          video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
              // After playback ends the controller is shown again, so its controls stay on screen.
              controller.show();
            }
          });
        } else {
          hy_rl.setVisibility(View.VISIBLE);
          video_view.setVisibility(View.GONE);
          // In this layout the prepared listener is set later by the play_iv tap. On completion
          // the video is hidden and hy_rl and the play button come back.
          video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
              controller.show();
              video_view.setVisibility(View.GONE);
              play_iv.setVisibility(View.VISIBLE);
              hy_rl.setVisibility(View.VISIBLE);
            }
          });
        }
      }
    } else {
      // Reached when the parse gives null or an empty list. finish() does not stop onCreate, so
      // the two posts below are still queued.
      ToastUtils.show("数据初始化失败");
      finish();
    }

    // Posted to the view's queue, so it runs after onCreate returns. It sets the video height to a
    // quarter of MyApplication's screenHeight; for example, 1920 px gives 480 px.
    video_view.post(new Runnable() {
      @Override
      public void run() {
        final float density = getResources().getDisplayMetrics().density;
        int quarterHeight = MyApplication.getInstance().screenHeight / 4;
        ViewGroup.LayoutParams lp = video_view.getLayoutParams();
        lp.height = quarterHeight;
        video_view.setLayoutParams(lp);
      }
    });

    // hy_rl gets the same quarter height, so swapping it for the video keeps that area the same
    // size.
    hy_rl.post(new Runnable() {
      @Override
      public void run() {
        final float density = getResources().getDisplayMetrics().density;
        int quarterHeight = MyApplication.getInstance().screenHeight / 4;
        ViewGroup.LayoutParams lp = hy_rl.getLayoutParams();
        lp.height = quarterHeight;
        hy_rl.setLayoutParams(lp);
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
    // Sound row 1 plays item 1's body audio and animates en_iv1. Another row's icon is set to idle
    // first, and playAudio also resets whichever icon was last playing.
    en_l1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        en_iv2.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio("http://media.wordapp.example/upload/word/mp3/" + words.get(1).getBody(), en_iv1);
        } else {
          // The cached file is tried first, named cachePath + pageIndex + "_" + body; when it is
          // missing, the proxy URL is built from the item's comment field and the filename.
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(1).getBody();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(1).comment + "&filename=" + words.get(1).getBody());
          }

          playAudio(s, en_iv1);
        }
      }
    });
    // Row 2 uses the same path choice for item 2 and plays into en_iv2.
    en_l2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        en_iv1.setImageResource(R.mipmap.role_hf0);
        en_iv3.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio("http://media.wordapp.example/upload/word/mp3/" + words.get(2).getBody(), en_iv2);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(2).getBody();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(2).comment + "&filename=" + words.get(2).getBody());
          }

          playAudio(s, en_iv2);
        }
      }
    });
    // Row 3 uses the same path choice for item 3 and plays into en_iv3.
    en_l3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        en_iv1.setImageResource(R.mipmap.role_hf0);
        en_iv2.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio("http://media.wordapp.example/upload/word/mp3/" + words.get(3).getBody(), en_iv3);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(3).getBody();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(3).comment + "&filename=" + words.get(3).getBody());
          }

          playAudio(s, en_iv3);
        }
      }
    });

    // Phrase icons play the item's title audio. Online it comes from a second remote folder;
    // otherwise it comes from the cache, or from a proxy URL built on the item's path field.
    emp_iv1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emp_iv2.setImageResource(R.mipmap.role_hf0);
        emp_iv3.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio(
              "http://media.wordapp.example/upload/word/google/" + words.get(1).getTitle(), emp_iv1);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(1).getTitle();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(1).path + "&filename=" + words.get(1).getTitle());
          }

          playAudio(s, emp_iv1);
        }
      }
    });
    emp_iv2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emp_iv1.setImageResource(R.mipmap.role_hf0);
        emp_iv3.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio(
              "http://media.wordapp.example/upload/word/google/" + words.get(2).getTitle(), emp_iv2);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(2).getTitle();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(2).path + "&filename=" + words.get(2).getTitle());
          }
          playAudio(s, emp_iv2);
        }
      }
    });
    emp_iv3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emp_iv2.setImageResource(R.mipmap.role_hf0);
        emp_iv1.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio("http://media.wordapp.example/upload/word/google/"
              + words.get(3).getTitle(), emp_iv3);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(3).getTitle();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(3).path + "&filename=" + words.get(3).getTitle());
          }
          playAudio(s, emp_iv3);
        }
      }
    });
    // Tapping the phrase text does the same as tapping its icon, and the playing image goes to the
    // icon, not the text.
    emp_tv1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emp_iv2.setImageResource(R.mipmap.role_hf0);
        emp_iv3.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio(
              "http://media.wordapp.example/upload/word/google/" + words.get(1).getTitle(), emp_iv1);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(1).getTitle();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(1).path + "&filename=" + words.get(1).getTitle());
          }
          playAudio(s, emp_iv1);
        }
      }
    });
    emp_tv2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emp_iv1.setImageResource(R.mipmap.role_hf0);
        emp_iv3.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio(
              "http://media.wordapp.example/upload/word/google/" + words.get(2).getTitle(), emp_iv2);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(2).getTitle();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(2).path + "&filename=" + words.get(2).getTitle());
          }
          playAudio(s, emp_iv2);
        }
      }
    });
    emp_tv3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emp_iv2.setImageResource(R.mipmap.role_hf0);
        emp_iv1.setImageResource(R.mipmap.role_hf0);

        if (myuser.nightMode) {
          playAudio("http://media.wordapp.example/upload/word/google/"
              + words.get(3).getTitle(), emp_iv3);
        } else {
          String s = MyApplication.cachePath + myuser.pageIndex + "_" + words.get(3).getTitle();
          final File file = new File(s);
          if (!file.exists()) {
            s = MyApplication
                .getProxy()
                .getProxyUrl(words.get(3).path + "&filename=" + words.get(3).getTitle());
          }

          playAudio(s, emp_iv3);
        }
      }
    });

    // Passes the whole list, serialized back to JSON under the same "datas" key this screen reads,
    // to DoReadMainActivity. This screen is not finished, so back returns to it.
    continue_bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(DoMainActivity.this, DoReadMainActivity.class);
        intent.putExtra("datas", JsonUtils.toJson(words));
        startActivity(intent);
      }
    });

    play_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hides the button at once, then after a 2000 ms delay swaps hy_rl for the video. The
        // prepared listener set then starts the clip, which uses the path given in onCreate, and
        // shows the controller.
        play_iv.setVisibility(View.GONE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            hy_rl.setVisibility(View.GONE);
            video_view.setVisibility(View.VISIBLE);
            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
              @Override
              public void onPrepared(MediaPlayer mp) {
                video_view.start();
                video_view.requestFocus();
                controller.show();
              }
            });
          }
        }, 2000);
      }
    });
  }
}

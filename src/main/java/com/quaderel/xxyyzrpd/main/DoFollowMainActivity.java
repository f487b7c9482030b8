/*
 * Shows the sections of the first document in the "datas" extra whose marker is "1", and lets the
 * user play a reference clip for each row, record an attempt, hear it back and see a score as
 * three star images. Tapping a row's sound icon asks for the record-audio permission, then either
 * stops the running recording or starts one for that row, saving its position in recordingIndex.
 * When the recorder reports it has finished, its PCM output becomes a WAV file that is played back
 * and passed to stt, whose reply reaches sttHandler, which sets the row's level and refreshes the
 * list. All rows share one MediaPlayer and one AudioRecorder.
 */
package com.quaderel.xxyyzrpd.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.reader.core.ScaleValue;
import lib.base.core.adapter.BaseListAdapter;
import app.common.base.util.AudioRecorder;
import app.common.base.util.DeviceHelper;
import app.model.Document;
import app.network.api.ApiClient;
import app.common.base.util.ToastUtils;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * onCreate uses back_ll and title_tv right after super.onCreate, so it relies on these annotated
 * fields being bound by that point.
 */
@ContentView(R.layout.activity_do_follow_main)
public class DoFollowMainActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    /**
     * Built in onCreate over exercisesBeanList itself, so changing a section in that list and
     * calling notifyDataSetChanged redraws the matching row.
     */
    private DoFollowListAdapter listViewAdapter;

    /**
     * Adapter positions equal indices in this list, which is why recordingIndex, taken from a row
     * position, can be used to fetch the section to score.
     */
    List<Document.Section> exercisesBeanList;
    /**
     * Position of the row whose recording is running or was last started; sttHandler and stt read
     * it to find the section that receives the caption and level.
     */
    int recordingIndex;
    @ViewInject(R.id.continue_bt)
    private Button continue_bt;

    /**
     * The whole parsed list; only its first element's sections are shown, but the continue button
     * hands all of it on to the next screen.
     */
    private List<Document> words;

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("练一练");
        words = JsonUtils.parseArray(getIntent().getStringExtra("datas"), Document.class);
        if (words != null && words.size() > 0) {
            exercisesBeanList = new ArrayList<>();
            // Filter example: if the first document has sections with markers "1", "0", "1", the
            // list holds two entries, and row positions 0 and 1 map to its sections 0 and 2. Every
            // section needs a non-null marker, since equals is called on it. With no matching
            // sections the screen stays open with an empty list.
            if (words.get(0).getSections() != null && words.get(0).getSections().size() > 0)
                for (int j = 0; j < words.get(0).getSections().size(); j++) {
                    if (words.get(0).getSections().get(j).getMarker().equals("1")) {
                        exercisesBeanList.add(words.get(0).getSections().get(j));
                    }
                }

            listViewAdapter = new DoFollowListAdapter(this, exercisesBeanList);
            listview.setAdapter(listViewAdapter);
            // -1 means no row has started a recording yet, and UiRunnable skips scoring while it
            // holds this value.
            recordingIndex = -1;

        } else {
            // Reached only when the parse gives null or an empty list; the screen closes right
            // after the toast.
            ToastUtils.show("数据初始化失败");
            finish();
        }

    }

    /**
     * Created on the first playAudio call, reused for every later clip, and released and cleared
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Plays one clip at a time through the shared player and uses the given icon to show its
     * state. Preparation is asynchronous: prepareAsync returns at once, and the prepared listener
     * later starts playback and sets the play image, while the completion listener puts back
     * role_hf0. The error listener returns false, which makes MediaPlayer call the completion
     * listener too, so a failed clip still resets its icon. Callers pass hfIcon to play back a
     * recording and the play button for a reference clip.
     */
    final void playAudio(String media_path, final ImageView audio_icon) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(media_path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_icon.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_icon.setImageResource(R.mipmap.role_hf0);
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
        } else
            try {
                // reset stops any clip in progress and returns the player to the idle state;
                // setDataSource is only allowed in that state, so a second clip would throw
                // IllegalStateException without this call.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(media_path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_icon.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_icon.setImageResource(R.mipmap.role_hf0);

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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the recorder and the player here keeps an unfinished recording from holding
        // the microphone, and a clip from playing on, after the screen is gone.
        this.resetRecording();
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
        // Re-serializes the full words list under the same "datas" key this screen read it from.
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoFollowMainActivity.this, DoExerciseActivity.class);
                intent.putExtra("datas", JsonUtils.toJson(words));
                DoFollowMainActivity.this.startActivity(intent);
            }
        });
    }


    /**
     * Tied to the main looper, so level changes and notifyDataSetChanged run on the UI thread no
     * matter which thread posts the reply. The wait dialog opened by stt is dismissed first,
     * whatever the message. Java matches switch cases by value, not by order, so HTTP_FUNC_STT
     * still reaches its own case even though default is written above it, and the break after
     * default keeps that branch from falling through into it.
     */
    public Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            dialog.dismiss();
            if (message != null) {
                // scores below 20 are shown as 21; any other result counts as 61
                switch (message.what) {
                    case 26:
                        // A message with code 26 carries a ScaleValue, and its value is rounded
                        // down before the floor check; for example, 85.7 becomes 85 and shows the
                        // top star group, while 19.9 becomes 19 and is stored as 21.
                        ScaleValue scaleValue = (ScaleValue) message.obj;
                        int value = (int) Math.floor(scaleValue.getValue());
                        if (value < 20) {
                            value = 21;
                        }
                        // recordingIndex still names the row the recording came from, because a
                        // new recording is the only thing that changes it. Rows are taken from
                        // exercisesBeanList, the same list the adapter shows, so setting the level
                        // here changes what the row displays.
                        exercisesBeanList.get(recordingIndex).setLevel(value);


                        break;
                    default: {
                        exercisesBeanList.get(recordingIndex).setLevel(61);


                    }

                    break;
                    case AsyncHttpPost.HTTP_FUNC_STT: {
                        // The reply is a JSONArray whose first element is the score as text. An
                        // empty array gives the default "-1", which rounds to -1 and is stored as
                        // 21; text that is not a number makes parseFloat throw
                        // NumberFormatException.
                        JSONArray jsonArray = ((JSONArray) message.obj);

                        Float score = Float.parseFloat(jsonArray.optString(0, "-1"));
                        int result = (int) Math.floor(score);

                        if (result < 20) {
                            result = 21;
                        }
                        exercisesBeanList.get(recordingIndex).setLevel(result);


                    }

                }

                // The redraw is what turns the new level into visible stars, because getView picks
                // the stars from getLevel.
                listViewAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sends a finished recording for scoring, together with the section text it should match. The
     * dialog it opens is dismissed in sttHandler, and both request paths use ApiClient bound to
     * sttHandler, so every reply comes back there. myuser.nightMode chooses the path: a multipart
     * post with audio, text and format "amr" fields, or uploadAudioScore with "pcm".
     */
    public void stt(File audioFile, String originWord) {
        dialog = showWaitDialog("评分中...", true, null);


        if (myuser.nightMode) {
            RequestParams requestParams = new RequestParams();
            requestParams.setUri("https://api.speech.example/index.php/api/stt");
            requestParams.addBodyParameter("audio", audioFile);
            requestParams.addBodyParameter("text", originWord);

            requestParams.addBodyParameter("format", "amr");
            ApiClient.getInstance(sttHandler).postRequest(DoFollowMainActivity.this, requestParams);
        } else {
            ApiClient.getInstance(sttHandler).uploadAudioScore(
                    audioFile,
                    originWord, "pcm");
        }
        // The caption is set when the request is sent, not when the score arrives; getView shows
        // the score area only once both caption and level are non-null, so the stars appear with
        // the reply.
        exercisesBeanList.get(recordingIndex).setCaption(audio_path);


    }

    /**
     * Releases the shared recorder and clears it so the next recording gets a fresh
     * AudioRecorder.getInstance(). Called before each new recording, after each finished one and
     * in onDestroy.
     */
    final void resetRecording() {
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
    }

    /**
     * Path of the newest WAV file, set in RecordCallback.onFinish; UiRunnable plays it and stt
     * stores it as the row's caption.
     */
    String audio_path;
    /**
     * Non-null only from the start of a recording until resetRecording; the permission callback
     * reads its status to decide whether a tap stops or starts.
     */
    AudioRecorder m_wavRecorder;


    /**
     * Views of one list row, kept as the row view's tag so a recycled row skips its findViewById
     * lookups. getView reads every view through the static getters.
     */
    public static class ViewHolder {
        public final TextView mainText;
        public final TextView subText;
        public final ImageView star1;
        public final ImageView star2;
        public final ImageView star4;
        public final ImageView star5;
        public final ImageView star6;
        public final ImageView hfIcon;
        public final LinearLayout scoreLayout;
        public final LinearLayout secondRow;
        public final ImageView playButton;
        public final ImageView soundIcon;

        public ViewHolder(TextView mainText, TextView subText, ImageView star1,
                          ImageView star2, ImageView star4, ImageView star5,
                          ImageView star6, ImageView hfIcon, LinearLayout firstRow,
                          LinearLayout secondRow, LinearLayout scoreLayout,
                          ImageView playButton, ImageView soundIcon) {
            this.mainText = mainText;
            this.subText = subText;
            this.star1 = star1;
            this.star2 = star2;
            this.star4 = star4;
            this.star5 = star5;
            this.star6 = star6;
            this.hfIcon = hfIcon;
            this.scoreLayout = scoreLayout;
            this.secondRow = secondRow;
            this.playButton = playButton;
            this.soundIcon = soundIcon;
        }

        public static ImageView getStar5(ViewHolder viewHolder) {
            return viewHolder.star5;
        }// 对应字段：star5

        public static LinearLayout getSecondRow(ViewHolder viewHolder) {
            return viewHolder.secondRow;
        }// 对应字段：secondRow

        public static ImageView getStar1(ViewHolder viewHolder) {
            return viewHolder.star1;
        }// 对应字段：star1

        public static ImageView getHfIcon(ViewHolder viewHolder) {
            return viewHolder.hfIcon;
        }// 对应字段：hfIcon

        public static ImageView getPlayButton(ViewHolder viewHolder) {
            return viewHolder.playButton;
        }// 对应字段：playButton

        public static ImageView getSoundIcon(ViewHolder viewHolder) {
            return viewHolder.soundIcon;
        }// 对应字段：soundIcon

        public static TextView getMainText(ViewHolder viewHolder) {
            return viewHolder.mainText;
        }// 对应字段：mainText

        public static ImageView getStar4(ViewHolder viewHolder) {
            return viewHolder.star4;
        }// 对应字段：star4

        public static ImageView getStar2(ViewHolder viewHolder) {
            return viewHolder.star2;
        }// 对应字段：star2

        public static TextView getSubText(ViewHolder viewHolder) {
            return viewHolder.subText;
        }// 对应字段：subText

        public static ImageView getStar6(ViewHolder viewHolder) {
            return viewHolder.star6;
        }// 对应字段：star6

        public static LinearLayout getScoreLayout(ViewHolder viewHolder) {
            return viewHolder.scoreLayout;
        }// 对应字段：scoreLayout
    }

    /**
     * Fills each row from dataList, which is the exercisesBeanList passed in onCreate, and wires
     * the play, playback and record buttons for that row's section.
     */
    public class DoFollowListAdapter extends BaseListAdapter<Document.Section> {

        /**
         * @param context  the context
         * @param listdata data
         */
        public DoFollowListAdapter(Context context, List<Document.Section> listdata) {
            super(context, listdata);
        }

        /**
         * Row position doubles as the id, since sections carry no id of their own here.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is built only when there is none to recycle; otherwise the holder
            // stored as its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.do_follow_list_item, parent, false);

                TextView maintv = convertView.findViewById(R.id.tv1);
                TextView subtv = convertView.findViewById(R.id.tv2);
                ImageView iv1 = convertView.findViewById(R.id.iv_s1);
                ImageView iv2 = convertView.findViewById(R.id.iv_s2);

                ImageView iv4 = convertView.findViewById(R.id.iv_s4);
                ImageView iv5 = convertView.findViewById(R.id.iv_s5);
                ImageView iv6 = convertView.findViewById(R.id.iv_s6);
                ImageView hfIcon = convertView.findViewById(R.id.hf_iv);

                LinearLayout ll1 = convertView.findViewById(R.id.ll1);
                LinearLayout ll2 = convertView.findViewById(R.id.ll2);

                LinearLayout ll3 = convertView.findViewById(R.id.score_ll);
                ImageView plays_iv = convertView.findViewById(R.id.plays_iv);
                ImageView fayin_iv = convertView.findViewById(R.id.fayin_iv);

                holder = new ViewHolder(maintv, subtv, iv1, iv2, iv4, iv5, iv6, hfIcon, ll1, ll2, ll3, plays_iv, fayin_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Document.Section element = dataList.get(position);

            // Section text is treated as HTML, so markup in it is rendered instead of shown as raw
            // tags.
            ViewHolder.getMainText(holder).setText(Html.fromHtml(element.getText()));
            // A row that has not been both recorded and scored hides every star, the score area
            // and the playback icon.
            if (element.getCaption() == null || element.getLevel() == null) {
                ViewHolder.getStar1(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getStar2(holder).setVisibility(View.INVISIBLE);

                ViewHolder.getStar4(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getStar5(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getStar6(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getScoreLayout(holder).setVisibility(View.GONE);
                ViewHolder.getHfIcon(holder).setVisibility(View.GONE);


            } else {
                // All stars are hidden first because a recycled row view may still show the
                // previous row's stars. Three are then turned on: level 80 or more shows stars 4,
                // 5 and 6, 60 to 79 shows 4, 5 and 1, and lower shows 4, 1 and 2. For example, the
                // fallback level 61 shows 4, 5 and 1, and a floored 21 shows 4, 1 and 2.
                ViewHolder.getStar1(holder).setVisibility(View.GONE);
                ViewHolder.getStar2(holder).setVisibility(View.GONE);

                ViewHolder.getStar4(holder).setVisibility(View.GONE);
                ViewHolder.getStar5(holder).setVisibility(View.GONE);
                ViewHolder.getStar6(holder).setVisibility(View.GONE);

                if (element.getLevel() >= 80) {

                    ViewHolder.getStar4(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getStar5(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getStar6(holder).setVisibility(View.VISIBLE);
                } else if (element.getLevel() >= 60) {

                    ViewHolder.getStar4(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getStar5(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getStar1(holder).setVisibility(View.VISIBLE);
                } else {

                    ViewHolder.getStar4(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getStar1(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getStar2(holder).setVisibility(View.VISIBLE);
                }
                ViewHolder.getScoreLayout(holder).setVisibility(View.VISIBLE);
                ViewHolder.getHfIcon(holder).setVisibility(View.VISIBLE);


                // Plays back the row's own recording, whose path was stored as its caption by stt.
                ViewHolder.getSecondRow(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DoFollowMainActivity.this.playAudio(element.getCaption(), ViewHolder.getHfIcon(holder));

                    }
                });


            }

            // With nightMode the reference clip is streamed from a URL ending in the section's
            // style. Otherwise a cached file named cachePath + pageIndex + "_" + style is tried
            // first; for pageIndex 3 and style "a.mp3" that is cachePath + "3_a.mp3". If the file
            // is missing, a proxy URL built from the section name and style is played instead.
            ViewHolder.getPlayButton(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myuser.nightMode) {
                        String curl = "https://api.speech.example/upload/exercise/mp3/" + element.getStyle();
                        DoFollowMainActivity.this.playAudio(curl, ViewHolder.getPlayButton(holder));
                    } else {
                        String clipPath = MyApplication.cachePath + myuser.pageIndex + "_" + element.getStyle();
                        if (!new File(clipPath).exists()) {
                            clipPath = MyApplication.getProxy().getProxyUrl(element.name + "&filename=" + element.getStyle());
                        }
                        DoFollowMainActivity.this.playAudio(clipPath, ViewHolder.getPlayButton(holder));
                    }


                }
            });

            // A new listener on every bind captures this row's holder and position, so a recycled
            // view always records for the row it currently shows.
            ViewHolder.getSoundIcon(holder).setOnClickListener(new RecordClickListener(holder, position));

            return convertView;
        }

        /**
         * Requests RECORD_AUDIO with request code 1; the permission callback acts only when the
         * result comes back with that same code.
         */
        class RecordClickListener implements View.OnClickListener {

            private final ViewHolder holder;
            private final int position;


            RecordClickListener(ViewHolder holder, int position) {
                this.holder = holder;
                this.position = position;

            }

            @Override
            public void onClick(View v) {
                DoFollowMainActivity.this.requestPermission(1, new PermissionCallback(this),
                        Manifest.permission.RECORD_AUDIO);
            }

            /**
             * On grant the tap toggles: it stops the shared recorder if it is recording, whichever
             * row started it, or otherwise starts a new recording for this row.
             */
            private class PermissionCallback implements BaseActivity.PermissionCallback {

                private final RecordClickListener recordClickListener;

                PermissionCallback(RecordClickListener recordClickListener) {
                    this.recordClickListener = recordClickListener;
                }

                @Override
                public void onPermissionResult(int code, int[] results) {
                    if (code == 1) {
                        // Only results[0] is read because one permission was asked for; an empty
                        // result array is treated as a refusal.
                        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                            //已有权限

                            if (DoFollowMainActivity.this.m_wavRecorder != null &&
                                    DoFollowMainActivity.this.m_wavRecorder.getStatus() ==
                                            AudioRecorder.RecordStatus.STATUS_START) {

                                // Stopping sets this row's icon back to the record image and hides
                                // its playback row; the recorder's finish listener then handles
                                // the file.
                                DoFollowMainActivity.this.m_wavRecorder.stopRecord();
                                ViewHolder.getSoundIcon(holder).setImageResource(R.mipmap.role_record0);
                                ViewHolder.getSecondRow(holder).setVisibility(View.GONE);

                            } else {
                                // 创建保存录音的文件
                                DoFollowMainActivity.this.recordingIndex = recordClickListener.position;
                                // recordingIndex is set before the old recorder is released, so
                                // the reply to this recording updates this row.
                                resetRecording();
                                DoFollowMainActivity.this.m_wavRecorder = AudioRecorder.getInstance();
                                // The file's base name is the current time in milliseconds, in a
                                // yinbiao folder under the app's files directory, which is created
                                // when missing.
                                String fileName = String.valueOf(new Date().getTime());
                                String absolutePath = MyApplication.getInstance().getFilesDir().getAbsolutePath();
                                File f = new File(absolutePath + "/yinbiao/");
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                String filePath = f.getAbsolutePath() + "/" + fileName;
                                DoFollowMainActivity.this.m_wavRecorder.setupDefault(
                                        DoFollowMainActivity.this, filePath,
                                        new DoFollowMainActivity.DoFollowListAdapter.RecordClickListener.PermissionCallback.RecordCallback(filePath));
                                // After starting, the icon and the visible playback row show that
                                // a recording is in progress for this row.
                                DoFollowMainActivity.this.m_wavRecorder.startRecord(null);
                                ViewHolder.getSoundIcon(holder).setImageResource(R.mipmap.icon_play);
                                ViewHolder.getSecondRow(holder).setVisibility(View.VISIBLE);


                            }
                        } else {
                            // 没有权限
                            Toast.makeText(DoFollowMainActivity.this, "没有录音权限，无法录音。",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                /**
                 * Holds the base path given to the recorder; the recorder is expected to write its
                 * PCM output to that path plus "_out.pcm".
                 */
                private class RecordCallback implements AudioRecorder.OnFinishListener {

                    private final String filePath;

                    public RecordCallback(String filePath) {
                        this.filePath = filePath;
                    }

                    @Override
                    public void onFinish() {
                        //将pcm文件转换为wav
                        String src_path = this.filePath + "_out.pcm";
                        String dst_path = this.filePath + ".wav";

                        audio_path = dst_path;

                        DeviceHelper.pcmFileToWav(src_path, dst_path, true);

                        DoFollowMainActivity.this.runOnUiThread(new DoFollowMainActivity.DoFollowListAdapter.RecordClickListener.PermissionCallback.RecordCallback.UiRunnable(dst_path));

                    }

                    /**
                     * Runs on the UI thread once the WAV conversion has returned, and plays and
                     * scores the file only if the WAV exists.
                     */
                    private class UiRunnable implements Runnable {

                        private final String wavPath;

                        public UiRunnable(String path) {
                            this.wavPath = path;
                        }

                        @Override
                        public void run() {


                            // When the conversion produced no file, nothing is played or scored,
                            // but the recorder is still released below.
                            File file = new File(wavPath);
                            if (file.exists()) {
                                DoFollowMainActivity.this.playAudio(audio_path, ViewHolder.getHfIcon(holder));

                                // Scoring runs only once a row has been chosen by starting a
                                // recording; recordingIndex starts at -1 in onCreate, and that
                                // row's text is sent as the reference for the spoken attempt.
                                if (DoFollowMainActivity.this.recordingIndex != -1) {
                                    DoFollowMainActivity.this.stt(file, DoFollowMainActivity.this.exercisesBeanList.get(DoFollowMainActivity.this.recordingIndex).getText());

                                }
                            }
                            // Releasing here, on both branches, means the next tap on any sound
                            // icon starts a fresh recording instead of trying to stop this one.
                            resetRecording();
                        }
                    }
                }

            }


        }


    }
}

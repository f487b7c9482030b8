/*
 * A phonetic-symbol screen where two tab buttons toggle two symbol panels and a third opens an
 * intro video, while other tagged views fetch word documents and open them in DoMainActivity.
 * onCreate hides a set of layouts when the stored book is active, the book status is "1" or
 * myuser.autoScroll is set; onClick sends unpaid users to PayDemoActivity except for six exempt
 * views. Requests go through ApiClient built with one of two main-thread handlers: wordHandler
 * turns list or single-word replies into Document lists, and onewordHandler turns a single-word
 * reply into a video location. onClick stores the parsed tag in ids and word_id, and wordHandler
 * reads those fields when the reply arrives.
 */
package com.quaderel.xxyyzrpd.phonetic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.YuelanActivity;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.main.DoMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.Document;
import app.network.api.ApiClient;
import app.common.base.util.PrefsStore;
import app.common.base.util.ToastUtils;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 国际音标
 */

@ContentView(R.layout.activity_phonetic_main)
public class PhoneticMainActivity extends BaseActivity {
    @ViewInject(R.id.yuanyin_bt)
    private TextView yuanyin_bt;
    @ViewInject(R.id.fuyin_bt)
    private TextView fuyin_bt;
    @ViewInject(R.id.jieshao_bt)
    private TextView jieshao_bt;
    /**
     * Only one of yuanyin_ll and fuyin_ll is shown after a tab click; the intro button changes
     * neither panel nor any tab background.
     */
    @ViewInject(R.id.yuanyin_ll)
    private LinearLayout yuanyin_ll;
    @ViewInject(R.id.fuyin_ll)
    private LinearLayout fuyin_ll;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    //音标数据
    @ViewInject(R.id.ll1)
    private LinearLayout ll1;
    @ViewInject(R.id.ll2)
    private LinearLayout ll2;
    @ViewInject(R.id.ll3)
    private LinearLayout ll3;
    @ViewInject(R.id.ll4)
    private LinearLayout ll4;
    @ViewInject(R.id.ll5)
    private LinearLayout ll5;
    @ViewInject(R.id.ll6)
    private LinearLayout ll6;
    @ViewInject(R.id.ll7)
    private LinearLayout ll7;
    @ViewInject(R.id.ll8)
    private LinearLayout ll8;
    @ViewInject(R.id.ll9)
    private LinearLayout ll9;
    @ViewInject(R.id.ll10)
    private LinearLayout ll10;
    @ViewInject(R.id.ll11)
    private LinearLayout ll11;
    @ViewInject(R.id.ll12)
    private LinearLayout ll12;
    @ViewInject(R.id.ll13)
    private LinearLayout ll13;
    @ViewInject(R.id.ll14)
    private LinearLayout ll14;
    @ViewInject(R.id.ll15)
    private LinearLayout ll15;
    @ViewInject(R.id.ll16)
    private LinearLayout ll16;
    @ViewInject(R.id.ll17)
    private LinearLayout ll17;
    @ViewInject(R.id.ll18)
    private LinearLayout ll18;
    @ViewInject(R.id.ll19)
    private LinearLayout ll19;
    @ViewInject(R.id.ll20)
    private LinearLayout ll20;
    @ViewInject(R.id.ll21)
    private LinearLayout ll21;

    /**
     * Underscore-split tag of the last clicked data view; wordHandler reads it from index 1 to
     * order a multi-document reply, so a new click before a reply arrives changes that order.
     */
    private String[] ids;
    /**
     * Second tag part of the last clicked view; wordHandler stores it as the footer of the first
     * document built from a single-word reply.
     */
    private String word_id;


    /**
     * Sets R.id.toolbar as the title bar and asks for dark status-bar text, and calls init only
     * after both options are set.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBarHelper = ImmersionBarHelper.with(this);
      immersionBarHelper.titleBar(
          R.id.toolbar);
        immersionBarHelper.statusBarDarkFont(true);
        immersionBarHelper.init();
    }

    /**
     * The injected views are used straight after super.onCreate, so they must already be bound at
     * that point; the back button is shown and the title set before the access check.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("国际音标");
        // 已激活或已购买时隐藏这些入口
        if (JsonUtils.parseObject(PrefsStore.getBook(PhoneticMainActivity.this), Book.class).isActive()
                || PrefsStore.getBookStatus(PhoneticMainActivity.this).equals("1")
                || myuser.autoScroll) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            ll5.setVisibility(View.GONE);
            ll6.setVisibility(View.GONE);
            ll7.setVisibility(View.GONE);
            ll8.setVisibility(View.GONE);
            ll9.setVisibility(View.GONE);
            ll10.setVisibility(View.GONE);
            ll11.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);
            ll13.setVisibility(View.GONE);
            ll14.setVisibility(View.GONE);
            ll15.setVisibility(View.GONE);
            ll16.setVisibility(View.GONE);
            ll17.setVisibility(View.GONE);
            ll18.setVisibility(View.GONE);
            ll19.setVisibility(View.GONE);
            ll20.setVisibility(View.GONE);
            ll21.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back row only finishes this activity and has no other effect.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();


    }
    /**
     * Handles clicks on the three tab buttons directly; any other view reaching here must carry a
     * String tag with at least two underscore-separated parts, or the split or ids[1] fails.
     */
    public void onClick(View v) {
      Intent intent;
        // The two panel tabs swap panel visibility and give the pressed tab ripple_bt_bg and the
        // other two ripple_bt2_bg.
        if (v.getId()==R.id.yuanyin_bt||v.getId()==R.id.fuyin_bt||v.getId()==R.id.jieshao_bt) {

            if (v.getId()==R.id.yuanyin_bt){
                yuanyin_ll.setVisibility(View.VISIBLE);
                fuyin_ll.setVisibility(View.GONE);
                fuyin_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                jieshao_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                yuanyin_bt.setBackgroundResource(R.drawable.ripple_bt_bg);
            }else if (v.getId()==R.id.fuyin_bt){
                fuyin_ll.setVisibility(View.VISIBLE);
                yuanyin_ll.setVisibility(View.GONE);
                yuanyin_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                jieshao_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                fuyin_bt.setBackgroundResource(R.drawable.ripple_bt_bg);
            }else if (v.getId()==R.id.jieshao_bt){
                // With myuser.nightMode set, YuelanActivity opens without an extra; otherwise the
                // fixed id is requested through onewordHandler, whose reply opens YuelanActivity
                // with the "yulanvideo" extra.
                if (myuser.nightMode) {
                   intent = new Intent(PhoneticMainActivity.this, YuelanActivity.class);
                    startActivity(intent);
                }else {
                    ApiClient.getInstance(onewordHandler).getOneWord("58480");
                }

            }

        }else {
            // For a tag "a_12_34_56" this gives ids ["a","12","34","56"], word_id "12" and lst_id
            // "34,56"; index 0 is skipped, and a two-part tag leaves lst_id empty.
            ids = ((String) v.getTag()).split("_");
      word_id = ids[1];
      StringBuilder lst_id = new StringBuilder();
            for (int i = 2; i < ids.length; i++) {
                if (i==2) {
                    lst_id = new StringBuilder(ids[i]);
                }else {
                    lst_id.append(",").append(ids[i]);
                }
            }
      // Unless the status is "1" or myuser.autoScroll is set, only the six listed tv_ views pass;
      // every other view opens PayDemoActivity and sends no request.
      String isvip = PrefsStore.getBookStatus(PhoneticMainActivity.this);
            if (!(isvip.equals("1")||myuser.autoScroll)&&v.getId()!=R.id.tv_50435&&v.getId()!=R.id.tv_50436
                    &&v.getId()!=R.id.tv_50437&&v.getId()!=R.id.tv_50444
                    &&v.getId()!=R.id.tv_50445&&v.getId()!=R.id.tv_50446) {

                intent = new Intent(PhoneticMainActivity.this, PayDemoActivity.class);
                startActivity(intent);
                return;
            }
            // nightMode asks for the whole lst_id list with getWords, otherwise only word_id is
            // asked for with getOneWord; both replies go to wordHandler.
            if (myuser.nightMode) {
                ApiClient.getInstance(wordHandler).getWords("51",lst_id.toString());
            }else {
                ApiClient.getInstance(wordHandler).getOneWord(word_id);
            }

        }

    }



    /**
     * Runs on the main looper, so the toast and activity starts happen on the UI thread; it
     * handles a word-list reply and a single-word reply, and ignores other message codes.
     */
    public Handler wordHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int i = msg.what;
                // msg.obj is cast to a Document list; a null or empty list shows a toast and opens
                // nothing.
                if (i == AsyncHttpPost.HTTP_API_WORDLIST) {
                    List<Document> dcits = (List<Document>) msg.obj;
                    List<Document> tempdicits = new ArrayList<>();
                    if (dcits==null||dcits.size()<=0) {
                        ToastUtils.show("未获取到内容！");
                        return;
                    }
                    // Several documents are reordered to follow ids from index 1 on: with ids
                    // ["a","12","34","56"] and footers 56 then 34, the result is 34 then 56.
                    // Documents whose footer matches no tag part are dropped, and a part repeated
                    // in the tag adds its document twice.
                    if (dcits.size()!=1) {
                        for (int i1 = 1; i1 < ids.length; i1++) {
                            for (int j = 0; j < dcits.size(); j++) {
                                if (dcits.get(j).getFooter().equals(ids[i1])) {
                                    tempdicits.add(dcits.get(j));
                                }
                            }

                        }
                    }else {
                        tempdicits = dcits;
                    }
                    Intent intent = new Intent(PhoneticMainActivity.this, DoMainActivity.class);
                    intent.putExtra("datas", JsonUtils.toJson(tempdicits));
                    startActivity(intent);
                    return;
                }
                // msg.obj is a JSONArray whose first element is one row of columns read by
                // position; column indexes fix each value's meaning, so a change in the row layout
                // shifts every field below.
                if (i == AsyncHttpPost.HTTP_FUNC_GETWORDBYID) {
                    JSONArray localJSONArray = (JSONArray) msg.obj;
                    List<Document> dicits = new ArrayList<>();
                    if (localJSONArray!=null&&localJSONArray.length()>0) {
                        JSONArray jsonArray = localJSONArray.optJSONArray(0);
                        String word = jsonArray.optString(0, "");
                        String notes = jsonArray.optString(1, "");
                        String keywords = jsonArray.optString(2, "");
                        String audioName = jsonArray.optString(3, "");
                        String audioSource = jsonArray.optString(4, "");
                        String keywordsAudioName = jsonArray.optString(5, "");
                        String da7 = jsonArray.optString(6, "");
                        String videoName = jsonArray.optString(7, "");
                        String videoSource = jsonArray.optString(8, "");
                        String exerciseWordId = jsonArray.optString(9, "");
                        String da11 = jsonArray.optString(10, "");
                        String readVideoName = jsonArray.optString(11, "");
                        String readVideoSource = jsonArray.optString(12, "");
                        String da14 = jsonArray.optString(13, "");
                        String da15 = jsonArray.optString(14, "");
                        String da16 = jsonArray.optString(15, "");
                        String da17 = jsonArray.optString(16, "");
                        String meanings = jsonArray.optString(17, "");
                        String lineAudioNames = jsonArray.optString(18, "");
                        String lineAudioSources = jsonArray.optString(19, "");
                        String da21 = jsonArray.optString(20, "");
                        String examples = jsonArray.optString(21, "");
                        String exampleAudioNames = jsonArray.optString(22, "");
                        String exampleAudioSources = jsonArray.optString(23, "");
                        int da29 = jsonArray.optInt(27, 0);
                        //第一篇

                        Document dicit1 = new Document();
                        // The footer comes from the click that made the request, not from the
                        // reply row.
                        dicit1.setFooter(word_id);//dcitid
                        dicit1.setAuthor(word);//word
                        dicit1.setNote(notes);//uk
                        dicit1.setKeywords(keywords);//us
                        dicit1.setBody(audioName);//pause
                        dicit1.comment =(audioSource);
                        // da7 and da11 are read nowhere.
                        dicit1.setTitle(keywordsAudioName);//encodingtime
                        dicit1.setRevision(videoName);//userlastedittime
                        dicit1.encoding =(videoSource);//encoding
                        dicit1.setSummary(readVideoName);//sourcelastedittime
                        dicit1.language =(readVideoSource);//language
                        dicit1.setCreated(exerciseWordId);//thirdid


                        // Both meanings and lineAudioNames must be longer than three characters,
                        // otherwise the first document gets an empty line list.
                        List<Document.Line> lines1 = new ArrayList<>();
                        // 每行以 "##" 分成两段
                        if (meanings.length()>3&&lineAudioNames.length()>3) {
                            // Meanings are split by line ("\r\n"), while audio names and sources
                            // are split by "##". The three are paired by index, and a missing name
                            // or source leaves that field unset.
                            String mean[] = meanings.split("\r\n");
                            String audioNames[] = lineAudioNames.split("##");
                            String audioSources[] = lineAudioSources.split("##");
                            for (int i1 = 0; i1 < mean.length; i1++) {
                                Document.Line line = new Document.Line();
                                // The split uses the first "##": "abc##def" gives value "abc" and
                                // key "def". A line without "##", or one starting with it (b is
                                // 0), is kept whole as the value with no key.
                                int b = mean[i1].indexOf("##");
                                if (b>0) {
                                    line.setValue( mean[i1].substring(0, b));
                                    line.setKey(mean[i1].substring(b+2));
                                }else {
                                    line.setValue(mean[i1]);
                                }
                                if (i1<audioNames.length) {
                                    line.setUnit(audioNames[i1]);
                                }

                                if (i1<audioSources.length) {
                                    line.hint = audioSources [i1];
                                }
                                lines1.add(line);
                            }
                        }
                        dicit1.setLines(lines1);
                        dicits.add(dicit1);
                        //第二篇
                        if (examples.length()>3&&exampleAudioNames.length()>3) {
                            // Example documents are added only when both examples and
                            // exampleAudioNames exceed three characters; they get no footer and
                            // follow the first document in the list.
                            String mean[] = examples.split("\r\n");
                            String audioNames[] = exampleAudioNames.split("##");
                            String audioSources[] = exampleAudioSources.split("##");

                            // The loop starts at index 0, which is even, so dicit is always
                            // created before an odd index reads it.
                            Document dicit = null;
                            for (int i1 = 0; i1 < mean.length; i1++) {

                                // Lines are consumed in pairs. An even index starts a new document
                                // with author, body and comment, and the odd index after it fills
                                // keywords, title and path on that same document. With an odd
                                // line count, the last document gets only the even-half fields.
                                if (i1 % 2 == 0) {
                                    dicit = new Document();
                                    dicit.setAuthor(mean[i1]);//word
                                    if (i1 < audioNames.length) {
                                        dicit.setBody(audioNames[i1]);//pause
                                    }
                                    if (i1 < audioSources.length) {
                                        dicit.comment = audioSources[i1];
                                    }
                                    dicits.add(dicit);
                                } else {
                                    dicit.setKeywords(mean[i1]);//us
                                    if (i1 < audioNames.length) {
                                        dicit.setTitle(audioNames[i1]);//encodingtime
                                    }
                                    if (i1 < audioSources.length) {
                                        dicit.path = audioSources[i1];
                                    }
                                }

                            }
                        }
                        // The first document is always added above, so DoMainActivity opens
                        // whenever the reply row exists, with the list serialized to JSON under
                        // "datas".
                        if (dicits!=null&&dicits.size()>0) {
                            Intent intent = new Intent(PhoneticMainActivity.this, DoMainActivity.class);
                            intent.putExtra("datas", JsonUtils.toJson(dicits));
                          startActivity(intent);
                        }
                    }

                }
            }
        }
    };

    /**
     * Main-looper handler used only by the intro button; it reacts to single-word replies and does
     * nothing for an empty result.
     */
    public Handler onewordHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                // 获取单个单词返回
                if (what == AsyncHttpPost.HTTP_FUNC_GETWORDBYID) {
                    JSONArray result = (JSONArray) msg.obj;
                    if (result == null || result.length() <= 0) {
                        return;
                    }
                    // Columns 7 and 8 are the same positions wordHandler stores as videoName and
                    // videoSource.
                    JSONArray jsonArray = result.optJSONArray(0);
                    String fileName = jsonArray.optString(7, "");
                    String sourceUrl = jsonArray.optString(8, "");

                    String url = "";
                    // An empty file name ends handling here, so no activity opens.
                    if (!TextUtils.isEmpty(fileName)) {
                        // 本地已有文件时直接使用，否则走代理地址
                        String cachedPath = MyApplication.cachePath + myuser.pageIndex + "_" + fileName;
                        // With cachePath "/c/", pageIndex 3 and file "v.mp4" the local path is
                        // "/c/3_v.mp4"; an existing file there is passed to YuelanActivity
                        // directly instead of the proxy URL.
                        File cachedFile = new File(cachedPath);
                        if (cachedFile.exists()) {
                            url = cachedPath;
                        } else {
                            // The file name is appended as a query parameter, which assumes sourceUrl
                            // already contains a "?".
                            url = MyApplication.getProxy().getProxyUrl(sourceUrl + "&filename=" + fileName);
                        }
                        // YuelanActivity receives either the local path or the proxied URL under
                        // "yulanvideo".
                        Intent intent1 = new Intent(PhoneticMainActivity.this, YuelanActivity.class);
                        intent1.putExtra("yulanvideo", url);
                        startActivity(intent1);

                    }
                }

            }

        }
    };
}

/*
 * Runs the phonetic-learning home screen. The rows ll1–ll21 are hidden when the stored book is
 * active or the stored book status is "1", and at most one advert from the cached ad list is
 * shown. Requests then run in a chain: the version reply handler asks for the first list, and that
 * list's handler asks for the second, so the two ListViews fill one after the other. Tapping a
 * tagged view fetches the words named in its tag, and wordHandler puts them back in tag order
 * before opening DoMainActivity. The same book/status test decides, in onClick and in both
 * adapters, whether a tap opens content or PayDemoActivity.
 */
package com.quaderel.xxyyzrpd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import lib.base.core.adapter.BaseListAdapter;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import app.model.Document;
import app.model.Options;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.main.DoMainActivity;
import com.alibaba.fastjson.JSONArray;
import app.pay.PayResult;
import app.common.base.util.PrefsStore;
import app.common.base.util.DeviceHelper;
import core.base.app.ui.DialogUtils;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;
import app.common.base.util.ToastUtils;
import com.quaderel.xxyyzrpd.rkl.RklMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 音标识别—主界面
 */
@ContentView(R.layout.activity_phonetic_main)
public class PpMainActivity extends BaseActivity
{
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @ViewInject(R.id.yuanyin_bt)
    private TextView yuanyin_bt;

    @ViewInject(R.id.fuyin_bt)
    private TextView fuyin_bt;
    @ViewInject(R.id.jieshao_bt)
    private TextView jieshao_bt;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.listview2)
    private ListViewForScrollView listview2;
    /**
     * Starts as an empty list in onCreate and is replaced by the List<Options> that wordHandler2
     * receives with what == 4.
     */
    private List<Options> vowelLetters;
    /**
     * Starts as an empty list in onCreate and is replaced by the List<Options> that wordHandler3
     * receives with what == 5.
     */
    private List<Options> tongueTwisters;

    /**
     * onCreate hides all 21 rows ll1–ll21 together when the book is active or the stored status is
     * "1"; otherwise they keep their layout visibility.
     */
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
     * onClick keeps these two panels apart: after either tab is pressed, one is VISIBLE and the
     * other GONE.
     */
    @ViewInject(R.id.yuanyin_ll)
    private LinearLayout yuanyin_ll;
    @ViewInject(R.id.fuyin_ll)
    private LinearLayout fuyin_ll;
    @ViewInject(R.id.rkl_ll)
    private LinearLayout rkl_ll;

    @ViewInject(R.id.ad_iv)
    private ImageView ad_iv;
    /**
     * Shared by the advert image: the image is stretched to fill the view with FIT_XY, and the
     * launcher icon is shown if loading fails.
     */
    private ImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        title_tv.setText("国际音标学习入门");
        vowelLetters = new ArrayList<>();
        tongueTwisters = new ArrayList<>();
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)//加载失败显示的图片
                .build();

        // Parsed from the stored JSON before any request is sent; both adapters read it again each
        // time they bind or handle a click.
        book = JSON.parseObject(PrefsStore.getBook(this), Book.class);
        // Either condition alone is enough to hide the rows, so a status of "1" counts even when
        // the parsed book is not active.
        if (book.isActive() || PrefsStore.getBookStatus(this).equals("1")){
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
        // A null or empty cached string skips the advert block, and ad_iv keeps its layout
        // visibility.
        String adsJson = PrefsStore.getAppAds(this);
        if (adsJson != null && adsJson.length() > 0) {
            final JSONArray adss = JSON.parseArray(adsJson);
            if (adss != null && adss.size() > 0) {
                // Each entry is itself an array. Index 4 decides whether the entry is used, index
                // 0 is appended to the image base path, and index 1 is the URI opened on tap. The
                // break stops at the first entry with a non-empty index 4. For example, if entries
                // 0 and 1 have an empty index 4 and entry 2 has a value, only entry 2 is shown.
                for (int i = 0; i < adss.size(); i++) {
                    if (adss.getJSONArray(i).getString(4) != null && !adss.getJSONArray(i).getString(4).equals("")) {
                        x.image().bind(ad_iv, "http://media.example/upload/ad/" + adss.getJSONArray(i).getString(0), imageOptions, null);
                        ad_iv.setVisibility(View.VISIBLE);
                        // The loop variable changes, so a final copy is needed for the anonymous
                        // listener to capture the chosen entry.
                        final int adIndex = i;
                        ad_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse(adss.getJSONArray(adIndex).getString(1));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });
                        break;
                    }
                }
            }
        }
        // Starts the request chain: versionHandler, then wordHandler2, then wordHandler3.
        AsyncHttpPost.getInstance(versionHandler).version();
    }

    @Override
    protected void setListener()
    {
        super.setListener();
    }
    // Server unit id of the vowel-letters list shown in the first ListView.
    private static final String VOWEL_LETTERS_UNIT = "3149";
    /**
     * For every message it receives, this handler first requests the vowel-letters list and only
     * then checks for a version reply. The lists therefore load whatever the version check
     * returns.
     */
    Handler versionHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            AsyncHttpPost.getInstance(wordHandler2).words2("1", VOWEL_LETTERS_UNIT);
            // Code 16 marks a version reply. An update dialog opens when the returned version
            // code is above the app's.
            if (msg != null && msg.what == AsyncHttpPost.HTTP_API_APPVERSION) {
                final PayResult appVersion = (PayResult) msg.obj;
                // An update dialog appears only when the returned code is strictly greater than
                // the installed version code. In that dialog getOrderNo supplies the message text
                // and getPayUrl the link the button opens.
                if (appVersion != null && appVersion.getCode() > DeviceHelper.getVersionCode(PpMainActivity.this, getPackageName())) {

                    DialogUtils.createDialog(PpMainActivity.this, "新版本更新内容", appVersion.getOrderNo(), null, "马上更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "马上更新" button opens the returned URL in an external viewer and
                            // then dismisses the dialog.
                            Uri uri = Uri.parse(appVersion.getPayUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }, null, null, null, null, false, false).show();
                }
            }
        }
    };
    private Book book;

    /**
     * The three tab buttons switch panels or open YuelanActivity. Every other view routed here
     * must carry a String tag of the form prefix_id1_id2…; element 0 is dropped and the rest are
     * comma-joined. For example, the tag "w_101_102_103" gives ids ["w","101","102","103"] and
     * joinedIds "101,102,103".
     */
    public void onClick(View view)
    {
        if (view.getId() == R.id.yuanyin_bt || view.getId() == R.id.fuyin_bt || view.getId() == R.id.jieshao_bt) {
            switch (view.getId()) {
                case R.id.yuanyin_bt:

                    yuanyin_ll.setVisibility(View.VISIBLE);
                    fuyin_ll.setVisibility(View.GONE);
                    fuyin_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                    jieshao_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                    yuanyin_bt.setBackgroundResource(R.drawable.ripple_bt_bg);
                    break;
                case R.id.fuyin_bt:
                    fuyin_ll.setVisibility(View.VISIBLE);
                    yuanyin_ll.setVisibility(View.GONE);
                    yuanyin_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                    jieshao_bt.setBackgroundResource(R.drawable.ripple_bt2_bg);
                    fuyin_bt.setBackgroundResource(R.drawable.ripple_bt_bg);
                    break;
                case R.id.jieshao_bt:
                    startActivity(new Intent(this, YuelanActivity.class));
                    break;
            }
        } else {
            // The split result is kept in a field because wordHandler reads it later to order the
            // reply. A tag with no underscore leaves joinedIds empty.
            ids = ((String) view.getTag()).split("_");
            String joinedIds = "";
            for (int i = 1; i < ids.length; i++) {
                if (i == 1)
                    joinedIds = ids[i];
                else
                    joinedIds = joinedIds + "," + ids[i];
            }
            // With status "1", every tagged view fetches its words. Otherwise only the six listed
            // view ids fetch, and every other view opens the payment screen.
            if (PrefsStore.getBookStatus(this).equals("1")) {
                AsyncHttpPost.getInstance(wordHandler).getword("51", joinedIds);
            } else {
                if (view.getId() == R.id.tv_50435 ||
                        view.getId() == R.id.tv_50436 ||
                        view.getId() == R.id.tv_50437 ||
                        view.getId() == R.id.tv_50444 ||
                        view.getId() == R.id.tv_50445 ||
                        view.getId() == R.id.tv_50446)
                    AsyncHttpPost.getInstance(wordHandler).getword("51", joinedIds);
                else
                    startActivity(new Intent(this, PayDemoActivity.class));
            }
        }
    }

    private String[] ids;
    /**
     * The request for the second list is sent before this reply is checked. The second list
     * therefore loads even when the first reply is empty or has another code.
     */
    Handler wordHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AsyncHttpPost.getInstance(wordHandler3).words3("1", "3150");
            if (msg != null && msg.what == 4) {
                vowelLetters = (List<Options>) msg.obj;
                if (vowelLetters != null && vowelLetters.size() > 0) {
                    // A new adapter is built for each successful reply, so the list shows only the
                    // latest items.
                    listViewAdapter = new ListViewAdapter(PpMainActivity.this, vowelLetters);
                    listview.setAdapter(listViewAdapter);
                } else {
                    ToastUtils.show("未获取到内容！");
                }
            } else {
                ToastUtils.show("未获取到内容！");
            }
        }
    };
    /**
     * End of the request chain. An empty list or any code other than 5 only shows a toast and
     * leaves listview2 unchanged.
     */
    Handler wordHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 5) {
                tongueTwisters = (List<Options>) msg.obj;
                if (tongueTwisters != null && tongueTwisters.size() > 0) {
                    listViewAdapter2 = new ListViewAdapter2(PpMainActivity.this, tongueTwisters);
                    listview2.setAdapter(listViewAdapter2);
                } else {
                    ToastUtils.show("未获取到内容！");
                }
            } else {
                ToastUtils.show("未获取到内容！");
            }
        }
    };
    /**
     * Kept as fields and replaced whenever the matching handler receives a non-empty list.
     */
    private ListViewAdapter listViewAdapter;
    private ListViewAdapter2 listViewAdapter2;

    /**
     * Handles replies to getword from onClick. It reads the ids field set by the most recent tap,
     * so the reply is matched against that tap's tag.
     */
    Handler wordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == AsyncHttpPost.HTTP_API_WORDLIST) {
                List<Document> words = (List<Document>) msg.obj;
                List<Document> orderedWords = new ArrayList<>();
                if (words != null && words.size() > 0) {
                    // A single word is passed on as is, with no footer matching.
                    if(words.size() == 1){
                        orderedWords = words;
                    }else{
                        // reorder the returned words to match the order of ids in the tag
                        for (int i = 1; i < ids.length; i++) {
                            for (int j = 0; j < words.size(); j++) {
                                if (words.get(j).getFooter().equals(ids[i])) {
                                    orderedWords.add(words.get(j));
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(PpMainActivity.this, DoMainActivity.class);
                    // The ordered list is passed to DoMainActivity as a JSON string under "datas".
                    intent.putExtra("datas", JSON.toJSONString(orderedWords));
                    startActivity(intent);
                } else {
                    ToastUtils.show("未获取到内容！");
                }
            }
        }
    };

    @Override
    protected void initImmersionBar() {
        // Treats the toolbar as the title bar so it sits below the status bar, and lets the layout
        // adjust when the keyboard opens.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Time of the last back press that showed the toast. Its start value of 0 makes the first
     * press always show the toast.
     */
    private long firstTime = 0;
    @Override
    public void onBackPressed()
    {
        long secondTime = System.currentTimeMillis();
        // For example, presses at 5000 ms and 5600 ms differ by 600, so all activities finish.
        // Presses at 5000 ms and 6200 ms differ by 1200, so the toast shows again and firstTime
        // becomes 6200.
        if (secondTime - firstTime > 1000) {
            ToastUtils.show("再按一次退出客户端");
            firstTime = secondTime;
        } else {
            MyApplication.getInstance().finishAllActivities();
        }
    }

    /**
     * This adapter binds Options items for the first list and opens the video player titled "元音字母".
     */
    private class ListViewAdapter extends BaseListAdapter {

        public ListViewAdapter(Context context, List<Options> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused through the holder stored in the view tag,
            // which avoids repeated findViewById calls.
            TextViewTag viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_play_item, null);
                TextView textView = convertView.findViewById(R.id.tv);
                LinearLayout ll = convertView.findViewById(R.id.ll);
                LinearLayout lock_ll = convertView.findViewById(R.id.lock_ll);
                viewHolder = new TextViewTag(textView, ll, lock_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TextViewTag) convertView.getTag();
            }
            Options word = (Options) dataList.get(position);
            viewHolder.textView.setText(word.getTitle());
            // Item 0 is always open. Any other item shows the lock unless the book is active or
            // the status is "1". The test runs on every bind, so a change in status appears the
            // next time rows are bound.
            if (!book.isActive() && !PrefsStore.getBookStatus(PpMainActivity.this).equals("1") && position != 0)
                viewHolder.lock_ll.setVisibility(View.VISIBLE);
            else
                viewHolder.lock_ll.setVisibility(View.GONE);
            // The listener is set again on every bind, so a reused row captures the position it
            // now shows and not an earlier one.
            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!book.isActive() && !PrefsStore.getBookStatus(PpMainActivity.this).equals("1") && position != 0) {
                        Intent intent = new Intent(PpMainActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PpMainActivity.this, RklMainActivity.class);
                        intent.putExtra("title", "元音字母");
                        // The whole list and the tapped index go to RklMainActivity, so it can
                        // start at the chosen item.
                        intent.putExtra("datas", JSON.toJSONString(dataList));
                        intent.putExtra("index_", position);
                        startActivity(intent);
                    }
                }
            });
            return convertView;

        }

        @Override
        public long getItemId(int i) {
            // The item id is the position itself; no id is read from the data.
            return i;
        }
    }

    /**
     * Holds the title text, the clickable row and the lock overlay of one reused row of
     * ListViewAdapter.
     */
    private class TextViewTag {
        public LinearLayout ll;
        public LinearLayout lock_ll;

        public TextView textView;

        public TextViewTag(TextView textView, LinearLayout ll, LinearLayout lock_ll) {
            this.textView = textView;
            this.ll = ll;
            this.lock_ll = lock_ll;
        }
    }

    /**
     * Works the same way as ListViewAdapter: the same row layout, the same lock rule with item 0
     * open, and the same hand-off to RklMainActivity. It differs only in the title extra "绕口令".
     */
    private class ListViewAdapter2 extends BaseListAdapter {

        public ListViewAdapter2(Context context, List<Options> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Uses TextViewTag2 so the holder type matches the one stored by this adapter when it
            // inflated the row.
            TextViewTag2 viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_play_item, null);
                TextView textView = convertView.findViewById(R.id.tv);
                LinearLayout ll = convertView.findViewById(R.id.ll);
                LinearLayout lock_ll = convertView.findViewById(R.id.lock_ll);
                viewHolder = new TextViewTag2(textView, ll, lock_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TextViewTag2) convertView.getTag();
            }
            Options word = (Options) dataList.get(position);
            viewHolder.textView.setText(word.getTitle());
            if (!book.isActive() && !PrefsStore.getBookStatus(PpMainActivity.this).equals("1") && position != 0)
                viewHolder.lock_ll.setVisibility(View.VISIBLE);
            else
                viewHolder.lock_ll.setVisibility(View.GONE);
            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checks access again at tap time instead of trusting the lock state from
                    // bind, so a locked row leads to PayDemoActivity.
                    if (!book.isActive() && !PrefsStore.getBookStatus(PpMainActivity.this).equals("1") && position != 0) {
                        Intent intent = new Intent(PpMainActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(PpMainActivity.this, RklMainActivity.class);
                        intent.putExtra("title", "绕口令");
                        intent.putExtra("datas", JSON.toJSONString(dataList));
                        intent.putExtra("index_", position);
                        startActivity(intent);
                    }

                }
            });
            return convertView;

        }

        @Override
        public long getItemId(int i) {
            // As in the first adapter, the position doubles as the item id.
            return i;
        }
    }

    /**
     * Has the same three views as TextViewTag; it is the holder for rows built by
     * ListViewAdapter2.
     */
    private class TextViewTag2 {
        public LinearLayout ll;
        public LinearLayout lock_ll;

        public TextView textView;

        public TextViewTag2(TextView textView, LinearLayout ll, LinearLayout lock_ll) {
            this.lock_ll = lock_ll;
            this.textView = textView;
            this.ll = ll;
        }
    }
}

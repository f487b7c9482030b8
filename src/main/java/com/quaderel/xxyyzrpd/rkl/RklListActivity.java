/*
 * Fetches a list of tongue-twister entries over HTTP and shows them in a list in which rows may be
 * locked. onCreate loads the stored book and sends one of two requests, with wordHandler3 as the
 * callback. The handler runs on the main looper, turns the reply into Options items held in words3
 * and attaches a BigAdapter. Each row's lock icon and tap target depend on the book's active flag,
 * the stored book status, the row position and myuser.autoScroll. An unlocked tap opens
 * RklMainActivity with the whole list serialized to JSON and the tapped index.
 */
package com.quaderel.xxyyzrpd.rkl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ApiClient;
import app.model.Options;
import app.common.base.util.PrefsStore;
import lib.base.core.adapter.BaseListAdapter;
import app.common.base.util.ToastUtils;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The ContentView annotation names the layout, and each ViewInject field names the view id it is
 * bound to.
 */
@ContentView(R.layout.activity_rkl_list)
public class RklListActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.listview2)
    private ListViewForScrollView listview2;
    /**
     * Read from preferences in onCreate. The adapter reads its active flag on every row it draws
     * and every tap, so it must be set before a reply reaches the handler.
     */
    private Book book;
    /**
     * Current rows. Set to an empty list in onCreate and replaced by each handled reply before the
     * adapter is rebuilt.
     */
    private List<Options> words3;

    /**
     * Runs on the main thread, so it can touch listview2 directly. Code 5 carries a ready
     * List<Options> and HTTP_FUNC_WORDLIST carries a JSONArray of rows. Any other code leaves
     * words3 unchanged but still falls through to the empty check below.
     */
    public Handler wordHandler3 = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                if(msg.what == 5){//列表直接返回
                    words3 = (List<Options>) msg.obj;
                }else if(msg.what == AsyncHttpPost.HTTP_FUNC_WORDLIST){//返回 JSON 数组，逐行解析
                    // A null array also leaves words3 as it was, so with the empty list from
                    // onCreate the toast is shown.
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if(jsonArray!=null){
                        words3 = new ArrayList<>();
                        for(int i=0;i<jsonArray.length();i++){
                            Options item = new Options();

                            // Each row is a positional array, and optInt and optString fall back
                            // to 0 or "". For example, a row of only two elements still yields an
                            // item, with empty strings for indices 2 to 24.
                            JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                            int id = jsonArray1.optInt(0,0);
                            String title = jsonArray1.optString(1,"");
                            String owner = jsonArray1.optString(2,"");
                            String color = jsonArray1.optString(3,"");
                            String priority = jsonArray1.optString(4,"");
                            String mode = jsonArray1.optString(5,"");
                            String height = jsonArray1.optString(6,"");
                            String level = jsonArray1.optString(7,"");
                            String url = jsonArray1.optString(8,"");
                            String description = jsonArray1.optString(9,"");
                            String depth = jsonArray1.optString(10,"");
                            String created_at = jsonArray1.optString(11,"");
                            String description_word = jsonArray1.optString(12,"");
                            String description_course = jsonArray1.optString(13,"");
                            String description_pdf = jsonArray1.optString(14,"");
                            String description_page = jsonArray1.optString(15,"");
                            String description_translate = jsonArray1.optString(16,"");
                            String sync_id = jsonArray1.optString(17,"");
                            String courseCode = jsonArray1.optString(18,"");
                            String images = jsonArray1.optString(19,"");
                            String source = jsonArray1.optString(20,"");
                            String cost = jsonArray1.optString(21,"");
                            String lesson = jsonArray1.optString(22,"");
                            String category_id = jsonArray1.optString(23,"");
                            String video_length = jsonArray1.optString(24,"");

                            // Mode holds the current user id, and size holds the same code "13566"
                            // that the logged-out request passes to getWordList.
                            item.setMode(myuser.pageIndex+"");
                            item.setSize("13566");
                            item.setTitle(title);
                            item.setOwner(owner);
                            item.setColor(color);
                            item.setPriority(priority);
                            item.setHeight(height);
                            item.setLevel(height);
                            item.setUrl(url);
                            // label takes the column at index 9, while the description setter
                            // takes index 12, so the two fields hold different columns.
                            item.label = description;
                            item.setDescription(description_word);
                            // Every parsed item starts with status "0", whatever the row contains.
                            item.setStatus("0");
                            item.setDepth(depth);

                            words3.add(item);
                        }

                    }
                }


                // A fresh adapter is built on each non-empty reply. An empty or missing list keeps
                // the previous adapter and only shows the toast.
                if(words3!=null&&words3.size()>0){
                    BigAdapter cAdapter = new BigAdapter(RklListActivity.this,words3);
                    listview2.setAdapter(cAdapter);
                }else{
                    ToastUtils.show("未获取到内容！");
                }

            }

        }
    };

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        // Binds the title bar to the toolbar view and asks for dark status-bar icons. init()
        // applies these settings, so it stays last.
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("绕口令");
        words3 = new ArrayList<>();
        book = JsonUtils.parseObject(PrefsStore.getBook(this),Book.class);
        // The flag picks which of the two requests fills the list, and both report through
        // wordHandler3.
        if(myuser.nightMode){
            ApiClient.getInstance(wordHandler3).getWordsUnit("1" , "3150");
        }else{
            ApiClient.getInstance(wordHandler3).getWordList("13566",0);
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
    }


    /**
     * Binds Options rows to video_play_item views and keeps a ViewHolder in each view's tag so
     * recycled rows skip the lookups.
     */
    public class BigAdapter extends BaseListAdapter<Options> {

        public BigAdapter(Context context, List<Options> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder wordHodler;
            // Only a newly inflated view is searched for its children; a recycled view brings its
            // holder in its tag.
            if(view == null){
                view = inflater.inflate(R.layout.video_play_item,viewGroup,false);
                TextView tv = view.findViewById(R.id.tv);
                LinearLayout ll = view.findViewById(R.id.ll);
                LinearLayout lock_ll = view.findViewById(R.id.lock_ll);

                wordHodler = new ViewHolder(tv,ll,lock_ll);
                view.setTag(wordHodler);
            }else{
                wordHodler = (ViewHolder) view.getTag();
            }
            Options item = dataList.get(position);
            wordHodler.titleView.setText(item.getTitle());
            // Unlock rule for the lock icon: an active book, a stored book status of "1", the
            // first row, or myuser.autoScroll. It must stay the exact inverse of the click check
            // below, or a row could show as unlocked yet open the payment screen.
            if (book.isActive() || PrefsStore.getBookStatus(RklListActivity.this).equals("1") || position == 0 || myuser.autoScroll) {//已解锁，隐藏锁图标
                wordHodler.lockLayout.setVisibility(View.GONE);
            }else{
                wordHodler.lockLayout.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so a recycled view opens the position it
            // currently shows.
            wordHodler.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Example: with an inactive book, a stored status of "0" and autoScroll off,
                    // position 0 opens RklMainActivity, while position 3 opens PayDemoActivity
                    // with no extras.
                    if(!book.isActive() &&!PrefsStore.getBookStatus(RklListActivity.this).equals("1") && position!=0&&!myuser.autoScroll){
                        intent = new Intent(RklListActivity.this, PayDemoActivity.class);
                    }else{
                        intent = new Intent(RklListActivity.this, RklMainActivity.class);
                        intent.putExtra("title","绕口令");
                        // The whole list goes with index_ so the next screen can start at the
                        // tapped row; a tap on position 2 sends all rows and index 2.
                        intent.putExtra("datas",JsonUtils.toJson(dataList));
                        intent.putExtra("index_",position);
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Holds the title, the clickable row layout and the lock layout, found once for each inflated
     * view.
     */
    public static class ViewHolder{
        public TextView titleView;
        public LinearLayout layout;
        public LinearLayout lockLayout;

        public ViewHolder(TextView tv, LinearLayout ll, LinearLayout lock_ll) {
            this.lockLayout = lock_ll;
            this.titleView = tv;
            this.layout = ll;
        }
    }
}

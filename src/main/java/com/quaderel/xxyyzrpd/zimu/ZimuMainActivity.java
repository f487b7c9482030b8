package com.quaderel.xxyyzrpd.zimu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.alipay.PayDemoActivity;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.pindu.PinduListActivity;
import com.quaderel.xxyyzrpd.pindu.PinduMainActivity;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.util.ArrayList;

import lib.base.core.adapter.BaseListAdapter;
import app.model.Config;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Letters tile: lists the units MainActivity saved in PrefsStore, like PinduListActivity.
 */
@ContentView(R.layout.activity_zrpd_list)
public class ZimuMainActivity extends BaseActivity {

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBarHelper = ImmersionBarHelper.with(this);
        immersionBarHelper.titleBar(R.id.toolbar);
        immersionBarHelper.statusBarDarkFont(true);
        immersionBarHelper.init();
    }

    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;

    @ViewInject(R.id.listview)
    private ListViewForScrollView listView;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    private Book book;

    public class ZimuListAdapter extends BaseListAdapter<Config> {
        public ZimuListAdapter(Context context, ArrayList<Config> list) {
            super(context, list);
        }

        /**
         * position and config are final so the click listener can use them. Each bind replaces the
         * listener, so a recycled row opens its current unit.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Reuses PinduListActivity's holder, so video_play_item must contain tv, ll and
            // lock_ll.
            PinduListActivity.PinduListViewHolder holder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.video_play_item, viewGroup, false);
                holder = new PinduListActivity.PinduListViewHolder(view.findViewById(R.id.tv),
                        view.findViewById(R.id.ll), view.findViewById(R.id.lock_ll));
                view.setTag(holder);
            } else {
                holder = (PinduListActivity.PinduListViewHolder) view.getTag();
            }
            final Config config = dataList.get(position);
            holder.titleView.setText(config.getTitle());
            // only the first unit is free unless the book or the user is unlocked
            holder.lockLayout.setVisibility(isFree(position) ? View.GONE : View.VISIBLE);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // A locked unit opens PayDemoActivity with no extras. A free one opens
                    // PinduMainActivity with the title as name and the subtitle as unit_id.
                    if (!isFree(position)) {
                        intent = new Intent(ZimuMainActivity.this, PayDemoActivity.class);
                    } else {
                        intent = new Intent(ZimuMainActivity.this, PinduMainActivity.class);
                        intent.putExtra("name", config.getTitle());
                        intent.putExtra("unit_id", config.getSubtitle());
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Free if the book is active, the stored book status is "1", the row is the first, or
     * myuser.autoScroll is set. book must already be parsed and the stored status must not be
     * null.
     */
    private boolean isFree(int position) {
        return book.isActive() || PrefsStore.getBookStatus(this).equals("1")
                || position == 0 || myuser.autoScroll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("英文字母");
        // Parsed before the adapter is set, because isFree reads book for every row.
        book = JsonUtils.parseObject(PrefsStore.getBook(this), Book.class);
        ArrayList<Config> list = JsonUtils.parseArray(PrefsStore.getUnits(this), Config.class);
        // A null or empty unit list sets no adapter, so the screen shows no rows.
        if (list != null && list.size() > 0) {
            listView.setAdapter(new ZimuListAdapter(this, list));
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
}

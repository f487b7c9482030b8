/*
 * Lists the units of the phonics book so the user can pick one to open. onCreate parses the stored
 * book and unit list, drops the last unit and binds the rest to PinduListAdapter. For each row the
 * adapter shows a lock overlay when the unit is gated. A tap opens either the payment screen or
 * PinduMainActivity for that unit. The adapter repeats the same unlock test in two places, so the
 * overlay and the tap always agree.
 */
package com.quaderel.xxyyzrpd.pindu;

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
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.util.ArrayList;

import lib.base.core.adapter.BaseListAdapter;
import app.model.Config;
import app.common.base.util.PrefsStore;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zrpd_list)
public class PinduListActivity extends BaseActivity {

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
    /**
     * Parsed in onCreate before the adapter is attached, because the adapter reads it in every
     * getView and click.
     */
    private Book book;

    /**
     * Caches the row's three child views in the row's tag, so recycled rows skip repeated
     * findViewById lookups.
     */
    public static class PinduListViewHolder {
        public LinearLayout contentLayout;
        public LinearLayout lockLayout;
        public TextView titleView;

        public PinduListViewHolder(TextView tv, LinearLayout ll, LinearLayout lock) {
            lockLayout = lock;
            titleView = tv;
            contentLayout = ll;
        }
    }

    /**
     * Binds each Config to a row: title text, lock overlay visibility and a click target that
     * depends on the same unlock rules.
     */
    public class PinduListAdapter extends BaseListAdapter<Config> {
        public PinduListAdapter(Context context, ArrayList<Config> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since Config rows carry no id of their own here.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            PinduListViewHolder pinduListViewHolder;
            // A new row is inflated and tagged only when the list has no recycled view to offer;
            // otherwise the tagged holder is reused.
            if (view == null) {
                view = this.inflater.inflate(R.layout.video_play_item, viewGroup, false);
                TextView nameView = view.findViewById(R.id.tv);
                LinearLayout contentLayout = view.findViewById(R.id.ll);
                LinearLayout lock_layout = view.findViewById(R.id.lock_ll);
                pinduListViewHolder = new PinduListViewHolder(nameView, contentLayout, lock_layout);
                view.setTag(pinduListViewHolder);
            } else {
                pinduListViewHolder = (PinduListViewHolder) view.getTag();
            }
            final Config config = dataList.get(position);
            pinduListViewHolder.titleView.setText(config.getTitle());
            // only the first unit is free unless the book or the user is unlocked
            if (book.isActive() ||
                    PrefsStore.getBookStatus(PinduListActivity.this).equals("1")
                    || position == 0 || myuser.autoScroll) {
                // For example, at position 2 with an inactive book, a stored status other than "1"
                // and autoScroll false, every test fails and the lock overlay shows; position 0
                // always takes this branch.
                pinduListViewHolder.lockLayout.setVisibility(View.GONE);
            } else {
                pinduListViewHolder.lockLayout.setVisibility(View.VISIBLE);
            }
            pinduListViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // This test is the exact negation of the visibility test above, so a row
                    // showing the lock opens the payment screen and an unlocked row opens the
                    // unit.
                    if (!book.isActive() &&
                            !PrefsStore.getBookStatus(PinduListActivity.this).equals("1")
                            && position != 0 && !myuser.autoScroll) {
                        intent = new Intent(PinduListActivity.this, PayDemoActivity.class);
                    } else {
                        intent = new Intent(PinduListActivity.this, PinduMainActivity.class);
                        // PinduMainActivity reads these extras back under "name" and "unit_id";
                        // the Config subtitle is what carries the unit id.
                        intent.putExtra("name", config.getTitle());
                        intent.putExtra("unit_id", config.getSubtitle());
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("自然拼读");
        // Read fresh from stored JSON each time the activity is created, so a change to the stored
        // book shows after reopening.
        book = JsonUtils.
                parseObject(PrefsStore.getBook(this), Book.class);
        String configlist = PrefsStore.getUnits(this);
        // An empty stored string skips parsing, and the list stays without an adapter.
        if (configlist.length() > 0) {
            ArrayList<Config> list = (ArrayList<Config>) JsonUtils.
                    parseArray(configlist, Config.class);
            if (list != null && list.size() > 0) {
                // Drops the final parsed unit before display; for example, five parsed units show
                // as four rows.
                list.remove(list.size() - 1);
                PinduListAdapter adapter = new PinduListAdapter(this, list);
                listView.setAdapter(adapter);
            }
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

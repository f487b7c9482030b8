package com.quaderel.xxyyzrpd.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;

import java.util.ArrayList;

import app.common.base.util.PrefsStore;
import app.network.api.ApiClient;
import app.pay.PaymentInfo;
import app.ui.bar.ImmersionBarHelper;
import lib.base.core.adapter.BaseListAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
  我的订单
 */
@ContentView(R.layout.activity_user_order)
public class UserOrderActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.listview)
    private ListView listview;

    @ViewInject(R.id.empty_tv)
    private TextView empty_tv;

    private OrderAdapter orderAdapter;

    /**
     * 接收订单列表
     */
    public Handler orderHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread (main looper), so it may touch the views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            // HTTP_API_ORDERHIS carries the order list in obj. Its negative is the failure code,
            // which only shows the empty text. Any other code is ignored.
            switch (msg.what) {
                case AsyncHttpPost.HTTP_API_ORDERHIS:
                    // Unchecked cast: obj must be an ArrayList of PaymentInfo or null, or this
                    // throws ClassCastException.
                    ArrayList<PaymentInfo> orders = (ArrayList<PaymentInfo>) msg.obj;
                    // A null or empty list shows the empty text and leaves any earlier adapter in
                    // place.
                    if (orders != null && orders.size() > 0) {
                        // A new adapter per reply replaces the shown list rather than adding to
                        // it.
                        orderAdapter = new OrderAdapter(UserOrderActivity.this, orders);
                        listview.setAdapter(orderAdapter);
                        empty_tv.setVisibility(View.GONE);
                    } else {
                        empty_tv.setVisibility(View.VISIBLE);
                    }
                    break;
                case -AsyncHttpPost.HTTP_API_ORDERHIS:
                    empty_tv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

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
        title_tv.setText("我的订单");
        // Hidden until a reply arrives, so the empty text does not show while the request is still
        // running.
        empty_tv.setVisibility(View.GONE);

        // The stored user id selects the orders. The reply comes back to orderHandler.
        ApiClient.getInstance(orderHandler).getMyOrder(PrefsStore.getUserId(this));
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
     * 订单列表Adapter
     */
    public class OrderAdapter extends BaseListAdapter<PaymentInfo> {

        public OrderAdapter(Context c, ArrayList<PaymentInfo> items) {
            super(c, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflate and look up the row views once, then reuse them through the tag on recycled
            // rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_order, parent, false);
                holder = new ViewHolder();
                holder.payTypeView = convertView.findViewById(R.id.tvPayType);
                holder.tradeNoView = convertView.findViewById(R.id.tvTradeNo);
                holder.remarkView = convertView.findViewById(R.id.tvRemark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PaymentInfo item = dataList.get(position);
            holder.payTypeView.setText(item.getPayTypeName());
            // A null trade number leaves just the label. A null remark shows blank. The pay type
            // name is passed as it is.
            holder.tradeNoView.setText("订单号：" + (item.getTradeNo() == null ? "" : item.getTradeNo()));
            holder.remarkView.setText(item.getRemark() == null ? "" : item.getRemark());

            return convertView;
        }
    }

    public static class ViewHolder {
        public TextView payTypeView;
        public TextView tradeNoView;
        public TextView remarkView;
    }
}

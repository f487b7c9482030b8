/*
 * Builds the user center screen: a header with the launcher icon and a name built from myuser
 * fields, a menu list whose entries depend on myuser.autoScroll, and a second list showing either
 * a locally saved QR image or share entries from the server. When myuser.nightMode is set,
 * initData requests extra menu items through appsHandler, and that handler then requests share
 * entries through appShareHandler. Both handlers append to or replace the adapters that initData
 * created, so initData must run before either reply arrives. Tapping a menu row opens an activity,
 * opens a URI, opens a signed download link or sends a WeChat share.
 */
package com.quaderel.xxyyzrpd.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib.qrcode.encoder.QrCodeUtils;

import app.common.base.util.PrefsStore;
import app.common.base.util.DeviceHelper;
import core.base.app.ui.DialogUtils;
import base.reader.core.Defaults;
import app.model.Label;
import app.pay.MenuItem;
import app.pay.ApiResponse;
import app.network.api.ApiClient;
import lib.base.core.adapter.BaseListAdapter;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
  个人中心
 */
@ContentView(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;

    @ViewInject(R.id.listview2)
    public ListViewForScrollView listview2;

    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;

    @ViewInject(R.id.name_tv)
    private TextView name_tv;

    @ViewInject(R.id.logout_bt)
    private Button logout_bt;

    @ViewInject(R.id.useroff_bt)
    private Button useroff_bt;

    @ViewInject(R.id.version_tv)
    private TextView version_tv;

    /**
     * Backing list for listViewAdapter; initData fills it and appsHandler appends server items to
     * the same instance, so it must not be replaced after the adapter is built.
     */
    private ArrayList<MenuItem> UserCenterItems;
    private MenuAdapter listViewAdapter;

    /**
     * imageOptions rounds corners; imageOptions2 only scales, and AppShareAdapter uses it for
     * remote icons.
     */
    private ImageOptions imageOptions, imageOptions2;

    /**
     * Fills the header and both lists; nothing is built when myuser.pageIndex is zero or negative,
     * and then no server request is made either.
     */
    @Override
    public void initData() {
        super.initData();

        //获取用户资料
        if (myuser.pageIndex > 0) {
            // Everything below depends on myuser.pageIndex being positive.
            logo_iv.setImageResource(R.mipmap.ic_launcher);

            // For example pageIndex 5 and curBook 3 give the name "A5-B3".
            String userName = "A" + myuser.pageIndex + "-B" + myuser.curBook;
            name_tv.setText(userName);

            // With autoScroll false the list holds nine items in this order; with autoScroll true
            // only the four fixed items from "用户服务协议" to "清除缓存" remain.
            UserCenterItems = new ArrayList<MenuItem>();
            // Items that carry an activity class name in value are opened by reflection in
            // MenuAdapter's click handler.
            if (!myuser.autoScroll) {
                MenuItem item12 = new MenuItem();
                item12.setTitle("APP激活");
                item12.setDesc("");
                item12.setValue("com.quaderel.xxyyzrpd.alipay.PayDemoActivity");
                UserCenterItems.add(item12);

                MenuItem item1 = new MenuItem();
                item1.setTitle("我的订单");
                item1.setDesc("");
                item1.setValue("com.quaderel.xxyyzrpd.user.UserOrderActivity");
                UserCenterItems.add(item1);

                MenuItem item13 = new MenuItem();
                item13.setTitle("重新登录");
                item13.setDesc("");
                item13.setValue("com.quaderel.xxyyzrpd.user.ReloginActivity");
                UserCenterItems.add(item13);
            }

            MenuItem item2 = new MenuItem();
            item2.setTitle("用户服务协议");
            item2.setDesc("");
            item2.setValue("com.quaderel.xxyyzrpd.user.UserXieyiActivity");
            UserCenterItems.add(item2);

            MenuItem item3 = new MenuItem();
            item3.setTitle("用户隐私政策");
            item3.setDesc("");
            item3.setValue("com.quaderel.xxyyzrpd.user.UserYinsiActivity");
            UserCenterItems.add(item3);

            MenuItem item4 = new MenuItem();
            item4.setTitle("联系我们");
            item4.setDesc("");
            item4.setValue("com.quaderel.xxyyzrpd.user.ContactUsActivity");
            UserCenterItems.add(item4);

            MenuItem item5 = new MenuItem();
            item5.setTitle("清除缓存");
            item5.setDesc("");
            item5.setValue("com.quaderel.xxyyzrpd.set.ClearActivity");
            UserCenterItems.add(item5);

            // No value is set, so the click handler falls through to its title check for "下载更新".
            if (!myuser.autoScroll) {
                MenuItem item7 = new MenuItem();
                item7.setTitle("下载更新");
                item7.setDesc("");
                UserCenterItems.add(item7);
            }

            // Also has no value; handled by the "推荐给朋友" title branch.
            if (!myuser.autoScroll) {
                MenuItem item6 = new MenuItem();
                item6.setTitle("推荐给朋友");
                item6.setDesc("");
                UserCenterItems.add(item6);
            }

            // The adapter holds UserCenterItems itself, so later addAll calls show up after
            // notifyDataSetChanged.
            listViewAdapter = new MenuAdapter(UserCenterActivity.this, UserCenterItems);
            listview.setAdapter(listViewAdapter);

            //从接口获取更多菜单项
            if (myuser.nightMode) {
                // The reply comes back on appsHandler, which then chains the share request;
                // listview2 stays empty until appShareHandler answers with a non-empty list.
                ApiClient.getInstance(appsHandler).requestAppInfo();
            }
            //本地生成二维码作为推荐项
            else if (!myuser.autoScroll) {
                // Without nightMode the second list gets one local entry whose icon is the QR file
                // written below, and nothing is fetched from the server.
                ArrayList<Label> items = new ArrayList<Label>();

                Label label = new Label();
                label.setAlias(getString(R.string.app_name) + "App");
                label.setName("");

                try {
                    // The same path is read back by AppShareAdapter.getView, so the two must stay
                    // in sync.
                    String path = MyApplication.getInstance().getFilesDir() + "/img_appqcode.jpg";
                    File qrFile = new File(path);
                    // The image is generated only once; an existing file, even one from an earlier
                    // failed write, is reused as is.
                    if (!qrFile.exists()) {
                        if (qrFile.createNewFile()) {
                            // Encodes a fixed link at size 300 in black, passing the launcher icon
                            // bitmap as the last argument.
                            Bitmap bm_qrcode = QrCodeUtils.createQrCode("https://app.example/Ufiles/wxlink?appid=com.quaderel.xxyyzrpd&source=com.quaderel.xxyyzrpd",
                                    300,
                                    Color.BLACK,
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

                            // JPEG at quality 100; the stream is flushed and closed by hand, so an
                            // exception in compress leaves it open.
                            FileOutputStream out = new FileOutputStream(qrFile); //将图片写入输出流中
                            bm_qrcode.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    // An IOException is only printed; the label is still added and the icon shows
                    // whatever decodeFile can read.
                    e.printStackTrace();
                }

                // The label name is empty; only the alias is shown, as the title.
                items.add(label);
                AppShareAdapter adapter3 = new AppShareAdapter(UserCenterActivity.this, items);
                listview2.setAdapter(adapter3);
            }
        }
    }


    /**
     * Uses the toolbar as the title bar so content is placed below the status bar.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    /**
     * Runs after the base activity has injected the views, so the injected fields are usable here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        back_ll.setVisibility(View.VISIBLE);

        title_tv.setText("个人中心");

        // Corner radius is 20 dp converted to pixels; a failed load shows the launcher icon.
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(20))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        imageOptions2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // Shows the fixed package name and version, for example "版本：com.quaderel.xxyyzrpd
        // V1.7.11".
        version_tv.setText(String.format(Locale.getDefault(), "版本：%s  V%s", "com.quaderel.xxyyzrpd", "1.7.11"));
    }

    /**
     * Wires the back, logout and account removal buttons; both removal and logout ask for
     * confirmation first.
     */
    @Override
    public void setListener() {
        super.setListener();

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logout_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and then exits the whole app through the
                // application object; cancelling only dismisses.
                DialogUtils.createDialog(UserCenterActivity.this, "退出App", "确定要退出吗", null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        MyApplication.getInstance().exitApp();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null, true, true).show();
            }
        });

        useroff_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears every stored preference and exits one second later.
                DialogUtils.createDialog(UserCenterActivity.this, "注销账号", "将删除用户所有信息及学习激活记录等，并退出应用，确定要注销账号吗", null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Clearing happens before exit is scheduled, so the data is gone even if
                        // the app stays open.
                        PrefsStore.clearAll(MyApplication.getInstance());

                        // The Handler binds to the calling thread's looper, which is the main
                        // thread for a click callback.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.getInstance().exitApp();
                            }
                        }, 1000);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null, true, true).show();
            }
        });

    }

    /**
     * 接收菜单项，之后请求推荐列表
     */
    public Handler appsHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may touch the adapter directly.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case AsyncHttpPost.HTTP_API_APPSTATUS:
                        ApiResponse apiResponse = (ApiResponse) msg.obj;
                        if (apiResponse != null) {
                            // Backslashes are stripped from the body before parsing, so escaped
                            // quotes such as \" become plain quotes that JsonUtils can read.
                            apiResponse.setBody(apiResponse.getBody().replaceAll("\\\\", ""));

                            ArrayList<MenuItem> items = (ArrayList<MenuItem>) JsonUtils.parseArray(apiResponse.getBody(), MenuItem.class);

                            // Server items are appended after the local ones; their titles usually
                            // match none of the icon titles, so they get the user_app icon.
                            UserCenterItems.addAll(items);
                            listViewAdapter.notifyDataSetChanged();
                        }
                        // The share request follows whether or not apiResponse was null, so
                        // listview2 is always refreshed in nightMode.
                        ApiClient.getInstance(appShareHandler).requestAppShare();
                        break;
                    // The negated code marks a failed app info request; the share list is still
                    // requested.
                    case -AsyncHttpPost.HTTP_API_APPSTATUS:
                        ApiClient.getInstance(appShareHandler).requestAppShare();
                        break;

                }
            }
        }
    };

    /**
     * 接收推荐列表，保存并显示
     */
    public Handler appShareHandler = new Handler(Looper.getMainLooper()) {
        // Code 32 carries the share labels; any other code is ignored.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // An empty or null list keeps the existing second list and saved preferences
                    // unchanged.
                    case 32:
                        ArrayList<Label> shares = (ArrayList<Label>) msg.obj;
                        if (shares != null && shares.size() > 0) {
                            // The labels are stored as JSON through PrefsStore before being shown.
                            String sharesJson = JsonUtils.toJson(shares);
                            PrefsStore.setAppShares(UserCenterActivity.this, sharesJson);

                            // A fresh adapter replaces the old one instead of updating it.
                            AppShareAdapter adapter3 = new AppShareAdapter(UserCenterActivity.this, shares);
                            listview2.setAdapter(adapter3);
                        }
                        break;

                }
            }
        }
    };

    /**
     * 自定义列表Adapter
     */
    public class MenuAdapter extends BaseListAdapter<MenuItem> {

        /**
         * The list passed in is used as dataList, so additions by appsHandler are seen on the next
         * notify.
         */
        public MenuAdapter(Context c, ArrayList<MenuItem> items) {
            super(c, items);
        }

        /**
         * Row ids are just positions; nothing depends on stable ids.
         */
        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Reuses rows through ViewHolder tags, picks the icon by exact title text and installs a
         * click handler bound to this row's item.
         */
        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            UserCenterActivity.ViewHolder holder;
            if (paramView == null) {
                paramView = inflater.inflate(R.layout.userceter_list_item, paramViewGroup, false);
                TextView tv = paramView.findViewById(R.id.tv);
                TextView tv2 = paramView.findViewById(R.id.tv2);
                ImageView imgview = paramView.findViewById(R.id.icon_iv);

                holder = new UserCenterActivity.ViewHolder(tv, tv2, imgview);

                paramView.setTag(holder);
            } else {
                holder = (UserCenterActivity.ViewHolder) paramView.getTag();
            }

            // item is final so the click listener below captures this row's item, not the row's
            // later content after recycling.
            final MenuItem item = dataList.get(paramInt);

            holder.titleView.setText(item.getTitle());

            holder.subtitleView.setText(item.getDesc());

            //图标
            if (item.getTitle().equals("APP激活")) {
                // Titles are matched as exact strings; renaming a menu title here or in initData
                // breaks the icon match.
                holder.iconView.setImageResource(R.mipmap.user_active);
            } else if (item.getTitle().equals("我的订单")) {
                holder.iconView.setImageResource(R.mipmap.user_order);
            } else if (item.getTitle().equals("重新登录")) {
                holder.iconView.setImageResource(R.mipmap.user_rl);
            } else if (item.getTitle().equals("用户服务协议")) {
                holder.iconView.setImageResource(R.mipmap.user_license);
            } else if (item.getTitle().equals("用户隐私政策")) {
                holder.iconView.setImageResource(R.mipmap.user_policy);
            } else if (item.getTitle().equals("联系我们")) {
                holder.iconView.setImageResource(R.mipmap.user_us);
            } else if (item.getTitle().equals("清除缓存")) {
                holder.iconView.setImageResource(R.mipmap.user_clear);
            } else if (item.getTitle().equals("下载更新")) {
                holder.iconView.setImageResource(R.mipmap.user_update);
            } else if (item.getTitle().equals("推荐给朋友")) {
                holder.iconView.setImageResource(R.mipmap.user_recommend);
            } else {
                // Any other title, including every server item, gets the generic icon.
                holder.iconView.setImageResource(R.mipmap.user_app);
            }

            // A new listener is set on each bind, replacing the one left on a recycled view.
            paramView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Order of checks: an empty value falls back to code as a URI, then to the
                        // two titled actions; a non-empty value is always treated as a class name.
                        if (item.getValue() == null || item.getValue().equals("")) {
                            if (item.getCode() != null && !item.getCode().equals("")) {
                                // code is opened with ACTION_VIEW, so it must be a URI some
                                // installed app can handle.
                                Uri uri = Uri.parse(item.getCode());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                if (item.getTitle().equals("下载更新")) {
                                    // Builds the parameter map for a signed download link; the
                                    // nonce is six random characters from DeviceHelper.
                                    String noncestr = DeviceHelper.randomString(6);
                                    HashMap<String, String> union_dataMap = new HashMap<String, String>();
                                    union_dataMap.put("innerversion", "10701100");
                                    union_dataMap.put("appid", "com.quaderel.xxyyzrpd");
                                    union_dataMap.put("userid", myuser.pageIndex + "");
                                    union_dataMap.put("appversion", 107011 + "");
                                    union_dataMap.put("api", "3");
                                    // Seconds since the epoch, cast to int.
                                    union_dataMap.put("time", (int) (System.currentTimeMillis() / 1000) + "");
                                    union_dataMap.put("funcid", "99");
                                    union_dataMap.put("nonce", noncestr);

                                    String sign = "";
                                    try {
                                        // If signing throws, sign stays empty and the link is
                                        // opened without the query part.
                                        sign = DeviceHelper.buildSignedQuery(union_dataMap, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // sign is appended directly after the path, so
                                    // buildSignedQuery is expected to return the leading separator
                                    // too.
                                    Uri uri = Uri.parse("https://app.example/v3/Ufiles/downloadmax" + sign);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);

                                } else if (item.getTitle().equals("推荐给朋友")) {
                                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                    IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), Defaults.defaultLabel, true);
                                    //将应用的appId注册到微信
                                    api.registerApp(Defaults.defaultLabel);

                                    // The shared link is a fixed web page, not the QR link.
                                    String url = "https://mp.weixin.qq.com/s/Ajr5zRpyN5wMbgE7d8kb_g";

                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = url;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = "推荐下载 ";
                                    msg.description = "推荐下载" + getString(R.string.app_name) + "App";

                                    // Scales the launcher icon to 96 by 96 for the thumbnail;
                                    // compressToPng recycles the scaled copy after encoding.
                                    Bitmap bmp = BitmapFactory.decodeResource(UserCenterActivity.this.getResources(), R.mipmap.ic_launcher);
                                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 96, 96, true);
                                    msg.thumbData = compressToPng(thumbBmp, true);

                                    // Sets myuser.author to "Share" plus eight random characters
                                    // just before the share is sent.
                                    myuser.author = "Share" + DeviceHelper.randomString(8);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The transaction id is "webpage" plus the current
                                    // milliseconds, so repeated shares get different ids.
                                    req.transaction = appendTimestamp("webpage");
                                    req.message = msg;
                                    // Sends to a single chat rather than to the timeline.
                                    req.scene = SendMessageToWX.Req.WXSceneSession; //分享给朋友
                                    api.sendReq(req);
                                }
                            }
                        } else {
                            // value must be a fully qualified activity class name; a bad name is
                            // only printed and nothing opens.
                            Class<?> mClass = Class.forName(item.getValue());
                            Intent intent = new Intent(UserCenterActivity.this, mClass);
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            return paramView;
        }

        /**
         * Encodes the bitmap as PNG at quality 100 and returns the bytes; when needRecycle is true
         * the bitmap is unusable afterwards, so callers must not reuse it.
         */
        public final byte[] compressToPng(Bitmap bmp, boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bmp.recycle();
            }

            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Appends the current milliseconds to str, for example "webpage" and 123 give
         * "webpage123"; null gives just the number.
         */
        public final String appendTimestamp(String str) {
            if (str == null)
                return String.valueOf(System.currentTimeMillis());
            else
                return str + System.currentTimeMillis();
        }
    }

    /**
     * Shared by both adapters to cache the title, subtitle and icon views on each row through
     * setTag.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public ViewHolder(TextView t1, TextView t2, ImageView iconView) {
            this.titleView = t1;
            this.subtitleView = t2;
            this.iconView = iconView;
        }
    }

    /**
     * 自定义列表Adapter
     */
    public class AppShareAdapter extends BaseListAdapter<Label> {

        /**
         * Each label supplies the row title from its alias and, in nightMode, the icon address
         * from its name.
         */
        public AppShareAdapter(Context c, ArrayList<Label> items) {
            super(c, items);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Rows use a separate layout but the same ViewHolder and view ids as the menu rows.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.userceter_list_item2, parent,
                        false);

                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                ImageView imgview = convertView.findViewById(R.id.icon_iv);

                holder = new ViewHolder(tv, tv2, imgview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Label item = dataList.get(pos);

            holder.titleView.setText(item.getAlias());

            //图标图片
            if (myuser.nightMode) {
                // In nightMode the label name is loaded as an image address by xUtils, falling
                // back to the launcher icon on failure.
                x.image().bind(holder.iconView, item.getName(), imageOptions2, null);
            } else {
                String path = MyApplication.getInstance().getFilesDir() + "/img_appqcode.jpg";
                // Decodes the QR file on every bind; decodeFile returns null when the file is
                // missing or unreadable, which leaves the icon blank.
                Bitmap bms = BitmapFactory.decodeFile(path);
                holder.iconView.setImageBitmap(bms);
            }

            return convertView;
        }
    }
}

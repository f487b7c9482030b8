/*
 * Shows two payment QR codes for the current book, one for WeChat and one for Alipay, and checks
 * the result when the user taps a button. onCreate reuses the bitmaps and order strings cached on
 * myuser when they match this user and book and are under 90 minutes old. Otherwise it asks for
 * the WeChat code. payHandler2 renders that code and then requests the Alipay code, which
 * payHandler renders, so the two requests always run in that order. bt1 and bt2 query payment
 * status after a 2-second wait; activeHandler and activeHandler3 mark the book active and route to
 * the login screen. myuser.bookUrl, bookTitle, cover, thumbnail and lastReadTime are the shared
 * cache that links the steps.
 */
package com.quaderel.xxyyzrpd.alipay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;

import app.network.api.ApiClient;
import app.common.base.util.DeviceHelper;
import app.common.base.util.PrefsStore;
import common.app.core.widget.DialogHelper;
import common.app.core.widget.DialogHelper.DialogButtonListener;
import app.common.base.util.ToastUtils;
import lib.qrcode.encoder.QrCodeUtils;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_by_qcode)
public class PayByQrcodeActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;

    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;


    /**
     * Wait dialog shared by both buttons. A second tap replaces the reference, so only the latest
     * dialog is dismissed by the delayed task.
     */
    private Dialog dialog2;


    /**
     * Assigned only on the cache-miss path in onCreate, then reused by payHandler2 when it
     * requests the Alipay code.
     */
    private String m_saleprice;
    /**
     * Expects what 112 with a JSONArray of [code, message, order string, QR content]. For example,
     * [0, "SUCCESS", ...] passes the check because the message is compared ignoring case.
     */
    public Handler payHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 112:
                    final JSONArray json2 = (JSONArray) msg.obj;
                    if (json2 != null) {
                        int retCode2 = json2.optInt(0, -1);
                        String retMsg2 = json2.optString(1, "");
                        // Stored before the success check, so bt1 later queries with whatever
                        // order string the reply carried, even after a failed reply.
                        myuser.bookUrl = json2.optString(2, "");
                        String codeUrl2 = json2.optString(3, "");
                        if (retCode2 == 0 && retMsg2.equalsIgnoreCase("success")) { //成功
                            Bitmap fbbitmap = QrCodeUtils.createQrCode(codeUrl2, 300, Color.BLACK, BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.wx_icon));
                            iv.setImageBitmap(fbbitmap);  //微信
                            myuser.cover=fbbitmap;
                            // Timestamp for the 90-minute cache check in onCreate. Both handlers
                            // refresh it, so it reflects the later of the two codes.
                            myuser.lastReadTime=System.currentTimeMillis();
                        }
                    }
                    // 微信订单处理完后继续创建支付宝订单
                    ApiClient.getInstance(payHandler).getAliPayCode(myuser.curBook, m_saleprice);
                    break;
                default:
                    ToastUtils.show("微信二维码生成异常！");
                    break;
            }
        }
    };






    /**
     * Same reply layout as payHandler2 but with what 113. The order string goes to
     * myuser.bookTitle, which bt2 later uses as its query key.
     */
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 113:
                    final JSONArray json = (JSONArray) msg.obj;
                    if (json != null) {
                        int retCode = json.optInt(0, -1);
                        String retMsg = json.optString(1, "");
                        myuser.bookTitle = json.optString(2, "");
                        String codeUrl = json.optString(3, "");
                        if (retCode == 0 && retMsg.equalsIgnoreCase("success")) { //成功
                            Bitmap bitmap = QrCodeUtils.createQrCode(codeUrl, 300, Color.BLACK, BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.fb_icon));

                            iv2.setImageBitmap(bitmap); //支付宝
                            myuser.thumbnail=bitmap;
                            myuser.lastReadTime=System.currentTimeMillis();
                        }
                    }
                    break;
                default:
                    ToastUtils.show("支付宝二维码生成异常！");
                    break;
            }
        }
    };




    /**
     * Handles the WeChat status reply (what 114), where only "SUCCESS" counts as paid. The book
     * status is set to "1" and a toast is shown. If goMarket is 1 and both title and message are
     * non-empty, a review dialog decides the next step and the method returns early. Otherwise,
     * whether or not payment succeeded, the app goes to login after 2000 ms.
     */
    public Handler activeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 114:
                    final JSONArray json = (JSONArray) msg.obj;
                    if(json!=null){
                        String ret = json.optString(0, "");
                        int goMarket = json.optInt(1, 0);
                        String title = json.optString(2, "");
                        String message = json.optString(3, "");
                        if (ret.equals("SUCCESS")) {
                            PrefsStore.setBookStatus(PayByQrcodeActivity.this,
                                    "1");

                            ToastUtils.show("已成功激活，感谢您的使用！");

                            if (goMarket == 1 && !TextUtils.isEmpty(title)
                                    && !TextUtils.isEmpty(message)) {
                                String[] buttonTitles = new String[] { "取消", "去商店好评" };
                                DialogHelper.showDialog( PayByQrcodeActivity.this, title, message,
                                        buttonTitles, new DialogButtonListener() {

                                            @Override
                                            public void onButtonClicked(
                                                    Dialog dialog, int position, Object context) {
                                                // Position 1 is the "去商店好评" button. Setting the
                                                // go-login flag makes onResume send the user to
                                                // login when they come back from the app store.
                                                if (position == 1) {
                                                    PrefsStore.setShouldGoLogin(PayByQrcodeActivity.this, 1);
                                                    DeviceHelper.openAppMarket(PayByQrcodeActivity.this);
                                                } else {
                                                    gotoLoginActivity(1000);
                                                }
                                            }

                                            @Override
                                            public void onCancelDialog(Dialog dialog, Object context) {
                                                gotoLoginActivity(1000);
                                            }
                                        }, false, true, null);
                                return;
                            }

                        } else {
                            ToastUtils.show("支付未成功，请稍后再试。");
                        }

                    }else{
                        ToastUtils.show("支付未成功，请稍后再试。");
                    }
                    gotoLoginActivity(2000);
                    break;
                default:
                    ToastUtils.show("未支付或系统延迟请稍后重试！");
                    break;
            }
        }
    };



    /**
     * Handles the Alipay status reply (what 115) in the same way as activeHandler. Here
     * "TRADE_SUCCESS", "TRADE_FINISHED" or "SUCCESS" each count as paid.
     */
    public Handler activeHandler3 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 115:
                    final JSONArray json3 = (JSONArray) msg.obj;
                    if(json3!=null){
                        String ret = json3.optString(0, "");
                        int goMarket = json3.optInt(1, 0);
                        String title = json3.optString(2, "");
                        String message = json3.optString(3, "");
                        if (ret.equals("TRADE_SUCCESS")||ret.equals("TRADE_FINISHED")||ret.equals("SUCCESS")) {
                            PrefsStore.setBookStatus(PayByQrcodeActivity.this,
                                    "1");

                            ToastUtils.show("已成功激活，感谢您的使用！");

                            if (goMarket == 1 && !TextUtils.isEmpty(title)
                                    && !TextUtils.isEmpty(message)) {
                                String[] buttonTitles = new String[] { "取消", "去商店好评" };
                                DialogHelper.showDialog( PayByQrcodeActivity.this, title, message,
                                        buttonTitles, new DialogButtonListener() {

                                            @Override
                                            public void onButtonClicked(
                                                    Dialog dialog, int position, Object context) {
                                                if (position == 1) {
                                                    PrefsStore.setShouldGoLogin(PayByQrcodeActivity.this, 1);
                                                    DeviceHelper.openAppMarket(PayByQrcodeActivity.this);
                                                } else {
                                                    gotoLoginActivity(1000);
                                                }
                                            }

                                            @Override
                                            public void onCancelDialog(Dialog dialog, Object context) {
                                                gotoLoginActivity(1000);
                                            }
                                        }, false, true, null);
                                return;
                            }

                        } else {
                            ToastUtils.show("支付未成功，请稍后再试。");
                        }

                    }else{
                        ToastUtils.show("支付未成功，请稍后再试。");
                    }
                    gotoLoginActivity(2000);
                    break;
                default:
                    ToastUtils.show("未支付或系统延迟请稍后重试！");
                    break;
            }
        }
    };




    @Override
    public void initView() {
        super.initView();
    }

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
        title_tv.setText("扫描二维码支付");

        long timeTick = System.currentTimeMillis();
        // The cache key joins the page index and current book. For example, pageIndex 7 and
        // curBook 3 give "U7B3A", and both stored order strings must contain it.
        String flag = "U"+myuser.pageIndex+"B"+myuser.curBook+"A";
        boolean needFlush = !TextUtils.isEmpty(myuser.bookUrl)
                && myuser.bookUrl.contains(flag)
                && !TextUtils.isEmpty(myuser.bookTitle)
                && myuser.bookTitle.contains(flag)
                && myuser.cover!=null
                && myuser.thumbnail!=null
                && (timeTick-myuser.lastReadTime)<90*60*1000;//90分钟
        if (needFlush){
            iv.setImageBitmap(myuser.cover);
            iv2.setImageBitmap(myuser.thumbnail);
        }else{
            // The sale price comes from the book saved in preferences. It is passed to both the
            // WeChat and the Alipay code requests.
            m_saleprice = JsonUtils.parseObject(PrefsStore.getBook(this), Book.class).getSale_price();


            ApiClient.getInstance(payHandler2).getWxPayCode(myuser.curBook, m_saleprice);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is set by the review dialog before the app store opens. It is checked on every
        // resume, and nothing here resets it.
        boolean goLogin = PrefsStore.getShouldGoLogin(this) == 1;
        if (goLogin) {
            gotoLoginActivity(1000);
            return;
        }
    }

    /**
     * Waits `when` ms, then clears the app-ads preference, finishes every activity through
     * MyApplication and starts LoginActivity. The delay lets the success toast be seen first.
     */
    private void gotoLoginActivity(int when) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PrefsStore.setAppAds(PayByQrcodeActivity.this, "");
                MyApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, when);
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



        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a stored WeChat order string. The wait dialog stays up for 2000 ms before
                // the query is sent to activeHandler.
                String addrStr=myuser.bookUrl;
                if ((addrStr != null) && (addrStr.length()>0)){

                    dialog2 = showWaitDialog("支付结果确认中...", false,null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog2!=null&&dialog2.isShowing()){dialog2.dismiss();}
                            ApiClient.getInstance(activeHandler).queryWxPay(myuser.curBook,
                                    myuser.bookUrl);
                        }
                    }, 2000);



                }else{
                    ToastUtils.show("没有付款信息！");
                }
           }

        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors bt1 for Alipay. It checks myuser.bookTitle and sends the query to
                // activeHandler3 after the same 2000 ms wait.
                String addrStr=myuser.bookTitle;  //支付宝
                if ((addrStr != null) && (addrStr.length()>0)){

                    dialog2 = showWaitDialog("支付结果确认中...", false,null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog2!=null&&dialog2.isShowing()){dialog2.dismiss();}

                            ApiClient.getInstance(activeHandler3).queryAliPay(myuser.curBook,
                                    myuser.bookTitle);

                        }
                    }, 2000);


                }else{
                    ToastUtils.show("没有付款信息！");
                }
           }

        });


    }
}

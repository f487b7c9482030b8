/*
 * Lets the user activate a book by paying through the Alipay or WeChat SDK, then confirms the
 * order with the server. onCreate loads book data through ApiClient, and the reply comes back to
 * bookHandler on the main looper. bookHandler fills the price and feature views and wires the
 * buttons. A click asks the server for an order, and payHandler or payHandler2 hands the order to
 * the matching SDK. The Alipay result comes back to mHandler, which queries the order status with
 * ApiClient. activeHandler3 or activeHandler then marks the book active in PrefsStore and restarts
 * into MainActivity or LoginActivity.
 */
package com.quaderel.xxyyzrpd.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.MainActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.api.ApiClient;
import app.common.base.util.PrefsStore;
import app.common.base.util.DeviceHelper;
import common.app.core.widget.DialogHelper;
import app.common.base.util.ToastUtils;
import base.reader.core.Defaults;
import app.model2.PrepayInfo;
import app.model2.PayResult;
import app.model2.AuthResult;
import app.core.base.wxpay.WxPayOrder;
import app.device.JsonUtils;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_main)
public class PayDemoActivity extends BaseActivity {
    /**
     * Book taken from a one-item book list in night mode. init() reads it, and payHandler2 ignores
     * WeChat orders while it is null.
     */
    private Book classBook;
    /**
     * Book built in reply 106 by merging the cached PrefsStore book with server fields. The click
     * listeners read it to check whether it is already active.
     */
    private Book thisBook;
    /**
     * Last Alipay prepay info from payHandler case 9. Its nonce is saved as the out-trade number,
     * and the night-mode branch of mHandler uses it again to query the order.
     */
    private PrepayInfo paymian;
    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.llfeature1)
    private LinearLayout llfeature1;
    @ViewInject(R.id.llfeature2)
    private LinearLayout llfeature2;
    @ViewInject(R.id.llfeature3)
    private LinearLayout llfeature3;
    @ViewInject(R.id.llfeature4)
    private LinearLayout llfeature4;
    @ViewInject(R.id.llfeature5)
    private LinearLayout llfeature5;
    @ViewInject(R.id.tvfeaturetitle)
    private TextView tvfeaturetitle;
    @ViewInject(R.id.tvfeature1)
    private TextView tvfeature1;
    @ViewInject(R.id.tvfeature2)
    private TextView tvfeature2;
    @ViewInject(R.id.tvfeature3)
    private TextView tvfeature3;
    @ViewInject(R.id.tvfeature4)
    private TextView tvfeature4;
    @ViewInject(R.id.tvfeature5)
    private TextView tvfeature5;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.tv5)
    private TextView tv5;
    @ViewInject(R.id.price_ll)
    private LinearLayout price_ll;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt4)
    private Button bt4;
    @ViewInject(R.id.bt6)
    private Button bt6;
    /**
     * Wait dialog shown while a successful Alipay payment is being confirmed. It is dismissed just
     * before the order query goes out.
     */
    private Dialog dialog2;
    /**
     * WeChat request filled by genPayReq and sent by sendPayReq. It is kept in a field because
     * sendPayReq takes no argument.
     */
    public PayReq req;

    // IWXAPI 是第三方app和微信通信的openapi接口
    public final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Message codes that the SDK worker threads post to mHandler so their results are handled on
     * the thread that owns the handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity. Results from the payment threads therefore reach this code on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw map returned by PayTask.payV2; PayResult splits out the
                    // status and result text.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The payment is not treated as final yet: after 3000 ms the server is
                        // asked for the order state, and activeHandler3 decides whether the book
                        // gets activated.
                        dialog2 = showWaitDialog("支付结果确认中...", false, null);
                        // Created on the handler's thread, so the delayed query also runs on that
                        // thread.
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                if (dialog2 != null && dialog2.isShowing()) dialog2.dismiss();
                                // Night mode queries by the saved prepay nonce; otherwise the
                                // query is made by the current book id.
                                if (myuser.nightMode) {
                                    ApiClient.getInstance(activeHandler3).queryOrder3(PrefsStore.getUserId(PayDemoActivity.this), "112", "438", paymian.getNonceStr());
                                } else {
                                    ApiClient.getInstance(activeHandler3).queryAliPayByBook(myuser.curBook);
                                }
                            }
                        }, 3000);
                    } else {
                        // Any status other than 9000 is reported as a cancel, including failures.
                        ToastUtils.show("您取消了支付");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(PayDemoActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(PayDemoActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Handles the book-load replies started in onCreate: what 1 carries a List of books, what 106
     * carries a JSONArray of book details, and any other code shows a failure toast.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The wait dialog from onCreate is closed before any branch, so it goes away on
            // success and on failure alike.
            if (msg == null) return;
            dialog.dismiss();
            switch (msg.what) {
                case 1:
                    List<Book> classBooks = (List<Book>) msg.obj;
                    // Only a list with exactly one book is used. Any other size leaves the screen
                    // unfilled and reports nothing.
                    if (classBooks.size() == 1) {
                        classBook = classBooks.get(0);
                        PrefsStore.setBook(PayDemoActivity.this, JsonUtils.toJson(classBook));
                        init();
                    }
                    break;
                case 106: {
                    JSONArray responseData = (JSONArray) msg.obj;
                    // A null array returns silently, while a zero or missing id at index 0 is
                    // reported as a failure.
                    if (responseData == null) return;
                    if (responseData.optInt(0, 0) == 0) {
                        ToastUtils.show("获取书本信息失败！");
                        return;
                    }
                    // These were made INVISIBLE in onCreate so the layout kept its space while
                    // loading; now they are shown.
                    tvfeature1.setVisibility(View.VISIBLE);
                    tvfeature2.setVisibility(View.VISIBLE);
                    tvfeature3.setVisibility(View.VISIBLE);
                    tvfeature4.setVisibility(View.VISIBLE);
                    tvfeature5.setVisibility(View.VISIBLE);

                    // Starts from the cached book so that fields the reply lacks, such as name,
                    // grade and semester, are kept. A new Book is used when nothing is cached.
                    thisBook = JsonUtils.parseObject(PrefsStore.getBook(PayDemoActivity.this), Book.class);
                    if (thisBook == null) thisBook = new Book();
                    thisBook.setId(responseData.optString(0, "0"));
                    thisBook.setPrice(responseData.optString(1, "0"));
                    thisBook.setSale_price(responseData.optString(2, "9999"));
                    thisBook.setDetail(responseData.optString(3, ""));
                    thisBook.setAd_info(responseData.optString(4, ""));
                    // A paid amount of 0 or more means the book is already bought. The default of
                    // -1 means not bought. The amount is in cents, so 1990 shows as ￥19.90 in the
                    // purchase summary, which replaces the ad text.
                    int paidMoney = responseData.optInt(5, -1);
                    String paidTime = responseData.optString(6, "");
                    String validDate = responseData.optString(7, "");
                    if (paidMoney >= 0) {
                        thisBook.setAd_info(String.format(Locale.getDefault(), "本书您已购买。\r\n支付金额：￥%.2f\r\n支付时间：%s\r\n有效日期：%s", paidMoney / 100.0, paidTime, validDate));
                        thisBook.setActive(true);
                    }
                    // Status, book JSON and id are all saved so init(), setListener and later
                    // screens see the same state.
                    PrefsStore.setBookStatus(PayDemoActivity.this, (thisBook.isActive() ? "1" : "0"));
                    PrefsStore.setBook(PayDemoActivity.this, JsonUtils.toJson(thisBook));
                    PrefsStore.setBookId(PayDemoActivity.this, thisBook.getId());

                    String title = thisBook.getName() + " " + thisBook.getGrade() + " " + thisBook.getSemester();
                    tvfeaturetitle.setText(title);
                    tv1.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                    // Prices are integer cents. The struck-through list price shows only when it
                    // beats the sale price by at least 50 cents. For example, price 2000 and sale
                    // 1950 gives 2000 > 1999, so it shows; sale 1960 gives 2000 > 2009, which is
                    // false, so it is hidden. Both strings must parse as integers or parseInt
                    // throws.
                    if (Integer.parseInt(thisBook.getPrice()) > Integer.parseInt(thisBook.getSale_price()) + 49) {
                        tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv3.setText(String.format(Locale.getDefault(), "定价：￥%.2f", Float.parseFloat(thisBook.getPrice()) / 100.0));
                        tv3.setVisibility(View.VISIBLE);
                    } else {
                        tv3.setVisibility(View.GONE);
                    }
                    // Sale price is in cents: "1950" shows as ￥19.50.
                    tv4.setText(String.format(Locale.getDefault(), "￥%.2f", Float.parseFloat(thisBook.getSale_price()) / 100.0));
                    if (thisBook.getDetail() != null) {
                        tv5.setText(Html.fromHtml(thisBook.getDetail()));
                    }
                    // Each CRLF-separated line of the ad text fills one of five feature rows, and
                    // lines past the fifth are not shown. An empty ad text still gives one
                    // element, so row one is shown blank.
                    String[] arrs = thisBook.getAd_info().split("\r\n");
                    if (arrs.length > 0) {
                        llfeature1.setVisibility(View.VISIBLE);
                        tvfeature1.setText(arrs[0]);
                    } else {
                        llfeature1.setVisibility(View.GONE);
                    }
                    if (arrs.length > 1) {
                        llfeature2.setVisibility(View.VISIBLE);
                        tvfeature2.setText(arrs[1]);
                    } else {
                        llfeature2.setVisibility(View.GONE);
                    }
                    if (arrs.length > 2) {
                        llfeature3.setVisibility(View.VISIBLE);
                        tvfeature3.setText(arrs[2]);
                    } else {
                        llfeature3.setVisibility(View.GONE);
                    }
                    if (arrs.length > 3) {
                        llfeature4.setVisibility(View.VISIBLE);
                        tvfeature4.setText(arrs[3]);
                    } else {
                        llfeature4.setVisibility(View.GONE);
                    }
                    if (arrs.length > 4) {
                        llfeature5.setVisibility(View.VISIBLE);
                        tvfeature5.setText(arrs[4]);
                    } else {
                        llfeature5.setVisibility(View.GONE);
                    }
                    // An active book gets a grey "activated" button, loses the second pay button
                    // and price block, and bt6 turns into a rating link.
                    if (PrefsStore.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isActive()) {
                        bt1.setBackgroundColor(getResources().getColor(R.color.light_gray));
                        bt1.setText("已激活");
                        bt4.setVisibility(View.GONE);
                        bt6.setText("打分支持");
                        price_ll.setVisibility(View.GONE);
                    } else {
                        bt6.setText("扫码支付");
                        price_ll.setVisibility(View.VISIBLE);
                    }
                    // The listeners check the status again at click time because it can change
                    // after this reply, for example after a payment confirms. bt1 asks for pay
                    // type 1 and bt4 for type 0, and both send the reply to payHandler.
                    bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (PrefsStore.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isActive()) {
                                ToastUtils.show("本用户已经购买此书，请勿重复购买。");
                            } else {
                                ApiClient.getInstance(payHandler).requestPay(1, thisBook.getId(), thisBook.getSale_price());
                            }
                        }
                    });
                    bt4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (PrefsStore.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isActive()) {
                                ToastUtils.show("本用户已经购买此书，请勿重复购买。");
                            } else {
                                ApiClient.getInstance(payHandler).requestPay(0, thisBook.getId(), thisBook.getSale_price());
                            }
                        }
                    });
                    // bt6 has two roles picked by its current text, which is set above: QR-code
                    // payment while unpaid, otherwise rating in the app market.
                    bt6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if ("扫码支付".equals(bt6.getText().toString())) {
                                if (PrefsStore.getBookStatus(PayDemoActivity.this).equals("1") || thisBook.isActive()) {
                                    ToastUtils.show("本用户已经购买此书，请勿重复购买。");
                                } else {
                                    Intent intent = new Intent(PayDemoActivity.this, PayByQrcodeActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                //跳转到应用市场打分
                                try {
                                    // The market: URI needs a store app to handle it; without one
                                    // startActivity throws and the catch shows a toast.
                                    Uri uri = Uri.parse("market://details?id=com.quaderel.xxyyzrpd");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtils.show("您的手机没有安装Android应用市场");
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                break;
                // Any reply code other than 1 and 106 counts as failure.
                default:
                    ToastUtils.show("获取课本失败！");
                    break;
            }
        }
    };

    /**
     * Handles order replies from ApiClient: 9 is an Alipay prepay object, 109 is a WeChat order as
     * JSONArray, and 110 is an Alipay order string as JSONArray. Any other code shows an
     * order-error toast.
     */
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            JSONArray responseData;
            switch (msg.what) {
                case 9:
                    paymian = (PrepayInfo) msg.obj;
                    // Only a non-empty prepay id starts payment. The nonce is saved first as the
                    // out-trade number so init() can query a pending order if the app restarts
                    // mid-payment.
                    if (paymian.getPrepayId() != null && !paymian.getPrepayId().equals("")) {
                        PrefsStore.setOutTradeNo(PayDemoActivity.this, paymian.getNonceStr());
                        payV2(paymian.getPrepayId());
                    }
                    break;
                case 109:
                    responseData = (JSONArray) msg.obj;
                    int isrun = responseData.optInt(0, -1);
                    String status = responseData.optString(1, "");
                    // The reply must have 0 at index 0 and "success" at index 1. Otherwise it is
                    // dropped without a message.
                    if (isrun != 0 || !status.equals("success")) break;
                    myuser.backgroundName = responseData.optString(2, "");
                    JSONObject jsonObject = responseData.optJSONObject(3);
                    if (jsonObject == null) break;
                    // Missing return_code or result_code defaults to SUCCESS, so only an explicit
                    // non-SUCCESS value shows the server's error text.
                    if (jsonObject.optString("return_code", "SUCCESS").equals("SUCCESS")) {
                        if (jsonObject.optString("result_code", "SUCCESS").equals("SUCCESS")) {
                            // Checked before building the request so the user gets a toast instead
                            // of a silent no-op.
                            if (!msgApi.isWXAppInstalled()) {
                                ToastUtils.show("您尚未安装微信，请安装微信后再试。");
                                break;
                            }
                            // This is a local request, separate from the req field, and it uses
                            // the server's own package value and signature unchanged.
                            PayReq req = new PayReq();
                            req.appId = jsonObject.optString("appid");
                            req.nonceStr = jsonObject.optString("noncestr");
                            req.packageValue = jsonObject.optString("package");
                            req.partnerId = jsonObject.optString("partnerid");
                            req.prepayId = jsonObject.optString("prepayid");
                            req.timeStamp = jsonObject.optString("timestamp");
                            req.sign = jsonObject.optString("sign");
                            msgApi.sendReq(req);
                        } else {
                            ToastUtils.show(jsonObject.optString("err_code_des", "微信支付失败。"));
                        }
                    } else {
                        ToastUtils.show(jsonObject.optString("return_msg", "微信支付调用返回错误。"));
                    }
                    break;
                // Index 0 is the out-trade number and index 1 is the signed order string for
                // PayTask. "FAIL", which is also the default when index 1 is missing, stops here.
                case 110:
                    responseData = (JSONArray) msg.obj;
                    String outTradeNo = responseData.optString(0, "");
                    final String payStatus = responseData.optString(1, "FAIL");
                    // Runs the same off-main-thread Alipay flow as payV2, with the result posted
                    // to mHandler under SDK_PAY_FLAG.
                    if (!payStatus.equals("FAIL")) {
                        myuser.backgroundName = outTradeNo;
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayDemoActivity.this);
                                Map<String, String> result = alipay.payV2(payStatus, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    break;
                default:
                    ToastUtils.show("订单异常！");
                    break;
            }
        }
    };
    /**
     * Handles the WeChat order started by bt4 in night mode: 24 carries a WxPayOrder and -24 is an
     * error. Other codes are ignored.
     */
    public Handler payHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                case 24:
                    WxPayOrder wxPayOrder = (WxPayOrder) msg.obj;
                    // Needs classBook, which only the one-book reply in night mode sets. Without
                    // it the order is dropped.
                    if (classBook != null && wxPayOrder != null) {
                        PrefsStore.setOutTradeNo(PayDemoActivity.this, wxPayOrder.getOutTradeNo());
                        genPayReq(wxPayOrder);
                    }
                    break;
                case -24:
                    ToastUtils.show("订单异常！");
                    break;
            }
        }
    };
    /**
     * Handles the order-status replies for Alipay payments. Code 10 activates at once; code 108
     * carries the trade result plus an optional rating dialog.
     */
    public Handler activeHandler3 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                // Activation saves status "1", opens MainActivity and finishes every activity the
                // application tracks.
                case 10:
                    PrefsStore.setBookStatus(PayDemoActivity.this, "1");
                    ToastUtils.showLong("已成功激活，感谢您的使用！");
                    startActivity(new Intent(PayDemoActivity.this, MainActivity.class));
                    MyApplication.getInstance().finishAllActivities();
                    break;
                case 108:
                    JSONArray responseData = (JSONArray)msg.obj;
                    int isActive = 0;
                    int dialogFunction = 0;
                    String dialogTitle = "";
                    String dialogContent = "";
                    // Index 0 is the trade status, index 1 turns on the rating dialog when it is
                    // 1, and indexes 2 and 3 are the dialog title and text. A null array counts as
                    // not active.
                    if (responseData != null) {
                        String transResult = responseData.optString(0, "");
                        dialogFunction = responseData.optInt(1, 0);
                        dialogTitle = responseData.optString(2, "");
                        dialogContent = responseData.optString(3, "");
                        isActive = 0;
                        // Alipay-style statuses and a plain SUCCESS are all accepted as paid.
                        if (transResult.equals("TRADE_SUCCESS") || transResult.equals("TRADE_FINISHED") || transResult.equals("SUCCESS")) {
                            PrefsStore.setBookStatus(PayDemoActivity.this, "1");
                            ToastUtils.showLong("已成功激活，感谢您的使用！");
                            isActive = 1;
                        }
                    }
                    if (isActive != 0) {
                        // The dialog shows only when the server asked for it with function 1 and
                        // sent both a title and a text. Otherwise login opens after 2000 ms.
                        if (dialogFunction == 1 && !TextUtils.isEmpty(dialogTitle) && !TextUtils.isEmpty(dialogContent)) {
                            String[] buttons = {"取消", "去商店好评"};
                            DialogHelper.showDialog(PayDemoActivity.this, dialogTitle, dialogContent, buttons, new DialogHelper.DialogButtonListener() {
                                @Override
                                public void onButtonClicked(Dialog alertDialog, int buttonId, Object objData) {
                                    // Button 1 opens the app market and sets a flag so onResume
                                    // sends the user to login on return. The other button and
                                    // cancel go to login after 1000 ms.
                                    if (buttonId == 1) {
                                        PrefsStore.setShouldGoLogin(PayDemoActivity.this, 1);
                                        DeviceHelper.openAppMarket(PayDemoActivity.this);
                                    } else {
                                        gotoLoginActivity(1000);
                                    }
                                }

                                @Override
                                public void onCancelDialog(Dialog alertDialog, Object objData) {
                                    gotoLoginActivity(1000);
                                }
                            }, false, true, null);
                        } else {
                            gotoLoginActivity(2000);
                        }
                    } else {
                        // An unpaid or unreadable result still goes to login, after 2500 ms so the
                        // toast can be read.
                        ToastUtils.showLong("支付出现问题，请稍后再试。");
                        gotoLoginActivity(2500);
                    }
                    break;
                default:
                    ToastUtils.showLong("支付返回数据出错，请稍后再试。");
                    break;
            }
        }
    };
    /**
     * Handles the order-status reply for non-Alipay orders from init(): code 25 activates like
     * code 10 in activeHandler3, and any other code shows an error.
     */
    public Handler activeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                case 25:
                    PrefsStore.setBookStatus(PayDemoActivity.this, "1");
                    ToastUtils.showLong("已成功激活，感谢您的使用！");
                    startActivity(new Intent(PayDemoActivity.this, MainActivity.class));
                    MyApplication.getInstance().finishAllActivities();
                    break;
                default:
                    ToastUtils.showLong("支付返回数据出错，请稍后再试。");
                    break;
            }
        }
    };

    /**
     * Maps the server's WeChat order onto the req field, then sends it.
     */
    private void genPayReq(WxPayOrder paymian) {
        req = new PayReq();
        req.appId = paymian.getAppId();
        req.partnerId = paymian.getPartnerId();
        req.prepayId = paymian.getPrepayId();
        // Fixed package value; the other fields come from the order, and the numeric timestamp is
        // turned into a string.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = paymian.getNonceStr();
        req.timeStamp = String.valueOf(paymian.getTimeStamp());
        req.sign = paymian.getSign();
        sendPayReq();
    }

    /**
     * The delay in ms lets a toast or dialog finish first. The runnable clears the ads preference,
     * finishes all tracked activities and opens LoginActivity using the application context.
     */
    private void gotoLoginActivity(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrefsStore.setAppAds(PayDemoActivity.this, "");
                MyApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }, delay);
    }

    /**
     * Fills the header views from classBook and, for an unpaid book, asks the server about an
     * order saved before. Does nothing when classBook is null.
     */
    private void init() {
        // Null fields are replaced with empty strings or "0" so the parseInt calls and setText
        // below never see null.
        if (classBook != null) {
            if (classBook.getGrade() == null) classBook.setGrade("");
            if (classBook.getSemester() == null) classBook.setSemester("");
            if (classBook.getPublisher() == null) classBook.setPublisher("");
            if (classBook.getAd_info() == null) classBook.setAd_info("");
            if (classBook.getDetail() == null) classBook.setDetail("");
            if (classBook.getPrice() == null) classBook.setPrice("0");
            if (classBook.getSale_price() == null) classBook.setSale_price("0");
            tv1.setText(getString(R.string.app_name));
            if (classBook.getAd_info() != null && !classBook.getAd_info().equals("")) {
                tv2.setText(classBook.getAd_info());
                tv2.setVisibility(View.VISIBLE);
            } else {
                tv2.setVisibility(View.GONE);
            }
            // Prices are cents, split into units and two-digit remainder: 1999 shows as 19.99 and
            // 5 as 0.05.
            tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            int price = Integer.parseInt(classBook.getPrice());
            tv3.setText("定价:" + String.format(Locale.getDefault(), "%d.%02d", price / 100, price % 100));
            int salePrice = Integer.parseInt(classBook.getSale_price());
            tv4.setText(String.format(Locale.getDefault(), "%d.%02d", salePrice / 100, salePrice % 100));
            if (classBook.getDetail() != null) {
                tv5.setText(Html.fromHtml(classBook.getDetail()));
            }
            // A saved out-trade number means a payment may have finished while the app was away.
            // Numbers containing "ali" go to the Alipay query, which replies to activeHandler3.
            // All others go to the query whose reply goes to activeHandler.
            if (classBook.isActive()) {
                PrefsStore.setBookStatus(this, "1");
            } else if (!PrefsStore.getBookStatus(this).equals("1") && PrefsStore.getOutTradeNo(this).length() > 0) {
                // a pending order exists: ask the server for its result
                if (PrefsStore.getOutTradeNo(this).contains("ali")) {
                    ApiClient.getInstance(activeHandler3).queryOrder3(PrefsStore.getUserId(this), "438", "438", PrefsStore.getOutTradeNo(this));
                } else {
                    ApiClient.getInstance(activeHandler).queryOrder(PrefsStore.getUserId(this), "438", "438", PrefsStore.getOutTradeNo(this));
                }
            }
        }
    }

    /**
     * call the wechat sdk pay interface
     */
    private void sendPayReq() {
        // Registers with the WeChat app before each send, as onCreate also does.
        msgApi.registerApp(Defaults.defaultLabel);
        msgApi.sendReq(req);
    }

    /**
     * Shows a one-button alert with nothing run on dismiss.
     */
    private static void showAlert(Context ctx, String msg) {
        showAlert(ctx, msg, null);
    }

    private static void showAlert(Context ctx, String msg, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismiss).show();
    }

    /**
     * Applies status-bar styling with dark text and anchors it to the toolbar view.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * Fields marked ViewInject are expected to be set by the time super.onCreate returns, since
     * they are used straight after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgApi.registerApp(Defaults.defaultLabel);
        title_tv.setText("APP激活");
        back_ll.setVisibility(View.VISIBLE);
        // Kept in the inherited dialog field so bookHandler can dismiss it when the reply arrives.
        dialog = showWaitDialog("数据加载中...", false, null);
        tvfeature1.setVisibility(View.INVISIBLE);
        tvfeature2.setVisibility(View.INVISIBLE);
        tvfeature3.setVisibility(View.INVISIBLE);
        tvfeature4.setVisibility(View.INVISIBLE);
        tvfeature5.setVisibility(View.INVISIBLE);

        // Night mode loads the user's book list, which is handled as code 1. Otherwise the current
        // book's details are loaded and handled as code 106, and a missing book id only shows a
        // toast, leaving the wait dialog open.
        if (myuser.nightMode) {
            ApiClient.getInstance(bookHandler).getBooks(PrefsStore.getUserId(this), "438");
        } else {
            if (myuser.curBook > 0) {
                ApiClient.getInstance(bookHandler).getBookDetail(String.valueOf(myuser.curBook));

            } else {
                ToastUtils.show("书本信息无效，请退出App后重试。");
            }
        }
    }

    /**
     * Returning from the app market after the rating dialog brings the user to login, using the
     * flag saved in activeHandler3.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefsStore.getShouldGoLogin(PayDemoActivity.this) == 1) {
            gotoLoginActivity(1000);
        }
    }

    /**
     * PayTask.payV2 waits for the user to finish in the Alipay app, so it runs on a new thread.
     * The result map is posted to mHandler to be handled on its thread.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDemoActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sets the order buttons only in night mode, where bt1 starts an Alipay order through
     * payHandler and bt4 a WeChat order through payHandler2. Outside night mode bookHandler's
     * reply 106 wires the buttons instead. An active book gets the greyed button and no order
     * listeners.
     */
    @Override
    public void setListener() {
        super.setListener();
        if (myuser.nightMode) {
            if (PrefsStore.getBookStatus(this).equals("1")) {
                bt1.setBackgroundColor(getResources().getColor(R.color.light_gray));
                bt1.setText("已激活");
                bt4.setVisibility(View.GONE);
            } else {
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ApiClient.getInstance(payHandler).unifiedOrder3(PrefsStore.getUserId(PayDemoActivity.this), PrefsStore.getBookId(PayDemoActivity.this), "438");
                    }
                });
                bt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ApiClient.getInstance(payHandler2).unifiedOrder(PrefsStore.getUserId(PayDemoActivity.this), PrefsStore.getBookId(PayDemoActivity.this), "438");
                    }
                });
            }
        }
        // Back only closes this screen; the payment state stays in PrefsStore.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

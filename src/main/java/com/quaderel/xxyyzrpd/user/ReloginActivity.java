package com.quaderel.xxyyzrpd.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;

import java.util.Map;

import app.common.base.util.PrefsStore;
import app.common.base.util.ToastUtils;
import app.model2.AuthResult;
import app.network.api.ApiClient;
import app.pay.PaidBookDialog;
import app.pay.QrLoginDialog;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
  重新登录：通过微信或支付宝付款账号找回付费记录，选择记录后以该用户重新登录
 */
@ContentView(R.layout.activity_relogin)
public class ReloginActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.bt1)
    private Button bt1;

    @ViewInject(R.id.bt2)
    private Button bt2;

    @ViewInject(R.id.bt3)
    private Button bt3;

    /**
     * The what value for the Alipay auth result. It is kept apart from the reloginHandler codes
     * 120 to 125.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * With no looper given, this binds to the creating thread's looper. The activity is built on
     * the main thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The Alipay user id is stored before the lookup, whatever the lookup
                        // returns.
                        PrefsStore.setAliUserId(ReloginActivity.this, authResult.getUserId());
                        ApiClient.getInstance(reloginHandler).findAliPay(authResult.getUserId(), authResult.getAuthCode());
                    } else {
                        ToastUtils.show(getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 接收二维码参数、授权信息和付费记录
     */
    public Handler reloginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            // Every case reads obj as a JSONArray, so senders must put a JSONArray or null there.
            // Any other type throws before the switch.
            JSONArray responseData = (JSONArray) msg.obj;
            switch (msg.what) {
                // 微信扫码登录参数：nonce, timestamp, signature
                case 123: {
                    if (responseData == null) break;
                    String nonce = responseData.optString(0, "");
                    String timestamp = responseData.optString(1, "");
                    String signature = responseData.optString(2, "");
                    if (TextUtils.isEmpty(nonce) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(signature)) {
                        ToastUtils.show("获取微信登录二维码失败！");
                        break;
                    }
                    // The scan's result string goes straight to findWxPay. An error code or an
                    // empty result only shows the failure toast.
                    QrLoginDialog qrLoginDialog = new QrLoginDialog(ReloginActivity.this, nonce, timestamp, signature, new QrLoginDialog.LoginCallback() {
                        @Override
                        public void onResult(OAuthErrCode oAuthErrCode, String result) {
                            if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK && !TextUtils.isEmpty(result)) {
                                ApiClient.getInstance(reloginHandler).findWxPay(result);
                            } else {
                                ToastUtils.show(getString(R.string.auth_failed));
                            }
                        }
                    });
                    qrLoginDialog.show();
                    break;
                }
                // 支付宝授权信息
                case 124: {
                    if (responseData == null) break;
                    final String authInfo = responseData.optString(0, "");
                    if (TextUtils.isEmpty(authInfo)) {
                        ToastUtils.show("获取支付宝授权信息失败！");
                        break;
                    }
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // authV2 blocks, so it runs on its own thread. Its result comes back
                            // to the main thread through mHandler.
                            AuthTask authTask = new AuthTask(ReloginActivity.this);
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_AUTH_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                    break;
                }
                // 付费记录：本账号、微信付款账号、支付宝付款账号
                case 120:
                case 122:
                case 125:
                    // All three record sources share the same dialog.
                    new PaidBookDialog(ReloginActivity.this, responseData).show2();
                    break;
                default:
                    // Any other what value shows the generic failure toast.
                    ToastUtils.show("查询付费记录失败，请稍后再试。");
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
        // Runs after setListener, which BaseActivity.onCreate has already called.
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("重新登录");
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
        // 微信付款：扫码授权后查找付费记录
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain: 123 brings the QR parameters, the scan leads to findWxPay, and its
                // records arrive as 122.
                ApiClient.getInstance(reloginHandler).requestWxQrcode();
            }
        });
        // 支付宝付款：授权后查找付费记录
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chain: 124 brings authInfo, authV2 runs, SDK_AUTH_FLAG leads to findAliPay,
                // and the records arrive as 125.
                ApiClient.getInstance(reloginHandler).findAliAuth();
            }
        });
        // 本账号的付费记录
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records of this account arrive as 120.
                ApiClient.getInstance(reloginHandler).getPays();
            }
        });
    }
}

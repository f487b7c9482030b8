/*
 * Runs the welcome screen: it gates the app on accepting the privacy policy and license agreement,
 * then logs in, may show an image ad with a countdown, and finally opens LoginActivity. onCreate
 * restores the saved user id and current book from the "kaouyu" preferences into myuser. It then
 * either shows the agreement panel or, if the agreement was already accepted, starts ApiClient
 * login with loginHandler as the reply target. loginHandler parses reply 97, reconciles the server
 * user id with the saved one, and either shows an ad driven by AdCountDownTimer or posts a delayed
 * start of LoginActivity. Every delayed navigation in this class is posted on loginHandler, so
 * clearing it in onDestroy drops all pending starts.
 */
package com.quaderel.xxyyzrpd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;
import com.quaderel.xxyyzrpd.user.UserXieyiActivity;
import com.quaderel.xxyyzrpd.user.UserYinsiActivity;

import java.io.File;
import java.util.List;

import app.pay.AdInfo;
import framework.ui.activity.contract.ActivityInitializer;
import app.network.api.ApiClient;
import base.reader.core.Defaults;
import app.common.base.util.DeviceHelper;
import app.common.base.util.PrefsStore;
import app.common.base.util.ToastUtils;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 欢迎页面
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity implements ActivityInitializer {

    @ViewInject(R.id.ty_bt)
    private Button ty_bt;     //同意
    @ViewInject(R.id.bty_bt)
    private Button bty_bt;     //不同意
    @ViewInject(R.id.iv1)
    private ImageView iv1; //选择按钮
    @ViewInject(R.id.ad_rl)
    private RelativeLayout ad_rl; //广告布局
    @ViewInject(R.id.ad_img)
    private ImageView ad_img;// 广吿
    @ViewInject(R.id.close_tv)
    private TextView close_tv;// 广告关闭文本
    @ViewInject(R.id.xieyi_rl)
    private RelativeLayout xieyi_rl; //隐私政策
    @ViewInject(R.id.xieyi3_tv)
    private TextView xieyi3_tv;// 隐私政策
    @ViewInject(R.id.xieyi4_tv)
    private TextView xieyi4_tv;// 服务协议
    @ViewInject(R.id.llselect)
    private LinearLayout llselect;
    /**
     * Agreement checkbox state: 0 is unchecked. It is loaded from PrefsStore in onCreate and
     * flipped by iv1 taps, and only ty_bt writes 1 back to storage.
     */
    private int xieyi=0; // 隐私政策
    private ImageOptions imageOptions;
    /**
     * Created only when reply 97 yields a showable ad, so it stays null on every other path; hence
     * the null checks before cancel.
     */
    private AdCountDownTimer m_counttimer;
    /**
     * Set either from reply 97 or from message 15, and read by the ad_img click handler to decide
     * where a tap leads.
     */
    private AdInfo imgad;// 图片广吿

    @Override
    public void initImmersionBar() {
        // Status bar styling is tied to the toolbar view, with dark status bar text, and applied
        // by init.
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are used right after super.onCreate, so they must already be bound by then.
        super.onCreate(savedInstanceState);
        llselect.setVisibility(View.VISIBLE);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Both values default to 0 when nothing is saved; a UserID of 0 means no user yet.
        myuser.pageIndex = preferences.getInt("UserID",0);
        myuser.curBook = preferences.getInt("CurBook",0);
        // A saved id such as UserID 42 with CurBook 7 is copied to PrefsStore as user "42", book
        // id "7", and a Book JSON carrying only id "7"; nightMode is cleared. With no saved id,
        // nightMode stays true until a login reply supplies an id.
        if (myuser.pageIndex > 0) {
            PrefsStore.setUserId(this, String.valueOf(myuser.pageIndex));
            Book book=new Book();
            book.setId(String.valueOf(myuser.curBook));
            PrefsStore.setBookId(this, String.valueOf(myuser.curBook));
            PrefsStore.setBook(this, JsonUtils.toJson(book));
            myuser.nightMode = false;
        } else {
            myuser.nightMode = true;
        }
        // The stored ad list is emptied on each launch, so only ads from this launch's reply get
        // stored.
        PrefsStore.setAppAds(this,"");
        xieyi = PrefsStore.getXieyi(this);
        // Not yet agreed: the panel is shown with the unchecked radio, and login waits for ty_bt.
        // Otherwise login starts at once.
        if (xieyi == 0) {
            iv1.setImageResource(R.mipmap.radio);
            xieyi_rl.setVisibility(View.VISIBLE);
            xieyi_rl.bringToFront();
        } else {
            // The device id is filled only after agreement, here and in the ty_bt handler, and
            // only if it is still empty.
            if(TextUtils.isEmpty(MyApplication.getInstance().deviceId))
                MyApplication.getInstance().deviceId = DeviceHelper.getUniqueId(getApplicationContext());
            iv1.setImageResource(R.mipmap.radio2);
            xieyi_rl.setVisibility(View.GONE);
            // The reply arrives in loginHandler, which expects what 97.
            ApiClient.getInstance(loginHandler).userLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views or posting navigation after the
        // activity is gone.
        if (m_counttimer != null) {
            m_counttimer.cancel();
        }
        // Delayed starts still pending are dropped, so no screen opens after this one has gone.
        loginHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setListener() {
        ty_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing needs the checkbox checked first. It then runs the same steps as
                // onCreate's accepted path and also persists the flag, so later launches skip the
                // panel.
                if (xieyi == 0) {
                    ToastUtils.show("请先阅读《隐私政策》和《许可协议》，并勾选“同意”。");
                    return;
                }
                if(TextUtils.isEmpty(MyApplication.getInstance().deviceId))
                    MyApplication.getInstance().deviceId = DeviceHelper.getUniqueId(getApplicationContext());
                PrefsStore.setXieyi(WelcomeActivity.this, 1);
                xieyi_rl.setVisibility(View.GONE);
                ApiClient.getInstance(loginHandler).userLogin();
            }
        });
        //隐私协议 详情
        xieyi3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Policy and agreement detail screens open on top, and the welcome screen stays
                // underneath.
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });
        //许可协议 详情
        xieyi4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });
        bty_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing finishes this screen and exits through MyApplication, so nothing else
                // is started.
                ToastUtils.show("您将无法继续使用本软件！");
                finish();
                MyApplication.getInstance().exitApp();
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_rl.setVisibility(View.GONE);
                // Navigation runs on the UI thread 2 s after the ad is closed. The ad countdown
                // stops here, so its onFinish cannot schedule a second login start.
                if (m_counttimer != null) {
                    m_counttimer.cancel();
                }
                loginHandler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        });
        ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without an ad or with an empty link. adType 0 opens the link as
                // a URI. adType 2 treats the link as a package name for the store details page.
                // Other types are ignored.
                if (imgad != null && !TextUtils.isEmpty(imgad.getLinkUrl())) {
                    if (imgad.adType==0) {
                        Uri uri = Uri.parse(imgad.getLinkUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    else if (imgad.adType==2){
                        try {
                            Uri uri = Uri.parse("market://details?id=" + imgad.getLinkUrl());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        } catch (Exception e) {
                            ToastUtils.show("您的手机没有安装Android应用市场");
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches the checkbox state, which starts from the saved flag read in
                // onCreate.
                if (xieyi == 0) {
                    iv1.setImageResource(R.mipmap.radio2);
                    xieyi = 1;
                } else {
                    iv1.setImageResource(R.mipmap.radio);
                    xieyi = 0;
                }
            }
        });
    }

    /**
     * finish removes the welcome screen, so Back from LoginActivity does not return here.
     */
    private void  goLoginActivity() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Started at 10 s with 1 s ticks by reply 97. onTick shows the seconds left on the close text,
     * and onFinish hides the ad and opens the login screen 1 s later.
     */
    public class AdCountDownTimer extends CountDownTimer {
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ad_rl.setVisibility(View.GONE);
            if (m_counttimer != null)
                m_counttimer.cancel();
            loginHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goLoginActivity();
                }
            }, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 9999 ms left shows 9 and 999 ms shows 0.
            close_tv.setText(" 关闭推荐 " + (millisUntilFinished / 1000));
        }
    }

    /**
     * Message what 1 carries a List of Book. Only a list of exactly one book is stored and leads
     * to MainActivity after 2 s; any other size, or any other what, is ignored.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;

            if (msg.what == 1) {
                List<Book> list = (List<Book>) msg.obj;
                if (list.size() == 1) {
                    Book mybook = list.get(0);
                    PrefsStore.setBook(WelcomeActivity.this, JsonUtils.toJson(mybook));
                    loginHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
            }
        }
    };

    //广吿
    public Handler adsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;

            if (msg.what == 15) {
                List<AdInfo> lstAdclass = (List<AdInfo>) msg.obj;
                // A non-empty list is stored as JSON and its first entry is shown. No countdown
                // starts here, so the ad stays until close_tv is tapped.
                if (lstAdclass.size() > 0) {
                    PrefsStore.setAppAds(WelcomeActivity.this, JsonUtils.toJson(lstAdclass));
                    ad_rl.setVisibility(View.VISIBLE);
                    imgad = lstAdclass.get(0);
                    imageOptions = new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.mipmap.ic_launcher).build();
                    // The image is loaded by xUtils from the ad name appended to a fixed upload
                    // path, stretched to fit, with the launcher icon shown on failure.
                    x.image().bind(ad_img, "http://ads.example/upload/ad/" + imgad.getName(), imageOptions, null);
                }
            } else if (msg.what == 98) {
                JSONArray jsonRet = (JSONArray) msg.obj;
                // A null payload stops here with a toast and no navigation.
                if (jsonRet == null) {
                    ToastUtils.show("解析同步信息错误");
                    return;
                }

                // Reply 98 is nested: element 0 holds user id, chapter index, auto scroll flag,
                // default name and label. A missing inner array makes jsonBase null and throws on
                // the next read.
                JSONArray jsonBase = jsonRet.optJSONArray(0);
                int serverUserId = jsonBase.optInt(0, 0);
                int nChapterIndex2 = jsonBase.optInt(1, 0);
                int nAutoScroll2 = jsonBase.optInt(2, 0);
                String nDefaultName2 = jsonBase.optString(3, "");
                String nDefaultLabel2 = jsonBase.optString(4, "");

                Defaults.defaultName = nDefaultName2;
                Defaults.defaultLabel = nDefaultLabel2;

                // Only a flag value of exactly 1 turns autoScroll on.
                myuser.autoScroll = 1 == nAutoScroll2;
                // A positive server id clears nightMode and rewrites UserID only when it differs.
                // Unlike reply 97, a different saved id is overwritten rather than rejected. The
                // user and book are then written to PrefsStore as in onCreate, and login follows
                // after 2 s.
                if (serverUserId > 0) {
                    myuser.nightMode = false;
                    if (myuser.pageIndex != serverUserId) {
                        myuser.pageIndex = serverUserId;
                        SharedPreferences.Editor editor = getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit();
                        editor.putInt("UserID", myuser.pageIndex);
                        editor.apply();
                    }
                    PrefsStore.setUserId(WelcomeActivity.this, String.valueOf(myuser.pageIndex));
                    Book book=new Book();
                    book.setId(String.valueOf(myuser.curBook));
                    PrefsStore.setBookId(WelcomeActivity.this, String.valueOf(myuser.curBook));
                    PrefsStore.setBook(WelcomeActivity.this, JsonUtils.toJson(book));
                    loginHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goLoginActivity();
                        }
                    }, 2000);
                } else {
                    // With no valid server id the screen stays put, since no navigation is posted.
                    ToastUtils.show("同步用户信息错误");
                }
            } else {
                ToastUtils.show("获取登录信息失败，请重试！");
            }
        }
    };

    public Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            // Only what 97 is a login reply; any other code is shown in the error toast.
            if (msg.what == 97) {
                JSONArray jsonRet = (JSONArray) msg.obj;
                if (jsonRet == null) {
                    ToastUtils.show("解析登录信息错误");
                    return;
                }
                // Reply 97 is a positional array: 0 user id, 1 current book, 2 chapter index, 3
                // chapter name, 4 subtitle, 5 ad switch, 6 ad list, 8 and 9 defaults. Missing
                // slots fall back to 0 or "", so a short array reads as "no user" instead of
                // throwing.
                int serverUserId = jsonRet.optInt(0, 0);
                myuser.setCurBook(jsonRet.optInt(1, 0));
                myuser.chapterIndex = jsonRet.optInt(2, 0);
                myuser.chapterName = jsonRet.optString(3, "");
                myuser.token = jsonRet.optString(4, "");
                int disablesbook = jsonRet.optInt(5, 0);
                // A positive slot 5 sets autoScroll, which suppresses the ad below. For example,
                // slot 5 = 1 means no ad and the login screen after 1.5 s.
                boolean needShowAdClassDlg = disablesbook > 0;
                myuser.autoScroll = needShowAdClassDlg;
                JSONArray jsonAdclass = jsonRet.optJSONArray(6);
                String nDefaultName = jsonRet.optString(8, "");
                String nDefaultLabel = jsonRet.optString(9, "");
                Defaults.defaultName = nDefaultName;
                Defaults.defaultLabel = nDefaultLabel;
                // A positive server id that differs from a saved positive id is a conflict: the
                // toast is shown and nothing is posted, so the screen stays. With a saved id of 0,
                // the server id, e.g. 42, is adopted and saved to "kaouyu" and PrefsStore.
                if (serverUserId > 0) {
                    if (myuser.pageIndex != serverUserId) {
                        if (myuser.pageIndex > 0) {
                            ToastUtils.show("用户信息出错，请退出后重试。");
                            return;
                        } else {
                            myuser.pageIndex = serverUserId;
                            SharedPreferences.Editor editor = getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit();
                            editor.putInt("UserID", myuser.pageIndex);
                            editor.apply();
                            PrefsStore.setUserId(WelcomeActivity.this, String.valueOf(myuser.pageIndex));
                        }
                    }
                    myuser.nightMode = false;
                }
                // Proceeds with either the saved or the adopted id. A server id of 0 with saved id
                // 42 still proceeds as user 42.
                if (myuser.pageIndex > 0) {
                    boolean isGo = false;
                    // 广告
                    if (!myuser.autoScroll && jsonAdclass != null && jsonAdclass.length() > 0) {
                        PrefsStore.setAppAds(WelcomeActivity.this, jsonAdclass.toString());
                        JSONArray bean = jsonAdclass.optJSONArray(0);
                        String image=bean.optString(0, "");//封面
                        String url=bean.optString(1, "");//链接
                        int status =bean.optInt(2, 0);
                        int type =bean.optInt(3, 0);
                        String title=bean.optString(4, "");
                        // Type 0 links containing "wxlink?" get a source parameter with this
                        // package name appended.
                        if (type==0 && url.contains("wxlink?")) {
                            url +="&source=com.quaderel.xxyyzrpd";
                        }
                        // isGo marks that the ad path owns navigation, through the countdown or
                        // close_tv, so the fallback below is skipped.
                        if(status==1&&(type==0 || type==2)){
                            isGo = true;
                            imgad = new AdInfo();
                            imgad.setName(image);
                            imgad.adText=title;
                            imgad.adType=type;
                            imgad.linkUrl=url;
                            ad_rl.setVisibility(View.VISIBLE);
                            // 优先使用本地缓存的图片，否则通过代理地址加载
                            String path = MyApplication.cachePath+ myuser.curBook+"_"+image;
                            File imageFile=new File(path);
                            if (!imageFile.exists()) {
                                path = MyApplication.getProxy().getProxyUrl(title+"&filename="+image);
                            }
                            imageOptions = new ImageOptions.Builder()
                                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                    .setFailureDrawableId(R.mipmap.ic_launcher).build();
                            x.image().bind(ad_img, path, imageOptions,null);
                            // 10 s ticking each second; onFinish, or tapping close_tv, moves on to
                            // the login screen.
                            m_counttimer = new AdCountDownTimer(10000, 1000);
                            m_counttimer.start();
                        }
                    }
                    // Without a shown ad, the login screen opens after 1.5 s.
                    if (!isGo) {
                        loginHandler.postDelayed(new Runnable() {
                            public void run() {
                                goLoginActivity();
                            }
                        }, 1500);
                    }
                } else {
                    // Reached when the server sent no positive id and none was saved; nothing is
                    // posted, so the screen stays.
                    ToastUtils.show("用户信息出错");
                }
            } else {
                ToastUtils.show("请求服务错误："+msg.what);
            }
        }
    };
}

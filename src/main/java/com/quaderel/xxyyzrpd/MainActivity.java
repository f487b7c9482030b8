/*
 * Shows the home screen: five tiles that open other screens, an optional banner ad built from a
 * stored preference, and an update prompt. The banner and the unit requests each take one of two
 * paths chosen by myuser.nightMode, which decides both how the stored ads are parsed and which
 * ApiClient request is sent. The two unit tiles record their choice in tappedTile and ask
 * ApiClient for units. The reply arrives on unitsHandler on the main looper, which saves the units
 * through PrefsStore and only then opens the screen matching tappedTile. Version replies arrive on
 * versionHandler and may show an update dialog.
 */
package com.quaderel.xxyyzrpd;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.http.AsyncHttpPost;
import com.quaderel.xxyyzrpd.phonetic.PhoneticMainActivity;
import com.quaderel.xxyyzrpd.pindu.PinduListActivity;
import com.quaderel.xxyyzrpd.rkl.RklListActivity;
import com.quaderel.xxyyzrpd.user.UserCenterActivity;
import com.quaderel.xxyyzrpd.zimu.ZimuMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.base.util.DeviceHelper;
import app.common.base.util.PrefsStore;
import app.network.api.ApiClient;
import core.base.app.ui.DialogUtils;
import app.common.base.util.ToastUtils;
import app.model.Config;
import app.pay.AdInfo;
import app.pay.PayResult;
import app.ui.bar.ImmersionBarHelper;
import app.device.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.yingwen_ll)
    private LinearLayout yingwen_ll;
    @ViewInject(R.id.ziranpingdu_ll)
    private LinearLayout ziranpingdu_ll;
    @ViewInject(R.id.raokouling_ll)
    private LinearLayout raokouling_ll;
    @ViewInject(R.id.yinbiao_ll)
    private LinearLayout yinbiao_ll;
    @ViewInject(R.id.grzx_ll)
    private LinearLayout grzx_ll;
    @ViewInject(R.id.ad_iv)
    private ImageView ad_iv;

    /**
     * Records which unit tile was tapped last. The value "1" routes a units reply to
     * ZimuMainActivity, and any other value routes it to PinduListActivity. It starts as "1".
     */
    private String tappedTile="1";

    /**
     * Configures the system bar through ImmersionBarHelper: the R.id.toolbar view is treated as
     * the title bar and status bar icons are dark. init() is called after these settings so that
     * it applies them.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * Exiting needs two back presses within 1000 ms. Because firstTime starts at 0, the first
     * press always shows the toast. For example, presses at 5000 and 5600 ms differ by 600, which
     * is not above 1000, so the second press calls exitApp(). A press at 6700 after one at 5000
     * differs by 1700, so it only shows the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1000) {                                         //如果两次按键时间间隔大于1秒，则不退出
            ToastUtils.show("再按一次退出"+getString(R.string.app_name));
            firstTime = secondTime;//更新firstTime
        } else {                                                                             //两次按键小于1秒时，退出应用
            MyApplication.getInstance().exitApp();
        }
    }

    /**
     * Holds the time in ms of the last back press that showed the exit toast; it is 0 until then.
     */
    private long firstTime=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both banner paths share these options: the image is stretched to fill ad_iv, and the
        // launcher icon is shown if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        final List<AdInfo> adList;
        // The banner is built only from this stored preference. A null or empty value leaves ad_iv
        // as the layout inflated it.
        String app_ads=PrefsStore.getAppAds(this);
        if (app_ads!=null &&app_ads.length()>0){
            if(myuser.nightMode){
                // In legacy mode, the stored ads are read as a list of AdInfo objects. Otherwise
                // the same preference is read as a JSON array of arrays instead, so the
                // stored format has to match the mode.
                adList=JsonUtils.parseArray(app_ads,AdInfo.class);
                if(adList !=null &&adList.size()>0){
                    // Only the first entry with a non-empty image URL is shown, and break keeps
                    // later entries from replacing the image or the click handler. The bound path
                    // is built from the entry's name, not from its image URL.
                    for (int i=0;i<adList.size();i++){
                        if(adList.get(i).getImageUrl()!=null && !adList.get(i).getImageUrl().equals("")){
                            x.image().bind(ad_iv, "http://media.example/upload/ad/" + adList.get(i).getName(), imageOptions,null);
                            ad_iv.setVisibility(View.VISIBLE);
                            // index is a final copy of i, so the click listener, which runs later,
                            // can read the chosen entry's link.
                            final int  index=i;
                            ad_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Uri uri = Uri.parse(adList.get(index).getLinkUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                    }
                }
            }else{
                JSONArray res = null;
                try {
                    res = new JSONArray(app_ads);
                } catch (JSONException e) {
                    // 广告数据格式错误时不显示广告
                }
                if(res!=null){
                    for(int i=0;i<res.length();i++){
                        // Each entry is an inner array read by position: 0 is the file name, 1 the
                        // link opened on tap, 2 an id (default 1), 3 a status (default -1) and 4
                        // the URL used to fetch the image. A short array gets these defaults,
                        // which fail the check below, so the entry is skipped.
                        JSONArray obj = res.optJSONArray(i);
                        String fileName=obj.optString(0,"");
                        final String link=obj.optString(1,"");
                        int  ad_id=obj.optInt(2,1);
                        int down_status=obj.optInt(3,-1);
                        String link_url=obj.optString(4,"");
                        // An entry qualifies only if its id is in 100..199 and its status is 0.
                        // For example, [name, link, 150, 0, url] is shown, while an id of 200 or a
                        // status of 1 is skipped. As in the other path, only the first match is
                        // used.
                        if(ad_id>=100 && ad_id<200 && down_status==0){
                            String locFilePath=MyApplication.cachePath+myuser.curBook+"_"+fileName;
                            File file= new File(locFilePath);
                            // A copy saved earlier in cachePath, prefixed with myuser.curBook
                            // and an underscore, is preferred; otherwise the image is fetched
                            // through the proxy, with the file name appended as a query parameter.
                            if(!file.exists()){
                                locFilePath = MyApplication.getProxy().getProxyUrl(link_url + "&filename="+fileName);
                            }
                            x.image().bind(ad_iv, locFilePath, imageOptions,null);
                            ad_iv.setVisibility(View.VISIBLE);
                            ad_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Uri uri = Uri.parse(link);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                    }
                }
            }
        }
        // The version check runs only when myuser.nightMode is true, and versionHandler handles
        // its reply.
        if(myuser.nightMode)
            ApiClient.getInstance(versionHandler).requestVersion();

        // The resize is posted so that it runs after ad_iv has layout params. The height becomes a
        // quarter of MyApplication's screenWidth, so a width of 1080 px gives a height of 270 px.
        ad_iv.post(new Runnable() {
            @Override
            public void run() {
                float density =getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams linearParams =ad_iv.getLayoutParams(); //取控件ad_iv当前的布局参数
                linearParams.height = MyApplication.getInstance().screenWidth/4;// 控件的高设为屏幕宽度的四分之一
                ad_iv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件ad_iv
            }
        });
    }


    /*版本号检测更新*/
    public Handler versionHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. A null message maps to 0 and falls to default. The reply's
        // msg.obj is cast to PayResult, and the dialog appears only when its code is greater than
        // the installed version code, for example 12 against 11. PayResult's fields are reused
        // here: getOrderNo() supplies the dialog text and getPayUrl() the page the update button
        // opens.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg != null ? msg.what : 0) {
                case AsyncHttpPost.HTTP_API_APPVERSION:
                    final PayResult versionInfo = (PayResult) msg.obj;
                    if (versionInfo != null && versionInfo.getCode() != null && versionInfo.getCode() > DeviceHelper.getVersionCode(getBaseContext(), getBaseContext().getPackageName())) {
                        DialogUtils.createDialog(MainActivity.this, "新版本更新", versionInfo.getOrderNo(), null, "马上更新", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                Uri uri = Uri.parse(versionInfo.getPayUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                paramDialogInterface.dismiss();
                            }
                        }, null, null, null, null, false, false).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives unit lists for both unit tiles. HTTP_API_WORDUNIT carries a ready List<Config>,
     * while what 168 carries a JSONArray that is converted here. Any other what, or a null or
     * empty result, shows an error toast instead of opening a screen. A null message does nothing.
     */
    public Handler unitsHandler =new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            List<Config> list=null;
            if (msg != null){
                switch (msg.what) {
                    case AsyncHttpPost.HTTP_API_WORDUNIT:
                        list=(List<Config>)msg.obj;
                        break;
                    case 168:
                        JSONArray res=(JSONArray)msg.obj;
                        if(res !=null) {
                            list=new ArrayList<Config>();
                            int order=0;
                            // Config's fields are used as plain slots. Position 0 (the id) goes
                            // into subtitle, 1 into title and 3 (the link) into width. The current
                            // book goes into height, and the 1-based row position goes into depth,
                            // so the third row gets depth "3".
                            for(int j=0; j<res.length();j++){
                                order++;
                                Config unit=new Config();
                                JSONArray obj=res.optJSONArray(j);
                                int id=obj.optInt(0,0);
                                String times=obj.optString(2,"");
                                String title=obj.optString(1,"");
                                String link=obj.optString(3,"");
                                unit.setSubtitle(String.valueOf(id));
                                unit.setHeight(String.valueOf(myuser.curBook));  //绑定用户标记
                                unit.setTitle(title);
                                unit.setWidth(link);
                                unit.setDepth(String.valueOf(order));

                                list.add(unit);
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (list!=null&&list.size()>0) {
                    // The list is stored as JSON through PrefsStore before the screen starts; the
                    // Intent carries no data of its own.
                    PrefsStore.setUnits(MainActivity.this, JsonUtils.toJson(list));
                    Intent intent=null;
                    // tappedTile is set by whichever tile was tapped last, so the reply is routed to
                    // that tile's screen. If both tiles are tapped before a reply arrives, both
                    // replies go to the later choice.
                    if (tappedTile.equals("1")){
                        intent = new Intent(MainActivity.this, ZimuMainActivity.class);
                    }else{
                        intent = new Intent(MainActivity.this, PinduListActivity.class);
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.show("获取单元出错！");
                }
            }
        }
    };


    @Override
    public void setListener(){
        super.setListener();

        yingwen_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tappedTile="1";
                boolean legacy=myuser.nightMode;
                ApiClient yclient=ApiClient.getInstance(unitsHandler);
                // In legacy mode units are fetched with the stored user id and the fixed book id
                // 438; otherwise by the current book, myuser.curBook.
                if(legacy){
                    yclient.getSimpleUnits(PrefsStore.getUserId(MainActivity.this),"438");
                }else{
                    yclient.requestPhoneticUnit(String.valueOf(myuser.curBook));
                }
            }
        });

        ziranpingdu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sends the same request as the first tile. Only tappedTile "2" makes the
                // reply open PinduListActivity instead.
                tappedTile="2";
                boolean legacy=myuser.nightMode;
                ApiClient yclient=ApiClient.getInstance(unitsHandler);
                if(legacy){
                    yclient.getSimpleUnits(PrefsStore.getUserId(MainActivity.this),"438");
                }else{
                    yclient.requestPhoneticUnit(String.valueOf(myuser.curBook));
                }
            }
        });

        raokouling_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainActivity.this, RklListActivity.class);
                startActivity(intent);
            }
        });

        yinbiao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainActivity.this, PhoneticMainActivity.class);
                startActivity(intent);
            }
        });

        grzx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainActivity.this, UserCenterActivity.class);
                startActivity(intent);
            }
        });
    }
}

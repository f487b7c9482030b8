package com.quaderel.xxyyzrpd.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;

import app.common.base.util.ToastUtils;
import app.network.api.ApiClient;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户服务协议（许可协议）
 * Opened from the consent panel of WelcomeActivity before login, and from the user centre menu.
 * The text is fetched with gethtml (reply 96), which needs no user id. UserYinsiActivity shows the
 * privacy text the same way.
 */
@ContentView(R.layout.activity_user_text)
public class UserXieyiActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.content_tv)
    public TextView content_tv;

    public Handler htmlHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    // Reply 96 carries a JSONArray whose first element is the HTML text. A null
                    // obj leaves the text unchanged and shows no toast.
                    case 96:
                        JSONArray arr = (JSONArray) message.obj;
                        if (arr != null) {
                            // A missing first element gives an empty string, so the content is
                            // left blank.
                            String info = arr.optString(0, "");
                            content_tv.setText(Html.fromHtml(info));
                        }
                        break;
                    // Every code other than 96 counts as a failure and gets the toast.
                    default:
                        ToastUtils.show("获取内容失败，请重试！");
                        break;
                }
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
        title_tv.setText("用户服务协议");
    }

    @Override
    public void initData() {
        super.initData();
        // The file name comes from textFile(), so a subclass shows a different text by overriding
        // it alone.
        ApiClient.getInstance(htmlHandler).getHtml(getString(textFile()));
    }

    /**
     * Override point. Returns the string resource holding the name of the file to fetch.
     */
    protected int textFile() {
        return R.string.file_license;
    }

    @Override
    public void setListener() {
        super.setListener();
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

package com.quaderel.xxyyzrpd.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;

import java.util.Locale;

import app.ui.bar.ImmersionBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 * Started by class name from the menu of ContactUsActivity. Shows the app icon, name and version,
 * the same values the user centre shows.
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;

    /**
     * BaseActivity.onCreate calls this before initView, once the layout has been injected, so the
     * toolbar already exists.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBarHelper immersionBar = ImmersionBarHelper.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are injected inside super.onCreate, so touching them before this line would hit
        // nulls.
        super.onCreate(savedInstanceState);
        back_ll.setVisibility(View.VISIBLE);
        title_tv.setText("关于我们");

        logo_iv.setImageResource(R.mipmap.ic_launcher);
        name_tv.setText(getString(R.string.app_name));
        // Both values are literals and change only when edited here.
        version_tv.setText(String.format(Locale.getDefault(), "版本：%s  V%s", "com.quaderel.xxyyzrpd", "1.7.11"));
    }

    @Override
    public void setListener() {
        // Runs inside super.onCreate, before the lines that follow it in onCreate.
        super.setListener();
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

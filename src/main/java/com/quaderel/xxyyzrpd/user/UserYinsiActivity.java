package com.quaderel.xxyyzrpd.user;

import android.os.Bundle;

import com.quaderel.xxyyzrpd.R;

/**
 * 用户隐私政策
 * The licence screen showing the privacy text instead (gethtml, reply 96, no user id needed).
 */
public class UserYinsiActivity extends UserXieyiActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent set the licence title, so this title replaces it.
        title_tv.setText("用户隐私政策");
    }

    @Override
    protected int textFile() {
        return R.string.file_privacy;
    }
}

package com.quaderel.appupdate.util;

import android.content.Context;
import android.content.Intent;

public class CommonUtils {

    /**
     * 以文本方式分享应用信息
     */
    public static void shareApp(Context context, String title, int rating, int downloadCount, int fileSize,
                                int updateTime, int versionCode) {
        // The numbers go in as raw ints, with no units and no date formatting.
        String text = title
                + "\n评分：" + rating
                + "\n下载次数：" + downloadCount
                + "\n文件大小：" + fileSize
                + "\n更新时间：" + updateTime
                + "\n版本号：" + versionCode;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set
        // here.
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}

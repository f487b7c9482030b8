package base.reader.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import lib.common.core.display.DensityUtils;

/**
 * Screen size in pixels in portrait (the natural orientation) whatever the current one, and dp
 * to pixels.
 */
public class ScreenUtils {

    /**
     * Takes the shorter side, so a landscape 1920x1080 screen still reports a width of 1080.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Takes the longer side, which is 1920 in either orientation.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}

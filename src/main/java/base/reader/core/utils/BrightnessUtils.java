/*
 * Sets screen brightness in the system setting and in the current window, and reads the system
 * setting back.
 */
package base.reader.core.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtils {
    public static void setBrightness(Activity activity, int brightness) {
        try {
            // Writing the system setting can throw without write-settings permission; the window
            // is updated below all the same.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch(Exception e) {
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window brightness is a fraction from 0 to 1, so the 0 to 255 value is divided by 255; 0
        // or less becomes 1, for example 128 gives about 0.502.
        lp.screenBrightness = (brightness > 0 ? brightness : 1) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static int getBrightness(Activity activity) {
        // Returns -1 when the system setting is not found.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }
}

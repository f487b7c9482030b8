package lib.common.core.display;

import android.content.Context;

/**
 * Conversion of dp to pixels for the device's density.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 7 dp at density 1.5 gives 10.5 +
        // 0.5 = 11 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

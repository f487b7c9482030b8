// Stand-in for xUtils3's org.xutils.common.util.DensityUtil (not the library's own code, written
// from this project's callers): dp to pixels with the screen density.
package org.xutils.common.util;

import android.content.res.Resources;

import org.xutils.x;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        Resources resources = x.app() != null ? x.app().getResources() : Resources.getSystem();
        return (int) (dpValue * resources.getDisplayMetrics().density + 0.5f);
    }
}

package app.ui.bar;

import android.app.Activity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Chained status-bar set-up for one screen; init() applies it.
 */
public class ImmersionBarHelper {

    private final ImmersionBar immersionBar;

    /**
     * Each helper wraps its own ImmersionBar for the given activity.
     */
    private ImmersionBarHelper(Activity activity) {
        immersionBar = ImmersionBar.with(activity);
    }

    public static ImmersionBarHelper with(Activity activity) {
        return new ImmersionBarHelper(activity);
    }

    public ImmersionBarHelper titleBar(int viewId) {
        immersionBar.titleBar(viewId);
        return this;
    }

    public ImmersionBarHelper statusBarDarkFont(boolean darkFont) {
        immersionBar.statusBarDarkFont(darkFont);
        return this;
    }

    public ImmersionBarHelper fitsSystemWindows(boolean fits) {
        immersionBar.fitsSystemWindows(fits);
        return this;
    }

    /**
     * Nothing set by the chained calls takes effect until this runs.
     */
    public void init() {
        immersionBar.init();
    }
}

package app.device;

import android.os.SystemClock;

public class RateLimiter {
    /**
     * Starts at -1, so the first call always passes.
     */
    public static long lastCallTime = -1;

    // 距上次放行不足3秒时返回true
    public static synchronized boolean isThrottled() {
        long currentTime = SystemClock.elapsedRealtime();
        // Only an allowed call moves the window. Throttled calls do not extend it.
        if(currentTime - lastCallTime >= 3 * 1000) {
            lastCallTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}

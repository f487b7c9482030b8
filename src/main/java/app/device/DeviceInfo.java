package app.device;

import android.content.Context;
import android.net.NetworkInfo;

import app.sdk.security.common.net.NetworkUtils;

public class DeviceInfo {

    public static DeviceInfo instance = null;

    public DeviceInfo(Context context) {

    }

    /**
     * Not synchronized, so concurrent first calls may each build an instance. The context is not
     * used.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Falls back to NONE when the network info is missing, is neither mobile nor Wi-Fi, or the
     * lookup throws.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.NONE;

        try {
            NetworkInfo info = NetworkUtils.getNetworkInfo(null, context);
            // Type 0 is ConnectivityManager.TYPE_MOBILE, graded by subtype. Type 1 is TYPE_WIFI.
            if(info != null && info.getType() == 0) {
                networkType = NetworkType.fromSubtype(info.getSubtype());
            } else if(info != null && info.getType() == 1) {
                networkType = NetworkType.WIFI;
            }
        } catch (Exception e) {
            networkType = NetworkType.NONE;
        }

        return networkType;
    }

    /**
     * Returns an empty string rather than null when no context is given or the lookup fails.
     */
    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }

        try {
            return context.getResources().getConfiguration().locale.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Fixed placeholder value, the same on every device.
     */
    public String getImei() { return "000000000000000"; }

    public String getDeviceId() {
        return "000000000000000";
    }

    public String getMacAddress() {
        // 直接返回固定值
        return "00:00:00:00:00:00";
    }
}

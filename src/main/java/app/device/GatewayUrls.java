package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.security.env.EnvUtils;
import app.sdk.security.common.config.GatewayConfig;

public class GatewayUrls {

    /**
     * Dev and dl environments take fixed test gateways. Every other environment uses the
     * configured URL, whether or not a context is given.
     */
    public static String getGatewayUrl(Context context) {

        if (EnvUtils.isDev()) {
            return "https://mobilegw.alipaydev.com/mgw.htm";
        } else if (EnvUtils.isDl()) {
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        }else {
            if(context == null) {
                return GatewayConfig.url;
            } else {
                String gatewayUrl = GatewayConfig.url;
                // Both branches yield the same value, so an empty configured URL is returned as
                // is.
                return (TextUtils.isEmpty(gatewayUrl) ? GatewayConfig.url : gatewayUrl);
            }
        }
    }

}

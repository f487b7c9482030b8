package app.report.client;

import android.content.Context;

import app.sdk.security.common.core.Core;
import app.sdk.security.common.core.CoreFactory;

public class ClientFactory {

    /**
     * Always returns null.
     */
    public static String getNullKey() {
        return null;
    }

    /**
     * Null context returns null rather than a core.
     */
    public static Core createCore(Context context, String secretKey) {
        if (context == null) {
            return null;
        }
        return CoreFactory.getInstance(context, secretKey);
    }

    /**
     * Returns the shared DataReportClient, so the key only takes effect on the first call.
     */
    public static ReportApi createClient(Context context, String secretKey) {
        if (context == null) {
            return null;
        }
        return DataReportClient.getInstance(context, secretKey);
    }
}

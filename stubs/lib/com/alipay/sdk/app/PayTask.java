// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (not the SDK's own code, written from
// this project's callers). There is no Alipay app or service here: every payment answers
// "6001" (cancelled, unpaid). Only a test may change resultStatus to make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status payV2 answers: "6001" = cancelled by the user, nothing paid. For tests only. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocking; call it off the main thread. Keys: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "cancelled" : "");
        return result;
    }
}

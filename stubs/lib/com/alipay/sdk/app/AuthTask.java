// Stand-in for the Alipay SDK class com.alipay.sdk.app.AuthTask (not the SDK's own code, written from
// this project's callers). There is no Alipay app or service here: every sign-in request answers
// "6001" (cancelled by the user) with no result, so no user id or auth code is handed out.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Blocking; call it off the main thread. Keys: resultStatus, result, memo. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}

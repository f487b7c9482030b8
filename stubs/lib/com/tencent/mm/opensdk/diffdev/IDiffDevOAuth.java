// Stand-in for the WeChat OpenSDK interface com.tencent.mm.opensdk.diffdev.IDiffDevOAuth (not the
// SDK's own code, written from this project's callers): a sign-in by QR code scanned elsewhere.
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
                 OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();

    void detach();
}

// Stand-in for the WeChat OpenSDK interface com.tencent.mm.opensdk.diffdev.OAuthListener (not the
// SDK's own code, written from this project's callers).
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}

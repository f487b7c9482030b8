// Stand-in for the WeChat OpenSDK enum com.tencent.mm.opensdk.diffdev.OAuthErrCode (not the SDK's
// own code, written from this project's callers): how a QR sign-in ended.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK,
    /**
     * The SDK enum has more codes than these two, such as timeout and cancel.
     */
    WechatAuth_Err_NormalErr
}

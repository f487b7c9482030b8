// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelpay.PayReq (not the SDK's own code,
// written from this project's callers): the fields of a payment request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

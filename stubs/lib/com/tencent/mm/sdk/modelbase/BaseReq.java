// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseReq (not the SDK's own code,
// written from this project's callers): the common type of requests given to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

// Stand-in for the WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI (not the SDK's own code,
// written from this project's callers).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** True if the request reached WeChat. */
    boolean sendReq(BaseReq req);
}

// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.SendMessageToWX (not the SDK's own
// code, written from this project's callers): the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;
    }
}

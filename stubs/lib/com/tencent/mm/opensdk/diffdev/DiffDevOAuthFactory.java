// Stand-in for the WeChat OpenSDK class com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory (not the
// SDK's own code, written from this project's callers). There is no WeChat sign-in service here:
// auth() accepts the request and keeps the listener, but no QR code ever arrives and the sign-in
// never finishes, so the listener is never called.
package com.tencent.mm.opensdk.diffdev;

import java.util.ArrayList;
import java.util.List;

public final class DiffDevOAuthFactory {

    private DiffDevOAuthFactory() {
    }

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            private final List<OAuthListener> listeners = new ArrayList<>();

            @Override
            public boolean auth(String appId, String scope, String nonceStr, String timeStamp,
                                String signature, OAuthListener listener) {
                if (listener != null) {
                    listeners.add(listener);
                }
                return true;
            }

            @Override
            public boolean stopAuth() {
                return true;
            }

            @Override
            public void removeAllListeners() {
                listeners.clear();
            }

            @Override
            public void detach() {
                listeners.clear();
            }
        };
    }
}

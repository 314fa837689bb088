// Stand-in for the WeChat SDK's factory: no WeChat that supports pay (0) unless a test sets
// supportApi; sendReq keeps the request in lastReq. Both fields are for tests only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static int supportApi = 0;
    public static PayReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastReq = req;
                return true;
            }
        };
    }
}

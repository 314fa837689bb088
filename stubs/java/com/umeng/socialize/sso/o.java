// Stand-in for the Umeng social share SDK's QQ SSO handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class o extends y {
    public o(Context context, String appId, String appKey) {}
}

// Stand-in for the Umeng social share SDK's QZone SSO handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class b_2 extends y {
    public b_2(Context context, String appId, String appKey) {}
}

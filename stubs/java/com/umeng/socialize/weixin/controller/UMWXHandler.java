// Stand-in for the Umeng social share SDK's WeChat handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.y;

public class UMWXHandler extends y {
    public UMWXHandler(Context context, String appId, String appSecret) {}

    public void d(boolean toCircle) {}
}

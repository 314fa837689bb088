// Stand-in for the Umeng social share SDK's WeChat callback screen: a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}

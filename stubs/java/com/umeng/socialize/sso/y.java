// Stand-in for the Umeng social share SDK's SSO handler base: does nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public class y {
    public void i() {}

    public void a(int requestCode, int resultCode, Intent data) {}
}

// Stand-in for one of the Umeng social share SDK's SSO handlers.
package com.umeng.socialize.sso;

public class k extends y {
}

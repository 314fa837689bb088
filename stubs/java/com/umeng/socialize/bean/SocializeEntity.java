// Stand-in for the Umeng social share SDK's share record: holds nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

/*
 * Holds the app ids, keys and secrets for the SDKs as compile-time string constants. Java inlines
 * such constants into the classes that read them, so a changed value only takes effect once those
 * classes are recompiled.
 */
package cn.cysalio.util;

/**
 * The SDK keys. The sources ship no keys: these are placeholders.
 */
public class Constants {
    public static final String PAY_APP_ID = "YOUR_PAY_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String DM_APP_ID = "YOUR_DM_APP_ID";
    public static final String YOUMI_APP_ID = "YOUR_YOUMI_APP_ID";
    public static final String YOUMI_APP_SECRET = "YOUR_YOUMI_APP_SECRET";
}

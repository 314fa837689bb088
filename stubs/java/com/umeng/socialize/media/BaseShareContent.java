// Stand-in for the Umeng social share SDK's share content: keeps nothing.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    public void a(String text) {}

    public void d(String title) {}

    public void a(UMImage image) {}

    public void b(String targetUrl) {}
}

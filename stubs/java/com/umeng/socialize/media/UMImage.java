// Stand-in for the Umeng social share SDK's image.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    public UMImage(Context context, int resId) {}
}

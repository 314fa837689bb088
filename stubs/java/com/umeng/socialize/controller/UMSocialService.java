// Stand-in for the Umeng social share service: a posted share reports itself done (200) at once.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.y;

public class UMSocialService {
    private final Config config = new Config();

    public void a(String text) {}

    public void a(UMediaObject media) {}

    public void a(BaseShareContent content) {}

    public Config c() {
        return config;
    }

    public void a(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(SHARE_MEDIA.WEIXIN, 200, new SocializeEntity());
    }

    public static class Config {
        public void a(y handler) {}

        public y a(int requestCode) {
            return null;
        }
    }
}

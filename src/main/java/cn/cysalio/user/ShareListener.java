/*
 * Reacts to the outcome of a share started from OffWallItemClickListener. A result code of 200
 * reports the share through AccountManager.shareToday, at most once per OffWallActivity instance;
 * any other code shows a 未完成分享 toast.
 */
package cn.cysalio.user;

import android.util.Log;
import android.widget.Toast;

import cn.cysalio.util.AccountManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
    final OffWallItemClickListener itemListener;

    ShareListener(OffWallItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity socializeEntity) {
        if (eCode == 200) {
            // The activity's enabled flag is cleared on the first success, so a repeated 200
            // callback only logs and does not post shareToday again.
            if (itemListener.activity.enabled) {
                itemListener.activity.enabled = false;
                AccountManager.shareToday(itemListener.activity);
                Log.v(itemListener.activity.tag, "share success");
            } else {
                Log.v(itemListener.activity.tag, "duple share");
            }
        } else {
            Toast.makeText(itemListener.activity, "未完成分享", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Routes taps on the OffWallActivity list by position. Position 1 starts sharing with a
 * ShareListener, 3 posts a sign-in, and 5 and 7 open offer walls when the flags in Data allow it;
 * other positions do nothing.
 */
package cn.cysalio.user;

import android.view.View;
import android.widget.AdapterView;

import cn.dm.android.f_2;
import cn.cysalio.util.AccountManager;
import cn.cysalio.util.Data;

import net.youmi.android.offers.OffersManager;

class OffWallItemClickListener implements AdapterView.OnItemClickListener {
    final OffWallActivity activity;

    OffWallItemClickListener(OffWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 1:
                activity.shareService.a(activity, new ShareListener(this));
                break;
            case 3:
                AccountManager.signIn(activity.activity);
                break;
            case 5:
                // A wall opens unless both the global flag and its own flag are "0". For example,
                // a global "0" with a dm value of "1" still opens it.
                if (!((Data) activity.getApplication()).getOfferWallEnabled().equalsIgnoreCase("0") || !((Data) activity.getApplication()).getDmOfferEnabled().equalsIgnoreCase("0")) {
                    f_2.a(activity).b(activity);
                    break;
                }
                break;
            case 7:
                if (!((Data) activity.getApplication()).getOfferWallEnabled().equalsIgnoreCase("0") || !((Data) activity.getApplication()).getYoumiOfferEnabled().equalsIgnoreCase("0"))
                    OffersManager.getInstance(activity).showOffersWall();
                break;
        }
    }
}

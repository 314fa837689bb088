/*
 * Listener owned by an OffWallActivity. Error results are only logged. A positive difference
 * between the result's b and c fields is passed to f_2.a(context).a, together with an
 * OffWallPointsListener that keeps the same amount.
 */
package cn.cysalio.user;

import android.content.Context;
import android.util.Log;

import cn.dm.android.f_2;

class OffWallCoinListener implements cn.dm.android.h.b_2 {

    final OffWallActivity activity;
    final Context context;

    OffWallCoinListener(OffWallActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void a(cn.dm.android.i.b_2 errorInfo) {
        Log.v(activity.tag, errorInfo.toString());
    }

    @Override
    public void a(cn.dm.android.i.c_2 userInfo) {
        Log.v(activity.tag, String.valueOf(userInfo.b - userInfo.c));
        int points = userInfo.b - userInfo.c;
        if (points > 0) {
            f_2.a(context).a(points, new OffWallPointsListener(this, points));
        }
    }
}

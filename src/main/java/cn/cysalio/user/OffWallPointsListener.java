/*
 * Second-stage listener that keeps the amount computed by OffWallCoinListener. When the result's
 * a.b() status is 1, it hands that amount to OffWallActivity.notifyReward with the 积分墙1 label;
 * status 2 and error results are only logged.
 */
package cn.cysalio.user;

import android.util.Log;

class OffWallPointsListener implements cn.dm.android.h.b_2 {
    final OffWallCoinListener parent;
    final int points;

    OffWallPointsListener(OffWallCoinListener parent, int points) {
        this.parent = parent;
        this.points = points;
    }

    @Override
    public void a(cn.dm.android.i.b_2 errorInfo) {
        Log.v(parent.activity.tag, errorInfo.toString());
    }

    @Override
    public void a(cn.dm.android.i.c_2 userInfo) {
        switch (userInfo.a.b()) {
            case 1:
                parent.activity.notifyReward(parent.context, points, "积分墙1");
                break;

            // 多盟积分余额不足
            case 2:
                Log.v(parent.activity.tag, "多盟积分余额不足");
                break;

            default:
                break;
        }
    }
}

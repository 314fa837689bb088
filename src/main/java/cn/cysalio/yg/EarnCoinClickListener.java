/*
 * Starts the earn-coins flow by requesting the current user; EarnCoinResponseHandler then chooses
 * the screen to open.
 */
package cn.cysalio.yg;

import android.view.View;

import cn.cysalio.util.ApiClient;

class EarnCoinClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    EarnCoinClickListener(HomeFragment a) {
        fragment=a;
    }
    @Override
    public void onClick(View v) {
        ApiClient.get("users/me", null, new EarnCoinResponseHandler(this));
    }
}

/*
 * Asks the host activity, through the home fragment's listener, to switch to tab index 1.
 */
package cn.cysalio.yg;

import android.view.View;

class AllGoodsClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    AllGoodsClickListener(HomeFragment a) {
        fragment=a;
    }
    @Override
    public void onClick(View v) {
        fragment.homeListener.onSelectTab(1);
    }
}

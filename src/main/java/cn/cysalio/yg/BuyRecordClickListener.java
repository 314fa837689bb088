/*
 * Opens the buy records screen when the home page's record shortcut is clicked, starting
 * BuyRecordActivity from the home fragment.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.view.View;

import cn.cysalio.user.BuyRecordActivity;

class BuyRecordClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    BuyRecordClickListener(HomeFragment a) {
        fragment=a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BuyRecordActivity.class);
        fragment.startActivity(intent);
    }
}

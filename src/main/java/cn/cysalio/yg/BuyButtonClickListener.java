/*
 * Opens the buy dialog from the good detail page, using the title and remaining count captured
 * when the detail response was bound, plus the fragment's current goodItemId.
 */
package cn.cysalio.yg;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.cysalio.util.BuyDialogs;

class BuyButtonClickListener implements View.OnClickListener {

    final GoodDetailResponseHandler handler;
    final String title;
    final int remaining;

    BuyButtonClickListener(GoodDetailResponseHandler h, String t, int r ) {
       handler=h;
       title=t;
        remaining=r;
    }
    @Override
    public void onClick(View v) {
        // The fragment must still be attached when clicked, since the manager comes from its
        // activity.
        FragmentManager fm = handler.fragment.getActivity().getSupportFragmentManager();
        // Create and show the dialog.
        BuyDialogs buyDialog = BuyDialogs.newInstance(title, remaining+"", handler.fragment.goodItemId);
        buyDialog.show(fm, "yungou.buyDialog");
    }
}

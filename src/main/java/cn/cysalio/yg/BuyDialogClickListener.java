package cn.cysalio.yg;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.cysalio.util.BuyDialogs;

/**
 * Shows the buy dialog for one list row. count is passed as text, followed by the item id.
 */
class BuyDialogClickListener implements View.OnClickListener {

    final AllGoodsFragment.AllGoodsAdapter owner;
    final String title;
    final int count;
    final String itemId;

    BuyDialogClickListener(AllGoodsFragment.AllGoodsAdapter a, String t, int c, String l) {
        owner=a;
        title=t;
        count=c;
        itemId=l;
    }
    @Override
    public void onClick(View v) {
        FragmentManager fm = owner.fragment.getActivity().getSupportFragmentManager();
        // Create and show the dialog.
        BuyDialogs buyDialog = BuyDialogs.newInstance(title, count+"", itemId);
        // The tag "yungou.buyDialog" is the same one BuyButtonClickListener uses.
        buyDialog.show(fm, "yungou.buyDialog");
    }
}

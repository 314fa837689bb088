package cn.cysalio.yg;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.cysalio.util.BuyDialogs;

/**
 * Shows the buy dialog for one list row. count is passed as text and label as the third argument.
 */
class BuyDialogClickListener implements View.OnClickListener {

    final AllGoodsFragment.AllGoodsAdapter owner;
    final String title;
    final int count;
    final String label;

    BuyDialogClickListener(AllGoodsFragment.AllGoodsAdapter a, String t, int c, String l) {
        owner=a;
        title=t;
        count=c;
        label=l;
    }
    @Override
    public void onClick(View v) {
        FragmentManager fm = owner.fragment.getActivity().getSupportFragmentManager();
        // Create and show the dialog.
        BuyDialogs buyDialog = BuyDialogs.newInstance(title, count+"", label);
        // The tag "yungou.buyDialog" is the same one BuyButtonClickListener uses.
        buyDialog.show(fm, "yungou.buyDialog");
    }
}

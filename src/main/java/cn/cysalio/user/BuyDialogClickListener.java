/*
 * Opens a BuyDialogs dialog for one purchase record row. The dialog is built from the title,
 * remaining value and good id captured when the listener was made, and it is shown through the
 * hosting activity's support fragment manager under a fixed tag.
 */
package cn.cysalio.user;

import android.view.View;

import cn.cysalio.util.BuyDialogs;

class BuyDialogClickListener implements View.OnClickListener {
	final String goodTitle;
	final String remaining;
	final String goodId;
	final BuyRecordActivity.BuyRecordFragment.RecordAdapter adapter;

	BuyDialogClickListener(BuyRecordActivity.BuyRecordFragment.RecordAdapter a, String t, String p, String i) {
		adapter = a;
		goodTitle = t;
		remaining = p;
		goodId = i;
	}

	@Override
	public void onClick(View v) {
		android.support.v4.app.FragmentManager fm = adapter.fragment.getActivity()
				.getSupportFragmentManager();
		new BuyDialogs();
		BuyDialogs buyDialog = BuyDialogs.newInstance(goodTitle,
				remaining, goodId);
		buyDialog.show(fm, "yungou.buyDialog");

	}
}

package cn.cysalio.user;

import android.view.View;

import cn.cysalio.util.BuyDialogs;

class BuyDialogClickListener implements View.OnClickListener {
	final String goodTitle;
	final String goodPrice;
	final String goodId;
	final BuyRecordActivity.BuyRecordFragment.RecordAdapter adapter;

	BuyDialogClickListener(BuyRecordActivity.BuyRecordFragment.RecordAdapter a, String t, String p, String i) {
		adapter = a;
		goodTitle = t;
		goodPrice = p;
		goodId = i;
	}

	@Override
	public void onClick(View v) {
		android.support.v4.app.FragmentManager fm = adapter.fragment.getActivity()
				.getSupportFragmentManager();
		new BuyDialogs();
		BuyDialogs signinDialog = BuyDialogs.newInstance(goodTitle,
				goodPrice, goodId);
		signinDialog.show(fm, "yungou.buyDialog");

	}
}

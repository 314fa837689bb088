package cn.cysalio.user;

import android.view.View;

import com.baoyz.widget.PullRefreshLayout;

class BuyRecordRefreshListener implements PullRefreshLayout.a_2 {
	final BuyRecordActivity.BuyRecordFragment holder;
	final View view;

	BuyRecordRefreshListener(BuyRecordActivity.BuyRecordFragment h, View view) {
		this.holder = h;
		this.view = view;
	}

	@Override
	public void a() {
		holder.refreshRecords(holder.loadingView, view);
	}
}

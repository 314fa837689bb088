/*
 * On pull-to-refresh, reloads the purchase records by calling the fragment's loadRecords with its
 * stored params and the view captured at construction.
 */
package cn.cysalio.user;

import android.view.View;

import com.baoyz.widget.PullRefreshLayout;

class BuyRecordRefreshListener implements PullRefreshLayout.OnRefreshListener {
	final BuyRecordActivity.BuyRecordFragment holder;
	final View view;

	BuyRecordRefreshListener(BuyRecordActivity.BuyRecordFragment h, View view) {
		this.holder = h;
		this.view = view;
	}

	@Override
	public void onRefresh() {
		holder.loadRecords(holder.params, view);
	}
}

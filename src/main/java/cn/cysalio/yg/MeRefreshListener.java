/*
 * On pull-to-refresh of the me screen, marks the application's coin data dirty, then has
 * MeFragment refresh its account display.
 */
package cn.cysalio.yg;

import cn.cysalio.util.Data;

import com.baoyz.widget.PullRefreshLayout;

class MeRefreshListener implements PullRefreshLayout.OnRefreshListener {
	MeRefreshListener(MeFragment meFragment) {
		fragment = meFragment;
	}
	final MeFragment fragment;
	@Override
	public void onRefresh() {
		((Data) fragment.getActivity().getApplicationContext()).setCoinsDirty(true);
		fragment.updateAccountState();
	}
}

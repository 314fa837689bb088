/*
 * Connects a pull-to-refresh gesture on the deposit list to the fragment's loadDeposits;
 * DepositListHandler resets the spinner on both success and failure.
 */
package cn.cysalio.user;

import com.baoyz.widget.PullRefreshLayout;

class DepositRefreshListener implements PullRefreshLayout.OnRefreshListener {
    final MyDepositActivity.DepositFragment fragment;

    DepositRefreshListener(MyDepositActivity.DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadDeposits();
    }
}

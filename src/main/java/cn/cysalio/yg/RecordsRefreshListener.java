/*
 * Reloads the purchase records from the fragment's stored recordsUrl whenever the records list is
 * pulled to refresh.
 */
package cn.cysalio.yg;

import com.baoyz.widget.PullRefreshLayout;

class RecordsRefreshListener implements PullRefreshLayout.OnRefreshListener {
    final GoodRecordsActivity.GoodRecordsFragment fragment;

    RecordsRefreshListener(GoodRecordsActivity.GoodRecordsFragment f) {
        fragment=f;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecords(fragment.recordsUrl);
    }
}

/*
 * Forwards a pull-to-refresh on the home page to the host activity as onRefresh(true).
 */
package cn.cysalio.yg;

import com.baoyz.widget.PullRefreshLayout;

class HomeRefreshListener implements PullRefreshLayout.OnRefreshListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment f) {
        fragment=f;
    }

    @Override
    public void onRefresh() {
        fragment.homeListener.onRefresh(true);
    }
}

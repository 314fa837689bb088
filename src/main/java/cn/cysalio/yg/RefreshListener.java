/*
 * Reloads the all-goods list on pull-to-refresh by calling the fragment's loadGoods with the view
 * captured at construction.
 */
package cn.cysalio.yg;

import android.view.View;

import com.baoyz.widget.PullRefreshLayout;

class RefreshListener implements PullRefreshLayout.OnRefreshListener {
    final AllGoodsFragment fragment;
    final View view;

    RefreshListener(AllGoodsFragment f, View v) {
        fragment=f;view=v;
    }

    @Override
    public void onRefresh() {
        fragment.loadGoods(view);
    }
}

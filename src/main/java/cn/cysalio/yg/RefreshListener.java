package cn.cysalio.yg;

import android.view.View;

import com.baoyz.widget.PullRefreshLayout;

/**
 * Pull-to-refresh callback that reloads the goods list into the view it was created with.
 */
class RefreshListener implements PullRefreshLayout.OnRefreshListener {
    final AllGoodsFragment listener;
    final View view;

    RefreshListener(AllGoodsFragment f, View v) {
        listener=f;view=v;
    }

    @Override
    public void onRefresh() {
        listener.loadGoods(view);
    }
}

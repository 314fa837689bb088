/*
 * Closes the good detail screen by finishing the activity that hosts the given detail fragment on
 * click.
 */
package cn.cysalio.yg;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final GoodDetailActivity.GoodDetailFragment fragment;

    FinishClickListener(GoodDetailActivity.GoodDetailFragment a) {
        fragment=a;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

/*
 * Closes the records screen: a click finishes the activity that hosts the given records fragment.
 */
package cn.cysalio.yg;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GoodRecordsActivity.GoodRecordsFragment fragment;

    BackClickListener(GoodRecordsActivity.GoodRecordsFragment a){
        fragment=a;
    }
    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

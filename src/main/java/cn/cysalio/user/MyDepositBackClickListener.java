/*
 * Finishes the activity that hosts the given DepositFragment when its back control is clicked.
 */
package cn.cysalio.user;

import android.view.View;

class MyDepositBackClickListener implements View.OnClickListener {
	final MyDepositActivity.DepositFragment fragment;
	MyDepositBackClickListener(MyDepositActivity.DepositFragment b) {
		this.fragment = b;
	}
	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}

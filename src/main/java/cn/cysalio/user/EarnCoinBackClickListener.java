/*
 * Finishes EarnCoinActivity when its back control is clicked.
 */
package cn.cysalio.user;

import android.view.View;

class EarnCoinBackClickListener implements View.OnClickListener {
	final EarnCoinActivity activity;
	
	EarnCoinBackClickListener(EarnCoinActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Closes the charge screen on a back click by finishing the ChargeActivity it was given.
 */
package cn.cysalio.user;

import android.view.View;

class ChargeBackClickListener implements View.OnClickListener {
	final ChargeActivity activity;

	ChargeBackClickListener(ChargeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Closes the address screen when its back control is clicked, by finishing the AddressActivity it
 * was given.
 */
package cn.cysalio.user;

import android.view.View;

class AddressBackClickListener implements View.OnClickListener {
	final AddressActivity activity;

	AddressBackClickListener(AddressActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

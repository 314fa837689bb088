/*
 * On a click, posts the name, mobile and detail fields to user/address, each trimmed of
 * surrounding spaces. AddressSaveResponseHandler reports the outcome and reaches the activity
 * through this listener.
 */
package cn.cysalio.user;

import android.view.View;

import cn.cysalio.util.ApiClient;

import com.loopj.android.http.RequestParams;

class AddressSaveClickListener implements View.OnClickListener {
	final AddressActivity activity;

	AddressSaveClickListener(AddressActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("name", activity.nameText.getText().toString().trim());
		params.put("mobile", activity.mobileText.getText().toString().trim());
		params.put("detail", activity.detailText.getText().toString().trim());

		ApiClient.post("user/address", params, new AddressSaveResponseHandler(
				this));
	}
}

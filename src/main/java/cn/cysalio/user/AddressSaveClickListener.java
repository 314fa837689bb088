package cn.cysalio.user;

import android.view.View;

import cn.cysalio.util.ApiClient;

import com.b.a.a.am;

class AddressSaveClickListener implements View.OnClickListener {
	final AddressActivity activity;

	AddressSaveClickListener(AddressActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		am params = new am();
		params.b("name", activity.nameText.getText().toString().trim());
		params.b("mobile", activity.mobileText.getText().toString().trim());
		params.b("detail", activity.detailText.getText().toString().trim());

		ApiClient.post("user/address", params, new AddressSaveResponseHandler(
				this));
	}
}

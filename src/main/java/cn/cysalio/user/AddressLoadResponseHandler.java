/*
 * Handles the JSON reply to an address load for AddressActivity. A reply that carries a name fills
 * the name, mobile and detail fields. A failure with no body shows a no-network toast, code 20212
 * opens LoginActivity, and any other code is only logged.
 */
package cn.cysalio.user;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AddressLoadResponseHandler extends JsonHttpResponseHandler {
	final AddressActivity activity;

	AddressLoadResponseHandler(AddressActivity address) {
		this.activity = address;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.v(activity.tag, response.toString());
		// A reply without a name leaves the fields unchanged. A name without mobile or detail
		// throws JSONException partway, so the fields set before it keep their new text.
		if (response.has("name")) {
			try {
				activity.nameText.setText(response.getString("name"));
				activity.mobileText.setText(response.getString("mobile"));
				activity.detailText.setText(response.getString("detail"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		if (errorResponse == null) {
			Toast.makeText(activity, "亲，网络不给力~", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// The code is compared as text, so both a numeric 20212 and the string "20212" match.
			if (errorResponse.get("code").toString().equalsIgnoreCase("20212")) {
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);
			} else
				Log.v(activity.tag, errorResponse.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

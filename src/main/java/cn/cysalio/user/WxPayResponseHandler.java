/*
 * Handles a WeChat prepay reply for ChargeActivity. A reply with prepayid is handed to
 * ChargeActivity.sendPayRequest, and any other reply is only logged. Both failure forms are only
 * logged: the JSON one and the plain-text one.
 */
package cn.cysalio.user;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class WxPayResponseHandler extends JsonHttpResponseHandler {
	final ChargeActivity activity;

	WxPayResponseHandler(ChargeActivity a) {
		activity = a;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (response.has("prepayid")) {
			Log.v("ChargeActivity", response.toString());
			activity.sendPayRequest(response);
		} else {
			Log.v("ChargeActivity", response.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Log.v("ChargeActivity", "wxPayRequest failed");
		Log.v("ChargeActivity", String.valueOf(errorResponse));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		Log.v("ChargeActivity", "onFailure2:" + responseString);
	}
}

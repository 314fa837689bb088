/*
 * Reports whether a verification code request from RegisterActivity went out. Success shows a sent
 * toast, and a failure with no body shows a no-network toast. Any other failure logs the body and
 * shows its msg field.
 */
package cn.cysalio.user;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SendVeriCodeResponseHandler extends JsonHttpResponseHandler {

	final RegisterActivity activity;

	SendVeriCodeResponseHandler(RegisterActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		if (errorResponse == null) {
			Toast.makeText(activity, "亲，网络不给力~", Toast.LENGTH_LONG).show();
			return;
		}
		Log.e("RegisterActivity", errorResponse.toString());
		try {
			// A body without msg throws JSONException, so no toast is shown in that case.
			Toast.makeText(activity, errorResponse.get("msg").toString(),
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Toast.makeText(activity, "成功发送验证码", Toast.LENGTH_SHORT)
				.show();
	}
}

/*
 * Handles the reply to SetPasswordActivity's register or reset request. Success finishes the
 * screen and asks the user to log in. Failure shows a no-network toast when there is no body, a
 * wrong verification code toast for code 20215, or the server's msg text otherwise.
 */
package cn.cysalio.user;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SetPasswordResponseHandler extends JsonHttpResponseHandler {
	final SetPasswordActivity activity;

	SetPasswordResponseHandler(SetPasswordActivity a) {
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
		try {
			Log.v("SetPasswordActivity", errorResponse.toString());
			// The code is matched as text, ignoring case; a body without code or msg throws
			// JSONException and shows no toast.
			if (errorResponse.get("code").toString()
					.equalsIgnoreCase("20215")) {
				Toast.makeText(activity, "验证码错误", Toast.LENGTH_LONG).show();
			}

			else
				Toast.makeText(activity, errorResponse.get("msg").toString(),
						Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		activity.finish();
		Toast.makeText(activity, "成功设置密码,请登录", Toast.LENGTH_LONG).show();
	}

}

/*
 * Handles the login reply for LoginActivity. On success it marks the Data application as logged
 * in, saves the identity in the "yg" preferences, records the identity as the mobile, requests
 * users/me through UserInfoResponseHandler and closes the login screen. On failure it shows a
 * no-network toast when there is no body, a wrong-credentials toast for code 20214, or an
 * unregistered-number toast for code 20211; every failure with a body is also logged.
 */
package cn.cysalio.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
	
	final String identity;
	final String password;
	final LoginActivity activity;
	
	LoginResponseHandler(LoginActivity a, String i, String p) {
		super();
		this.activity = a;
		this.identity = i;
		this.password = p;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        Toast.makeText(activity, "登录成功",
				Toast.LENGTH_SHORT).show();
        ((Data) activity.getApplication().getApplicationContext()).setLoggedIn(true);
        SharedPreferences sp = activity.getSharedPreferences("yg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("identity", identity);
        // Only the identity is kept. With the password removed, the background login in
        // ChargeItemClickListener reads an empty password from these preferences.
        editor.remove("password");
        editor.commit();
        ((Data)activity.getApplication()).setMobile(identity);
        Log.v(LoginActivity.TAG,response.toString());
        ApiClient.get("users/me", null, new UserInfoResponseHandler(this));
        // The users/me reply writes only to the Application object, so it still has a target after
        // this activity finishes.
        activity.finish();
    }
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (errorResponse == null) {
			Toast.makeText(activity, "亲，网络不给力~", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			String code = errorResponse.get("code").toString();
			if (code.equalsIgnoreCase("20214")) {
				Toast.makeText(activity, "用户名或密码错误",
						Toast.LENGTH_LONG).show();
			} else if (code.equalsIgnoreCase("20211")) {
				Toast.makeText(activity, "该手机号未注册，请检查手机号",
						Toast.LENGTH_LONG).show();
			}
			Log.d(LoginActivity.TAG, errorResponse.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

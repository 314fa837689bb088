/*
 * Takes the users/me reply requested after a login and stores its id as the session id on the Data
 * application object. A reply with no id, or a null id, changes nothing, and failures are ignored.
 */
package cn.cysalio.user;

import android.util.Log;

import cn.cysalio.util.Data;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler {

	final LoginResponseHandler handler; 
	
	UserInfoResponseHandler(LoginResponseHandler h) {
		handler = h;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if(!response.isNull("id")) {  
            try {
				((Data) handler.activity.getApplication()).setSessionId(response.get("id").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} 
            Log.v("data","true login"); 
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
	}
}

package cn.cysalio.user;

import android.util.Log;

import cn.cysalio.util.Data;

import com.b.a.a.w;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends w {

	final LoginResponseHandler handler; 
	
	UserInfoResponseHandler(LoginResponseHandler h) {
		handler = h;
	}
	
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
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
	public void a(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
	}
}

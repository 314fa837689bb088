/*
 * Completes the background login that ChargeItemClickListener starts before a PayConnect payment.
 * Success marks the Data application as logged in and records the identity as its mobile. Failure
 * marks it logged out and opens LoginActivity.
 */
package cn.cysalio.user;

import android.content.Intent;
import android.util.Log;

import cn.cysalio.util.Data;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ChargeLoginResponseHandler extends JsonHttpResponseHandler { 
	
	final ChargeItemClickListener listener;
	final String identity;
	
	ChargeLoginResponseHandler(ChargeItemClickListener o, String i) {
		identity = i;
		listener = o;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		((Data) listener.activity.getApplication()).setLoggedIn(true);
        Log.v("data","true login");
        ((Data)listener.activity.getApplication()).setMobile(identity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		((Data) listener.activity.getApplication()).setLoggedIn(false);
        Log.v("data","false login");
        Intent i = new Intent(listener.activity, LoginActivity.class);
        listener.activity.startActivity(i);
	} 
}

/*
 * Reports the result of an address save. A successful reply that holds an id counts as saved, and
 * any other successful reply as not saved; each case is shown as a toast.
 */
package cn.cysalio.user;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AddressSaveResponseHandler extends JsonHttpResponseHandler {
	final AddressSaveClickListener parent;

	AddressSaveResponseHandler(AddressSaveClickListener p) {
		super();
		this.parent = p;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.v(parent.activity.tag, response.toString());
		if (response.has("id")) {
			Toast.makeText(parent.activity, "保存成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parent.activity, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		// String.valueOf keeps this log call working when no JSON body came back and errorResponse
		// is null.
		Log.v(parent.activity.tag, String.valueOf(errorResponse));
	}
}

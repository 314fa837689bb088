package cn.cysalio.yg;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final HomeFragment owner;
    ResultHandler(HomeFragment owner) {
    	this.owner = owner;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers,
            JSONObject jsonObject) {
        try {
			// Replaces owner.hotProdList and then rebinds; a missing "results" key throws and
			// skips both.
			owner.hotProdList = (JSONArray)jsonObject.get("results");
			owner.bindHotProducts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}

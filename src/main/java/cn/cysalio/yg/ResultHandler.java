package cn.cysalio.yg;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends com.b.a.a.w {
	final HomeFragment owner;
    ResultHandler(HomeFragment owner) {
    	this.owner = owner;
    }
    @Override
    public void a(int statusCode, Header[] headers,
            JSONObject jsonObject) {
        try {
			// Replaces owner.hotProducts and then rebinds; a missing "results" key throws and
			// skips both.
			owner.hotProducts = (JSONArray)jsonObject.get("results");
			owner.bindHotProducts();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}

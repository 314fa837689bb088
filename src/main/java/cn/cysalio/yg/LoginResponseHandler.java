/*
 * Records a login reply in the application's Data. When the JSON carries a non-null "id", the
 * logged-in flag is set and that id's string becomes the session id. Replies without it, and
 * failed requests, change nothing.
 */
package cn.cysalio.yg;

import android.util.Log;

import cn.cysalio.util.Data;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//登录处理函数，成功时获得SessionId
class LoginResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final MainActivity activity;
    LoginResponseHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers,
        JSONObject jsonObject) {

        // isNull is true for a missing key as well as for a JSON null.
        if (!jsonObject.isNull("id")) {
            ((Data) activity.getApplication()).setLoggedIn(true);
            try {
                ((Data) activity.getApplication()).setSessionId(jsonObject.get("id").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("data", "true login");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {

    }
}

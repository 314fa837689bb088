/*
 * Handles the share report posted by AccountManager.shareToday. Success logs the response,
 * announces 100 coins and marks the balance dirty. On failure it shows a network toast when no
 * JSON body came back, a thank-you message for one server code, and the server's msg text
 * otherwise.
 */
package cn.cysalio.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareHandler extends JsonHttpResponseHandler {
    final Context context;

    ShareHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.v(AccountManager.TAG,response.toString());
        Toast.makeText(context, "分享成功，恭喜你获得100个云币", Toast.LENGTH_LONG).show();
        ((Data) context.getApplicationContext()).setCoinsDirty(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (errorResponse == null) {
            Toast.makeText(context, "亲，网络不给力~", Toast.LENGTH_LONG).show();
            return;
        }
        Log.v(AccountManager.TAG, errorResponse.toString());
        try {
            String code = errorResponse.get("code").toString();
            String msg = errorResponse.get("msg").toString();
            // Codes are compared in string form, so 20217 matches whether the JSON holds a number
            // or a string. Both code and msg are read first, so a missing field throws
            // JSONException and no toast is shown.
            if (code.equalsIgnoreCase("20217")) {
                Toast.makeText(context, "已成功分享，谢谢~~", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

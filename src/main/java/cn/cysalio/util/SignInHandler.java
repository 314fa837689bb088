/*
 * Handles the post from AccountManager.signIn. Success announces 10 coins and marks the balance in
 * Data dirty. On failure it asks for a retry when no JSON body came back, and otherwise shows a
 * fixed message for code 20216 or the server's msg.
 */
package cn.cysalio.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SignInHandler extends JsonHttpResponseHandler {
    final Context context;

    SignInHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.v(AccountManager.TAG,response.toString());
        Toast.makeText(context, "签到成功，恭喜你获得10个云币", Toast.LENGTH_LONG).show();
        ((Data) context.getApplicationContext()).setCoinsDirty(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (errorResponse == null) {
            Toast.makeText(context, "貌似网络出问题了，请重新签到~~", Toast.LENGTH_SHORT).show();
        } else {
            Log.v(AccountManager.TAG, errorResponse.toString());
            try {
                // Both fields are read before the comparison, so a body without msg throws
                // JSONException and shows nothing, even for 20216. The code is compared in string
                // form, so numeric and string codes match alike.
                String code = errorResponse.get("code").toString();
                String msg = errorResponse.get("msg").toString();
                if (code.equalsIgnoreCase("20216")) {
                    Toast.makeText(context, "今日已经签到，谢谢~~", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

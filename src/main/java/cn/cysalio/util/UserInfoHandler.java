/*
 * Handles the users/me response from AccountManager.loadUserInfo. It copies the mobile into Data,
 * clears Data's coinsDirty flag, and shows the coin and the mobile in whichever views were given.
 * A failure puts .. in the coin view.
 */
package cn.cysalio.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler extends JsonHttpResponseHandler {
    final TextView coinView;
    final Context context;
    final TextView phoneView;

    UserInfoHandler(TextView coinView, Context context, TextView phoneView) {
        this.coinView = coinView;
        this.context = context;
        this.phoneView = phoneView;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.v(AccountManager.TAG, response.toString());
        try {
            // A null or absent coin field leaves Data and the views untouched.
            if (!response.isNull("coin")) {
                ((Data) context.getApplicationContext()).setCoinsDirty(false);
                // coinsDirty is cleared before mobile is read, so a body without mobile leaves the
                // flag false while getString throws and the views keep their text.
                String mobile = response.getString("mobile");
                ((Data) context.getApplicationContext()).setMobile(mobile);
                String coin = response.getString("coin");
                if (coinView != null)
                    coinView.setText(coin);
                if (phoneView != null)
                    phoneView.setText(mobile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (coinView != null)
            coinView.setText("..");
    }
}

/*
 * Response handler for AccountManager.addCoins. A successful post shows how many coins were gained
 * and marks the balance in Data dirty. A failed post shows nothing.
 */
package cn.cysalio.util;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class DepositSuccessHandler extends JsonHttpResponseHandler {
    final Context context;
    final int coins;

    DepositSuccessHandler(Context context, int coins) {
        this.context = context;
        this.coins = coins;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Toast.makeText(context, "恭喜您成功获得" + coins + "个云币！", Toast.LENGTH_LONG).show();
        ((Data) context.getApplicationContext()).setCoinsDirty(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}

/*
 * Handles the deposit post from AccountManager.addCoinsWithOrder for a paid order. On success it
 * shows the coin count, marks the balance in Data dirty, and then confirms the order with
 * PayConnect using the order id and the numeric channel.
 */
package cn.cysalio.util;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.wanpu.pay.PayConnect;

import org.apache.http.Header;
import org.json.JSONObject;

final class PayDepositHandler extends JsonHttpResponseHandler {
    final Context context;
    final int coins, channelType;
    final String orderId;

    PayDepositHandler(Context context, int coins, String orderId, int channelType) {
        this.context = context;
        this.coins = coins;
        this.orderId = orderId;
        this.channelType = channelType;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Toast.makeText(context, "恭喜您成功获得" + coins + "个云币！", Toast.LENGTH_LONG).show();
        ((Data) context.getApplicationContext()).setCoinsDirty(true);
        // The order is confirmed only after the server accepts the deposit; on failure nothing
        // runs, so the order stays unconfirmed.
        PayConnect.getInstance(context).confirm(orderId, channelType);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}

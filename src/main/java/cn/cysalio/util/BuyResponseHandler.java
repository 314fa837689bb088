/*
 * Handles the JSON reply to the purchase POST from BuyDialogs. On success it shows the count, sets
 * the coins-dirty flag on the application's Data object, broadcasts the count on an action named
 * after the good id, and dismisses the dialog. On failure it picks a message from the error body.
 */
package cn.cysalio.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.cysalio.user.LoginActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * On a buy: tells every open view of this good the bought count ("BC.buyCount_" plus the id)
 * and closes the dialog.
 */
final class BuyResponseHandler extends JsonHttpResponseHandler {
    final BuyDialogs dialog;
    final int count;

    BuyResponseHandler(BuyDialogs dialog, int count) {
        this.dialog = dialog;
        this.count = count;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Context context = dialog.getActivity();
        Toast.makeText(context, "成功云购" + count + "人次", Toast.LENGTH_SHORT).show();
        ((Data) context.getApplicationContext()).setCoinsDirty(true);
        Intent intent = new Intent("BC.buyCount_" + dialog.goodId);
        // The count travels as a string extra, so receivers read it with getStringExtra: 3 is sent
        // as "3".
        intent.putExtra("buyCount", count + "");
        context.sendBroadcast(intent);
        dialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Context context = dialog.getActivity();
        // A null body means no JSON came back at all, so the generic network message is shown.
        if (errorResponse == null) {
            Toast.makeText(context, "亲，网络不给力~", Toast.LENGTH_LONG).show();
        } else if (errorResponse.optInt("code") == 20212) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            Toast.makeText(context, errorResponse.optString("msg"), Toast.LENGTH_LONG).show();
        }
    }
}

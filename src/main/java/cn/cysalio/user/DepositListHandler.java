/*
 * Receives the deposit-list response for a MyDepositActivity.DepositFragment. On success it stores
 * the results array on the fragment and attaches a new DepositAdapter, or shows a toast when the
 * array is empty. On failure it shows the network or server message, and for one error code it
 * sends the user to LoginActivity. Both paths stop the fragment's pull-to-refresh spinner when the
 * layout exists.
 */
package cn.cysalio.user;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DepositListHandler extends JsonHttpResponseHandler {
    final MyDepositActivity.DepositFragment fragment;

    DepositListHandler(MyDepositActivity.DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.v(fragment.tag, response.toString());
        try {
            // The value under results must be a JSON array; a missing key throws JSONException,
            // which the catch below only logs.
            fragment.deposits = (JSONArray) response.get("results");
            if (fragment.deposits.length() > 0) {
                // DepositAdapter is an inner class of the fragment, so it is created through the
                // fragment instance, after deposits has been assigned.
                MyDepositActivity.DepositFragment.DepositAdapter depositAdapter = fragment.new DepositAdapter();
                fragment.depositList.setAdapter(depositAdapter);
            } else {
                Toast.makeText(fragment.getActivity(), "暂无充值记录~~\n亲,赶紧去免费获取云币吧", Toast.LENGTH_SHORT).show();
            }
            if (fragment.refreshLayout != null)
                fragment.refreshLayout.setRefreshing(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The spinner is stopped before any early return, so every failure ends the refresh.
        if (fragment.refreshLayout != null)
            fragment.refreshLayout.setRefreshing(false);
        if (errorResponse == null) {
            Toast.makeText(fragment.getActivity(), "亲，网络不给力~", Toast.LENGTH_LONG).show();
            return;
        }
        Log.v(fragment.tag, errorResponse.toString());
        try {
            // The code is parsed from its string form, so both numeric and string JSON values are
            // accepted.
            int code = Integer.valueOf(errorResponse.get("code").toString());
            // Code 20212 closes the current screen and opens LoginActivity; every other code shows
            // the server's msg text.
            if (code == 20212) {
                fragment.getActivity().finish();
                Toast.makeText(fragment.getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            } else {
                Toast.makeText(fragment.getActivity(), errorResponse.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

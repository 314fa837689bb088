/*
 * Handles the purchase records request for one good. On success it stores results on the fragment
 * and binds a new GoodRecordsAdapter, or shows a toast when the list is empty, then stops the
 * spinner. On failure it stops the spinner first, then tells apart a missing body (network toast),
 * code 20212 (close the screen and open login) and any other code (toast the server's msg).
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.cysalio.user.LoginActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordsResponseHandler extends JsonHttpResponseHandler {

    final GoodRecordsActivity.GoodRecordsFragment fragment;

    RecordsResponseHandler(GoodRecordsActivity.GoodRecordsFragment f) {
        fragment=f;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.v(fragment.TAG, response.toString());
        try {
            fragment.records  = (JSONArray)response.get("results");// get the
            // results
            // from
            // the
            // web

            if(fragment.records.length()>0){
                // An empty list leaves the current adapter in place and only shows the toast.
                GoodRecordsActivity.GoodRecordsFragment.GoodRecordsAdapter recordsAdapter = fragment.new GoodRecordsAdapter();
                fragment.listView.setAdapter(recordsAdapter);
            }else{
                Toast.makeText(fragment.getActivity(), "该商品暂无云购记录~~\n亲，快去云购吧~", Toast.LENGTH_LONG).show();
            }

            if(fragment.refreshLayout!=null){
                // 加载动作先暂停
                fragment.refreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                      JSONObject response) {
        if(fragment.refreshLayout!=null){
            fragment.refreshLayout.setRefreshing(false);
        }
        // A null body means no JSON came back, so only a generic toast is shown.
        if(response==null){
            Toast.makeText(fragment.getActivity(), "亲，网络不给力~", Toast.LENGTH_LONG).show();
            return;
        }
        Log.v(fragment.TAG, response.toString());
        try {
            if(Integer.valueOf(response.get("code").toString()) ==20212){
                // finish does not detach the fragment at once, so the getActivity calls that
                // follow in this callback still have an activity.
                fragment.getActivity().finish();
                Toast.makeText(fragment.getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.getActivity().startActivity(i);
            }else {
                Toast.makeText(fragment.getActivity(), response.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

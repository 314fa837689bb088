/*
 * Handles the current-user response for the home page's earn-coins shortcut. A response without an
 * id is treated as not logged in: it logs the body, shows a login prompt and opens the login
 * screen; otherwise it opens the earn-coins screen. A failed request is only logged.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.cysalio.user.EarnCoinActivity;
import cn.cysalio.user.LoginActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class EarnCoinResponseHandler extends JsonHttpResponseHandler {

    final EarnCoinClickListener handler;

    EarnCoinResponseHandler(EarnCoinClickListener h){
        handler=h;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        // isNull is true both when the id key is absent and when it holds JSON null, so either
        // case leads to login.
        if (jsonObject.isNull("id") ) {
            Log.v(handler.fragment.tag, jsonObject.toString());
            Toast.makeText(handler.fragment.getActivity(), "请先登录", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(handler.fragment.getActivity(), LoginActivity.class);
            handler.fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(handler.fragment.getActivity(), EarnCoinActivity.class);
            handler.fragment.getActivity().startActivity(intent);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        Log.d(handler.fragment.tag, "logout failed");
    }
}

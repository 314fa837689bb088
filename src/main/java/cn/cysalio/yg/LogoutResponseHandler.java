/*
 * Handles the server's reply to a logout request made from MeFragment. On success it shows a
 * toast, clears the application's logged-in flag, refreshes the fragment's account display and
 * hides its logout view when one exists; on failure it only shows a network toast, leaving the
 * login state unchanged.
 */
package cn.cysalio.yg;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cysalio.util.Data;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LogoutResponseHandler extends JsonHttpResponseHandler {
	LogoutResponseHandler(MeFragment meFragment) {
		fragment = meFragment;
	}

	final MeFragment fragment;

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.v(fragment.tag, response.toString());
		Toast.makeText(fragment.getActivity(), "成功退出", Toast.LENGTH_SHORT).show();
		((Data) fragment.getActivity().getApplication()).setLoggedIn(false);
		fragment.updateAccountState();
		if (fragment.logoutView != null)
			fragment.logoutView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		Toast.makeText(fragment.getActivity(), "亲，网络不给力~", Toast.LENGTH_LONG)
				.show();
	}

}

/*
 * Handles the reply to a purchase record request for BuyRecordFragment. On success it stores the
 * results array on the fragment, then attaches a fresh RecordAdapter when the array is non-empty
 * or shows a no-records toast when it is empty. It then stops the refresh spinner and sends row
 * clicks to BuyRecordItemClickListener. On failure it also stops the spinner; code 20212 finishes
 * the host activity and opens LoginActivity, and other codes show the server's msg.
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

class BuyRecordResponseHandler extends JsonHttpResponseHandler {
	final BuyRecordActivity.BuyRecordFragment holder;

	BuyRecordResponseHandler(BuyRecordActivity.BuyRecordFragment h) {
		super();
		holder = h;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.v(holder.tag, response.toString());

		try {
			// The cast expects results to be a JSON array. A missing key throws JSONException,
			// which skips the spinner reset and the click wiring below.
			holder.records = (JSONArray) response.get("results");
			if (holder.records.length() > 0) {
				BuyRecordActivity.BuyRecordFragment.RecordAdapter adapter = holder.new RecordAdapter();
				holder.recordList.setAdapter(adapter);
			} else {
				Toast.makeText(holder.getActivity(),
						"暂无记录~~\n亲，快去云购吧~", Toast.LENGTH_SHORT).show();
			}
			// refreshLayout may be null, so the spinner is only stopped when one is set.
			if (holder.refreshLayout != null)
				holder.refreshLayout.setRefreshing(false);
			holder.recordList.setOnItemClickListener(new BuyRecordItemClickListener(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		if (holder.refreshLayout != null)
			holder.refreshLayout.setRefreshing(false);
		try {
			if (errorResponse != null) {
				Log.v(holder.tag, errorResponse.toString());
				// A non-numeric code makes Integer.valueOf throw NumberFormatException, which the
				// JSONException catch does not handle.
				if (Integer.valueOf(errorResponse.get("code").toString()) == 20212) {
					holder.getActivity().finish();
					Toast.makeText(holder.getActivity(), "请先登录",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent(holder.getActivity(),
							LoginActivity.class);
					holder.getActivity().startActivity(i);
				} else {
					Toast.makeText(holder.getActivity(),
							errorResponse.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.v(holder.tag, "errorResponse is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

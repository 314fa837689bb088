/*
 * Opens GoodDetailActivity for a tapped purchase record. The row id from the adapter is passed as
 * the goodItemId extra.
 */
package cn.cysalio.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.cysalio.yg.GoodDetailActivity;

class BuyRecordItemClickListener implements AdapterView.OnItemClickListener {
	final BuyRecordResponseHandler handler;

	BuyRecordItemClickListener(BuyRecordResponseHandler h) {
		this.handler = h;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v(handler.holder.tag, new String() + id);
		Intent i = new Intent(handler.holder.getActivity(),
				GoodDetailActivity.class);
		// Concatenating with an empty string turns the long id into text, e.g. 42 becomes "42".
		i.putExtra("goodItemId", new String() + id);
		handler.holder.getActivity().startActivity(i);
	}
}

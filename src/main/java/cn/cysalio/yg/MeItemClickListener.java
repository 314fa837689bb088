/*
 * Maps a row position in the me screen's list to an action: 1 opens buy records, 2 deposits, 4 a
 * "contactus" web page under the application's base URL titled "联系我们" (contact us), 5 addresses, 7
 * a FeedbackAgent call and 8 the fragment's logout. Any other position does nothing.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.cysalio.user.AddressActivity;
import cn.cysalio.user.BuyRecordActivity;
import cn.cysalio.user.MyDepositActivity;
import cn.cysalio.util.Data;
import cn.cysalio.util.WebViewActivity;

import com.umeng.fb.FeedbackAgent;

class MeItemClickListener implements AdapterView.OnItemClickListener {
	MeItemClickListener(MeFragment meFragment) {
		fragment = meFragment;
	}

	final MeFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 7:
			new FeedbackAgent(fragment.getActivity()).f();
			break;
		case 8:
			fragment.logout();
			break;
		case 1:
			Intent buyRecords = new Intent(fragment.getActivity(),
					BuyRecordActivity.class);
			fragment.startActivity(buyRecords);
			break;
		case 2:
			Intent mydeposit = new Intent(fragment.getActivity(),
					MyDepositActivity.class);
			fragment.startActivity(mydeposit);
			break;
		case 4:
			Intent i = new Intent(fragment.getActivity(), WebViewActivity.class);
			i.putExtra("title", "联系我们");
			// "contactus" is appended directly to the base URL, so the base must already end with
			// a path separator.
			i.putExtra("url",
					((Data) fragment.getActivity().getApplication())
							.getBaseUrl() + "contactus");
			fragment.startActivity(i);
			break;
		case 5:
			Intent address = new Intent(fragment.getActivity(),
					AddressActivity.class);
			fragment.startActivity(address);
			break;
		}
	}
}

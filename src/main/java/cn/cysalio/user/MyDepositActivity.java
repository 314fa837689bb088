/*
 * Lists the user's deposit records in a pull-to-refresh list hosted by DepositFragment. When its
 * view is created, the fragment requests "deposits/" through ApiClient and hands itself to
 * DepositListHandler. DepositAdapter reads rows straight from the fragment's deposits array, and
 * each record supplies channel, coin and create_time. The activity reports sessions to Umeng,
 * while the fragment reports the page's start and end.
 */
package cn.cysalio.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.TimeUtil;
import cn.cysalio.yg.R;

import com.baoyz.widget.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的入账记录
 */
public class MyDepositActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_deposit);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing one, so adding it again would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new DepositFragment()).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public static class DepositFragment extends Fragment {
		PullRefreshLayout refreshLayout;
		ListView depositList;
		/**
		 * DepositAdapter reads this array directly: getCount returns its length and getView
		 * indexes into it. It must be set before an adapter is attached to depositList.
		 */
		JSONArray deposits;
		String tag = "MyDepositActivity";

		public DepositFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_my_deposit,
					container, false);
			View back = rootView.findViewById(R.id.my_deposit_back);
			back.setOnClickListener(new MyDepositBackClickListener(this));
			refreshLayout = (PullRefreshLayout) rootView
					.findViewById(R.id.my_deposit_refresh);
			// Pull gestures go to DepositRefreshListener, which is given this fragment.
			refreshLayout.setOnRefreshListener(new DepositRefreshListener(this));
			depositList = (ListView) rootView.findViewById(R.id.lv_mydeposit);
			loadDeposits();
			return rootView;
		}

		final void loadDeposits() {
			// The GET is sent with no request parameters. DepositListHandler receives the fragment
			// so the reply can reach its fields.
			ApiClient.get("deposits/", null, new DepositListHandler(this));
		}

		class DepositAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return deposits.length();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View arg1, ViewGroup parent) {
				// A fresh row is inflated on every call and the recycled view is not reused.
				View recordItem = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.list_item_goodrecords, null);
				try {
					// Each field is read with get and turned to text with toString. A missing key
					// throws JSONException, which is printed, and the later text views keep their
					// layout defaults. For example, a record with channel but no coin fills only
					// the channel text.
					JSONObject record = (JSONObject) deposits.get(position);
					TextView channelText = (TextView) recordItem
							.findViewById(R.id.tv_item1);
					channelText.setText(record.get("channel").toString());
					TextView coinText = (TextView) recordItem
							.findViewById(R.id.tv_item2);
					coinText.setText(record.get("coin").toString());
					TextView depositTimeText = (TextView) recordItem
							.findViewById(R.id.tv_item3);
					// create_time is passed to TimeUtil.formatTime as a string.
					depositTimeText.setText(TimeUtil.formatTime(record
							.get("create_time").toString()));
				} catch (JSONException e) {

					e.printStackTrace();
				}
				return recordItem;
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("MyDeposiActivity");
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("MyDeposiActivity");
		}
	}
}

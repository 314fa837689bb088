/*
 * Lists the purchase records of one lottery item fetched from "lotterydraws/?lottery_id=<id>". The
 * activity reads the item id and a priceLength from its intent and passes both to
 * GoodRecordsFragment through arguments; the fragment builds the URL, wires the back button and
 * pull-to-refresh, and loadRecords sends the request to RecordsResponseHandler. The adapter draws
 * each row from the records array, showing the user name, the lucky number formatted with
 * priceLength, and the creation time. Analytics are reported on resume and pause.
 */
package cn.cysalio.yg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.LuckyNumbers;
import cn.cysalio.util.TimeUtil;

import com.baoyz.widget.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodRecordsActivity extends FragmentActivity {

	private String TAG = "GoodRecordsActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_record);
		String goodItemId = getIntent().getStringExtra("goodItemId");
		// A missing extra gives 0, which is then passed to LuckyNumbers.format for every row.
		int priceLength = getIntent().getIntExtra("priceLength", 0);
		// Only on a fresh start, since a recreated activity already has its restored fragment.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.container, GoodRecordsFragment.newInstance(goodItemId, priceLength)).commit();
		}
	}
	public static class GoodRecordsFragment extends Fragment {
		public static GoodRecordsFragment newInstance(String goodItemId, int priceLength) {
			Bundle bundle = new Bundle();
			bundle.putString("goodItemId", goodItemId);
			bundle.putInt("priceLength", priceLength);
			GoodRecordsFragment fragment = new GoodRecordsFragment();
			fragment.setArguments(bundle);
			return fragment;
		}
		String TAG = "BuyRecordFragment";
		PullRefreshLayout refreshLayout;
		ListView listView;
		JSONArray records;
		private String goodItemId;
		String recordsUrl;
		private int priceLength = 0;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_good_records,
					container, false);
			// The goodItemId argument must be present for toString; priceLength again falls back
			// to 0.
			goodItemId = getArguments().get("goodItemId").toString();
			priceLength = getArguments().getInt("priceLength", 0);
			// For id "42" this yields "lotterydraws/?lottery_id=42".
			recordsUrl = "lotterydraws/?lottery_id=" + goodItemId;

			view.findViewById(R.id.good_records_back).setOnClickListener(
					new BackClickListener(this));
			refreshLayout = (PullRefreshLayout) view
					.findViewById(R.id.goodrecords_refresh);
			refreshLayout.setOnRefreshListener(new RecordsRefreshListener(this));
			listView = (ListView) view.findViewById(R.id.lv_goodrecords);
			loadRecords(recordsUrl);

			return view;
		}

		class GoodRecordsAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				// records must be set before the list asks for a count, since its length is read
				// directly.
				return records.length();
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
			public View getView(int position, View convertView, ViewGroup parent) {
				View item = null;
				item = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
							R.layout.list_item_goodrecords, null);
				try {
					// Each record needs user.username, lucky_number and create_time; the lucky
					// number string goes with priceLength to LuckyNumbers.format and the time
					// string to TimeUtil.formatTime.
					JSONObject json = (JSONObject) records.get(position);
					((TextView) item.findViewById(R.id.tv_item1)).setText(((JSONObject)json.get("user")).get("username").toString());
					((TextView) item.findViewById(R.id.tv_item2)).setText(LuckyNumbers.format(priceLength, json.get("lucky_number").toString()));
					((TextView) item.findViewById(R.id.tv_item3)).setText(TimeUtil.formatTime(json.get("create_time").toString()));
				} catch (JSONException e) {
					// If a field is missing, the row keeps whatever was set before the failure and
					// is still returned.
					e.printStackTrace();
				}
				return item;
			}
		}
		final void loadRecords(String recordsUrl) {
			// The handler is given the fragment, not the URL.
			ApiClient.get(recordsUrl, null, new RecordsResponseHandler(this));
		}
		
		
		@Override
		public void onResume() {
			super.onResume(); 
			// Fragment-level page name, reported in addition to the activity's own onResume and
			// onPause calls.
			MobclickAgent.onPageStart("GoodRecordsActivity"); 
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("GoodRecordsActivity");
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
}

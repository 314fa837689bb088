/*
 * Hosts the detail screen for one lottery item whose id arrives as the "goodItemId" intent extra.
 * onCreate adds a GoodDetailFragment built by newInstance, which carries the id in its arguments;
 * the fragment turns it into the path "lotterys/<id>/", requests it through
 * GoodDetailResponseHandler and shows a fixed six-row menu whose clicks go to
 * GoodDetailTabClickListener. loadLotteryDraws fetches the current user's draws for the item, and
 * RefreshReceiver repeats that fetch whenever it receives a broadcast. Both the activity and the
 * fragment report to analytics on resume and pause.
 */
package cn.cysalio.yg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.BuyCountBC;

import com.umeng.analytics.MobclickAgent;

public class GoodDetailActivity extends FragmentActivity {
	private ImageButton imageBack;
	private String TAG = "GoodDetailActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the goodItemId extra must
		// be present for this log call.
		Log.v(TAG, bundle.toString());
		String goodItemId = getIntent().getStringExtra("goodItemId");
		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and adding again would put a second one in the container.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.container, GoodDetailFragment.newInstance(goodItemId)).commit();
		}
	}
	public static class GoodDetailFragment extends Fragment {
		String TAG = "GoodDetailFragment";
		int priceLength = 0;
		String extraInfo = "";
		/**
		 * Arguments survive fragment recreation, so the id travels in the bundle that onCreateView
		 * reads back.
		 */
		public static GoodDetailFragment newInstance(String goodItemId) {
			
			Bundle bundle = new Bundle();
			bundle.putString("goodItemId", goodItemId);
			GoodDetailFragment fragment = new GoodDetailFragment();
			fragment.setArguments(bundle);
			return fragment;
		}
		String goodItemId;
		private String lotteryPath;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_good_detail,
					container, false);
			goodItemId = getArguments().getString("goodItemId");
			// For id "42" the path is "lotterys/42/".
			lotteryPath = "lotterys/" + goodItemId + "/";
			view.findViewById(R.id.good_detail_back).setOnClickListener(
					new FinishClickListener(this));
			ListView listView = (ListView) view
					.findViewById(R.id.list_item_good_detail);
			listView.setAdapter(new GoodDetailAdapter());
			listView.setOnItemClickListener(new GoodDetailTabClickListener(this));

			ApiClient.get(lotteryPath, null, new GoodDetailResponseHandler(this, view));
			return view;
		}
		class GoodDetailAdapter extends BaseAdapter{
			@Override
			public int getCount() {
				// The menu always has six rows; getView decides what each position shows.
				return 6;
			}
			@Override
			public Object getItem(int position) { return null; }
			@Override
			public long getItemId(int position) { return 0; }
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Both layouts are inflated on each call; the spacer replaces the text row at
				// positions 0, 2 and 4, while 1, 3 and 5 carry the labels for all purchase
				// records, product details and draw details.
				View item = null;
				item = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
							R.layout.list_item_tv, null);
				View blank = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
						R.layout.list_blank_me, null);
				switch (position){
				case 0:
					item = blank;
					break;
				case 1:
					((TextView) item.findViewById(R.id.list_item_tv)).setText("所有云购记录");
					break;
				case 2:
					item = blank;
					break;
				case 3:
					((TextView) item.findViewById(R.id.list_item_tv)).setText("商品详情");
					break;
				case 4:
					item = blank;
					break;
				case 5:
					((TextView) item.findViewById(R.id.list_item_tv)).setText("开奖详情");
			}
				return item;
			}
			
		}
		public void loadLotteryDraws (final View view) {
			// Asks for the logged-in user's draws filtered by this item's id; the handler gets the
			// fragment and the view to fill.
			ApiClient.get("users/me/lotterydraws/?lottery_id=" + goodItemId, null, new LuckyCodeResponseHandler(this, view));
		}
		RefreshReceiver refreshReceiver;
		BuyCountBC buyCountReceiver;
		class RefreshReceiver extends BroadcastReceiver{
			private View view;
			public void setView(View view){
				this.view = view;
			}
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Until setView has supplied a view, broadcasts are ignored.
				if (view != null) {
					loadLotteryDraws(view);
				}
			}
			
		}
		@Override
		public void onDestroyView() {
			// A receiver field that was never set is skipped, so only receivers that exist are
			// unregistered.
			if (buyCountReceiver != null){
				getActivity().unregisterReceiver(buyCountReceiver);
			}
			if (refreshReceiver != null){
				getActivity().unregisterReceiver(refreshReceiver);
			}

			super.onDestroyView();
		}
		@Override
		public void onResume() {
			super.onResume(); 
			// The fragment reports its own page name, separate from the activity-level calls
			// below.
			MobclickAgent.onPageStart("GoodDetailActivity"); 
		}
		@Override
		public void onPause() {
			super.onPause(); 
			MobclickAgent.onPageEnd("GoodDetailActivity");
		}
	}
	@Override
	protected void onResume() {
		super.onResume(); 
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows the list of lotteries fetched from "lotterys/?status=10" and keeps each row's purchase
 * counts live. onCreateView inflates the layout, hooks pull-to-refresh to a RefreshListener and
 * starts the request through loadGoods, whose response handler is given this fragment; the adapter
 * then reads every row from the goods array. For each row getView registers a BuyCountBC broadcast
 * receiver for that item's id and tracks it in receivers and rowReceivers, and onDestroyView
 * unregisters them all. Page start and end are reported to analytics on resume and pause.
 */
package cn.cysalio.yg;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.BuyCountBC;
import cn.cysalio.util.Data;

import com.baoyz.widget.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllGoodsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_allgoods, container, false);
		refreshLayout = (PullRefreshLayout) view
				.findViewById(R.id.allgoods_refresh);
		refreshLayout.setOnRefreshListener(new RefreshListener(this, view));
		listView = (ListView) view.findViewById(R.id.lv_allgoods);
		loadGoods(view);
		return view;
	}
	String TAG = "AllgoodsFragment";
	PullRefreshLayout refreshLayout;
	ListView listView;
	class AllGoodsAdapter extends BaseAdapter{
		final AllGoodsFragment fragment = AllGoodsFragment.this;
		@Override
		public int getCount() {
			return goods.length();
		}
		@Override
		public Object getItem(int position) { return null; }
		@Override
		public long getItemId(int position) {
			long result = 0;
			try {
				// Parses the row's "id" into the item id; if the JSON lookup fails the error is
				// printed and 0 is returned.
				result = Integer.parseInt( ((JSONObject) goods.get(position)).get("id").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} return result; }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row view, so the receiver and the click listener set
			// below are bound to the views this call returns.
			View itemView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
					R.layout.list_item_allgoods, null);
			try {
				JSONObject lotteryItem = goods.getJSONObject(position);
				JSONObject productItem = (JSONObject) lotteryItem.get("product");
				String tempName = productItem.get("title").toString();
				String brief = productItem.get("description").toString();
				String itemId = lotteryItem.get("id").toString();
				// balance is the total price and n_part the count already bought, both read as
				// integer strings; remaining is their difference, e.g. balance 200 and n_part 50
				// leave 150.
				int itemCost = Integer.valueOf(lotteryItem.get("balance").toString());
				int itemBuyCount = Integer.valueOf(lotteryItem.get("n_part")
						.toString());
				int itemRemainCount = itemCost - itemBuyCount;
				TextView buyCount = (TextView) itemView
						.findViewById(R.id.tv_buycount);
				TextView remainCount = (TextView) itemView
						.findViewById(R.id.tv_remaincount);
				ProgressBar itembar = (ProgressBar) itemView
						.findViewById(R.id.product_bar);
				((TextView) itemView.findViewById(R.id.tv_good_title)).setText(tempName);
				((TextView) itemView.findViewById(R.id.tv_good_cost)).setText("价值: ￥" + itemCost);

				buyCount.setText(new String() + itemBuyCount);
				((TextView) itemView.findViewById(R.id.tv_totalcount))
						.setText(new String() + itemCost);
				remainCount.setText(new String() + itemRemainCount);
				// Progress is the bought share as a truncated percent plus one: 50 of 200 gives
				// 25.0, so the bar shows 26, and 0 bought still shows 1.
				itembar.setProgress(new Float(itemBuyCount * 100.0
						/ itemCost).intValue() + 1);
				// Listens for "BC.buyCount_" plus the id, for example "BC.buyCount_42", and
				// updates this row's counts and bar. Each receiver is kept in receivers so
				// onDestroyView can unregister it; the one an earlier getView made for the
				// same item is unregistered here.
				BuyCountBC bc = new BuyCountBC();
				bc.setViews(buyCount, remainCount, itembar);
				IntentFilter filter = new IntentFilter();
				filter.addAction("BC.buyCount_" + itemId);
				getActivity().registerReceiver(bc, filter);
				receivers.add(bc);
				BuyCountBC old = rowReceivers.put(itemId, bc);
				if (old != null) {
					getActivity().unregisterReceiver(old);
					receivers.remove(old);
				}
				// The buy button gets the title, remaining count and item id as they were when
				// this row was drawn.
				itemView.findViewById(R.id.btn_buy).setOnClickListener(
						new BuyDialogClickListener(this, tempName,
								itemRemainCount, itemId));
				ImageView icon = (ImageView) itemView
						.findViewById(R.id.iv_good_icon);
				// The icon is requested only when the application returns a cache manager; the
				// first URL in the product's img_urls is passed to it along with the icon view.
				cn.trinea.android.common.d.a.c_2 cache = ((Data) getActivity().getApplication()).getCacheManager();
				if (cache != null) {
					cache.a(((JSONArray) productItem.get("img_urls")).get(0).toString(), icon);
				}
			} catch (JSONException e) {
				// A missing or mistyped field stops filling at that point, and the partly filled
				// row is still returned.
				e.printStackTrace();

			}
			return itemView;
		}
	}
	final void loadGoods (View view) {
		ApiClient.get("lotterys/?status=10", null, new ProductListResponseHandler(this));
	};
	/**
	 * Every receiver registered by getView, in registration order; onDestroyView unregisters each
	 * of them.
	 */
	private List<BuyCountBC> receivers = new ArrayList<BuyCountBC>();
	/**
	 * Latest receiver per item id, so a redrawn row replaces rather than adds to the receivers for
	 * that item.
	 */
	private Map<String, BuyCountBC> rowReceivers = new HashMap<String, BuyCountBC>();
	JSONArray goods;
	
	@Override
	public void onDestroyView() {
		// Unregistering happens before super.onDestroyView, and clearing both collections lets a
		// new view start with no receivers.
		for (int i = 0; i < receivers.size(); i++){
			getActivity().unregisterReceiver(receivers.get(i));
		}
		receivers.clear();
		rowReceivers.clear();
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume(); 
		MobclickAgent.onPageStart("AllgoodsFragment"); 
	}
	@Override
	public void onPause() {
		super.onPause(); 
		MobclickAgent.onPageEnd("AllgoodsFragment"); 
	}
}

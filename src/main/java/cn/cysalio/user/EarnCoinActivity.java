/*
 * Shows a fixed four-row list of ways to earn coins. Row taps and the back button go to listener
 * classes that are each given this activity. The adapter turns positions 1 and 3 into orange text
 * rows and leaves positions 0 and 2 as blank spacers. onResume and onPause mark the page's start
 * and end for Umeng analytics.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.cysalio.yg.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 赚云币列表
 */
public class EarnCoinActivity extends Activity {
	private ListView coinList;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_coin);
		coinList = (ListView) findViewById(R.id.list_earn_coin);
		backButton = (ImageButton) findViewById(R.id.earn_coin_back_ibtn);
		EarnCoinAdapter adapter = new EarnCoinAdapter();
		coinList.setAdapter(adapter);
		// Since getItem returns null and getItemId returns 0, the position is the only thing a
		// click tells the listener about which row was tapped.
		coinList.setOnItemClickListener(new EarnCoinItemClickListener(this));
		backButton.setOnClickListener(new EarnCoinBackClickListener(this));
	}

	public class EarnCoinAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count is fixed at four: the two even positions stay blank and the two odd
			// positions become text rows.
			return 4;
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Both layouts are inflated on every call and the recycled view is not reused. Each
			// row starts as the blank layout and is replaced by the text item only in cases 1 and
			// 3.
			View convertView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.list_blank_me, null);
			View tvItem = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.list_item_tv, null);
			TextView tv = (TextView) tvItem.findViewById(R.id.list_item_tv);
			switch (position) {
			case 0:
				break;
			case 1:
				tv.setText("免费获取云币");
				tv.setTextColor(Color.parseColor("#FF6600"));
				convertView = tvItem;
				break;
			case 2:
				break;
			case 3:
				tv.setText("充值云币(推荐)");
				tv.setTextColor(Color.parseColor("#FF6600"));
				convertView = tvItem;
				break;
			}
			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same name, so each visible
		// period is reported as one page view.
		MobclickAgent.onPageStart("EarnCoinActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EarnCoinActivity");
		MobclickAgent.onPause(this);
	}
}

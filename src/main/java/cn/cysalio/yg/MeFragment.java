/*
 * Builds the account tab. onCreateView inflates the layout, hooks pull-to-refresh to
 * MeRefreshListener, fills a fixed nine-row menu list, binds the login and earn-coin buttons and
 * marks coins dirty. Each onResume calls updateAccountState, which uses the logged-in flag in the
 * application's Data to show the logged-out or logged-in header and hide the other two header
 * views. It also toggles the logout row and, when coins are dirty, reloads user info into the coin
 * and account text views. Page start and end are reported to MobclickAgent in onResume and
 * onPause.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.cysalio.user.EarnCoinActivity;
import cn.cysalio.user.LoginActivity;
import cn.cysalio.util.AccountManager;
import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;

import com.baoyz.widget.PullRefreshLayout;

public class MeFragment extends Fragment implements View.OnClickListener {
	
	private PullRefreshLayout refreshLayout;
	private ListView listView;
	private SimpleAdapter listAdapter;
	private TextView coinView;
	private TextView accountView;
	private Button loginButton;
	private Button earnCoinButton;
	/**
	 * Set when MeAdapter builds row 8 and null until then, which updateAccountState checks before
	 * changing it.
	 */
	View logoutView;
	
	String tag = "MeFragment";
	
	private Boolean initialized = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = true;
    }
    
    /**
     * Needs the inflated fragment_me root, and must run before updateAccountState passes coinView
     * and accountView to AccountManager.loadUserInfo.
     */
    public void bindViews(View rootView) {
    	
        accountView = (TextView)rootView.findViewById(R.id.account_tv);
        coinView = (TextView)rootView.findViewById(R.id.account_coin);
        loginButton = (Button)rootView.findViewById(R.id.btn_login);
        earnCoinButton = (Button)rootView.findViewById(R.id.btn_get_coin);
        loginButton.setOnClickListener(this);
        earnCoinButton.setOnClickListener(this);
    }

    
    @Override
 	public void onClick(View v) {
    	// Goes by view id, so only the two buttons registered in bindViews start an activity; any
    	// other id falls to default and does nothing.
    	switch (v.getId()){
    	case R.id.btn_login:
    		Intent intent = new  Intent(getActivity(), LoginActivity.class);
    		getActivity().startActivity(intent);break;
    	case R.id.btn_get_coin:
    		Intent intentCoins = new  Intent(getActivity(), EarnCoinActivity.class);
    		getActivity().startActivity(intentCoins);
    		break;
    	default:
    		break;
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.fragment_me, container, false);  
    	
    	refreshLayout = (PullRefreshLayout)rootView.findViewById(R.id.me_refresh);
        // Only updateAccountState calls setRefreshing(false) here, so the spinner stops when that
        // method runs.
        refreshLayout.setOnRefreshListener(new MeRefreshListener(this));
    	
    	listView = (ListView) rootView.findViewById(R.id.list_me);
    	MeAdapter listAdapter = new MeAdapter();
    	listView.setAdapter(listAdapter);
    	listView.setOnItemClickListener(new MeItemClickListener(this));
    	bindViews(rootView);
    	((Data)getActivity().getApplicationContext()).setCoinsDirty(true);
        
        return rootView;
    }
    // Rows 1, 2, 4, 5, 7 and 8 are menu entries; the other rows are blank spacers.
    class MeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 9;
		}

		@Override
		public Object getItem(int position) {
			// No data backs the rows: getItem gives null and every id is 0, so rows can only be
			// told apart by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View reusedView, ViewGroup parent) {
			// Both candidate views are inflated on each call. The spacer is returned unless a case
			// below swaps in the menu row view.
			View convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_item_me, null);
			View convertBlank = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_blank_me, null);
			switch(position) {
			case 1:
				ImageView iconContent = (ImageView) convertView.findViewById(R.id.list_item_icon);
				iconContent.setImageResource(R.drawable.me1);
				TextView title = (TextView) convertView.findViewById(R.id.list_item_title);
				title.setText("我的云购记录");
				convertBlank = convertView; break;
			case 2:
				ImageView iconContent1 = (ImageView) convertView.findViewById(R.id.list_item_icon);
				iconContent1.setImageResource(R.drawable.me3);
				TextView title1 = (TextView) convertView.findViewById(R.id.list_item_title);
				title1.setText("账户明细");
				convertBlank = convertView; break;
			case 4:
				ImageView iconContent2 = (ImageView) convertView.findViewById(R.id.list_item_icon);
				iconContent2.setImageResource(R.drawable.me4);
				TextView title2 = (TextView) convertView.findViewById(R.id.list_item_title);
				title2.setText("联系我们");
				convertBlank = convertView; break;
			case 5:
				ImageView iconContent3 = (ImageView) convertView.findViewById(R.id.list_item_icon);
				iconContent3.setImageResource(R.drawable.me4);
				TextView title3 = (TextView) convertView.findViewById(R.id.list_item_title);
				title3.setText("收货信息");
				convertBlank = convertView; break;
			case 7:
				ImageView iconContent4 = (ImageView) convertView.findViewById(R.id.list_item_icon);
				iconContent4.setImageResource(R.drawable.me2);
				TextView title4 = (TextView) convertView.findViewById(R.id.list_item_title);
				title4.setText("意见反馈");
				convertBlank = convertView; break;
			case 8:
				ImageView iconContent5 = (ImageView) convertView.findViewById(R.id.list_item_icon);
				iconContent5.setImageResource(R.drawable.me2);
				TextView title5 = (TextView) convertView.findViewById(R.id.list_item_title);
				title5.setText("退出登录");
				convertBlank = convertView; 
				// Kept in a field so updateAccountState can show or hide it later. Each rebuild of
				// row 8 replaces the reference.
				logoutView = convertBlank;
				// The first visibility follows the logged-in flag when the row is built, so a
				// logged-out user sees no logout row.
				logoutView.setVisibility(((Data)getActivity().getApplication()).getLoggedIn() ? View.VISIBLE : View.GONE);
				break;
			}
			return convertBlank;
		}
    	
    }
    
    public void logout() {
    	// Sends no params; the outcome is left to LogoutResponseHandler, which receives this
    	// fragment.
    	ApiClient.post("user/logout", null, new LogoutResponseHandler(this));
    }
    
    public void updateAccountState() {
    	if(!((Data)getActivity().getApplication()).getLoggedIn()) {
    		getActivity().findViewById(R.id.unlogin_account_item).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.logined_account_item).setVisibility(View.GONE);
			getActivity().findViewById(R.id.init_account_item).setVisibility(View.GONE);
			if(logoutView != null)
				logoutView.setVisibility(View.GONE);
    	}else {
    		getActivity().findViewById(R.id.init_account_item).setVisibility(View.GONE);
			getActivity().findViewById(R.id.unlogin_account_item).setVisibility(View.GONE);
			getActivity().findViewById(R.id.logined_account_item).setVisibility(View.VISIBLE);
			if(logoutView != null)
				logoutView.setVisibility(View.VISIBLE);
			// User info is fetched only when coins are dirty. onCreateView sets that flag, so each
			// newly created view loads once while logged in.
			if(((Data)getActivity().getApplicationContext()).getCoinsDirty())
				AccountManager.loadUserInfo(getActivity().getApplicationContext(), coinView, accountView);
    	}
    	// Runs in both branches to end a pull-to-refresh. refreshLayout is null only before
    	// onCreateView has run.
    	if(refreshLayout != null)
    		refreshLayout.setRefreshing(false);
    }
    
    @Override 
    public void onResume() {
    	super.onResume();
    	// Refreshes the header on every return to this tab, for example after LoginActivity
    	// closes.
    	updateAccountState();
    	com.umeng.analytics.MobclickAgent.onPageStart("MeFragment");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Paired with onPageStart in onResume, so the page is tracked only while it is resumed.
    	com.umeng.analytics.MobclickAgent.onPageEnd("MeFragment");
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
}

/*
 * Main screen with three tabs (home, all goods and me), switched by taps on their layouts or by
 * HomeFragment through HomeActionListener. switchTab greys every tab and hides every created
 * fragment in one transaction, then highlights the chosen tab and adds its fragment on first use
 * or shows the existing one. onCreate also installs the shared cookie store in ApiClient, starts
 * analytics, feedback, update, push, payment and WeChat services, and finally requests "users/me"
 * with a LoginResponseHandler. Back must be pressed twice within two seconds to leave.
 */
package cn.cysalio.yg;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Constants;
import cn.cysalio.util.Data;

import com.loopj.android.http.PersistentCookieStore;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.wanpu.pay.PayConnect;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener, HomeFragment.HomeActionListener {
	/**
	 * Each fragment is created by switchTab the first time its tab opens and reused after that;
	 * null means the tab has not been opened yet.
	 */
	private HomeFragment homeFragment;
	private AllGoodsFragment allGoodsFragment;
	private MeFragment meFragment;
	private View homeLayout;
	private View allGoodsLayout;
	private View meLayout;
	private ImageView homeImage;
	private ImageView allGoodsImage;
	private ImageView meImage;
	private TextView homeText;
	private TextView allGoodsText;
	private TextView meText;

	private String TAG = "MainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bindViews();
		
		// switchTab uses this manager, so it must be set before the first switchTab call.
		fragmentManagerHolder = getSupportFragmentManager();
		switchTab(0, false);
		
		// The cookie store lives on the application, so a recreated activity reuses the same
		// store; in both branches ApiClient receives it before the users/me request below.
		PersistentCookieStore cookieStore = ((Data) getApplication()).getCookieStore();
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(getApplicationContext());
			ApiClient.getInstance().setCookieStore(cookieStore);
			((Data) getApplication()).setCookieStore(cookieStore);
		} else {
			ApiClient.getInstance().setCookieStore(cookieStore);
		}

		// Turns off automatic activity page tracking, so page names come from the onPageStart and
		// onPageEnd calls the fragments make.
		MobclickAgent.openActivityDurationTrack(false);
		new FeedbackAgent(this).c();

		UmengUpdateAgent.a(false);
		String offerWallStatus = ((Data) getApplication()).getOfferWallEnabled();

		// The offer-wall status string chooses one of three UmengUpdateAgent calls: "-1", "-2", or
		// any other value, compared ignoring case.
		if (offerWallStatus.equalsIgnoreCase("-1")){
			UmengUpdateAgent.b(getApplicationContext());
		} else if(offerWallStatus.equalsIgnoreCase("-2")) {
			UmengUpdateAgent.a(getApplicationContext());
		} else {
			UmengUpdateAgent.c(this);
		}

		((Data) getApplication()).initCacheManager();

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();

		Log.v(TAG, String.valueOf(getDeviceInfo(this)));

		PayConnect.getInstance(Constants.PAY_APP_ID,
				((Data) getApplication()).getChannel(), this);

		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(Constants.WX_APP_ID);
		// Only a warning: the users/me request below is sent even with no network.
		if (!isNetworkAvailable()) {
			Toast.makeText(this, "没有网络，亲~~", Toast.LENGTH_LONG).show();
		}
		ApiClient.get("users/me", null, new LoginResponseHandler(this));
	}
	@Override
	protected void onDestroy() {
		// The PayConnect instance set up in onCreate is closed here.
		PayConnect.getInstance(this).close();
		super.onDestroy();
	}
	
	/**
	 * Returns a JSON string with "mac" and "device_id", or null if any step throws, for example
	 * when a needed permission is missing.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			/**
			 * 将MAC地址，作为没有SIM卡手机的标识。
			 */
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// device_id falls back in order from the telephony id to the MAC and then to
			// ANDROID_ID, each taken only when the one before is null or empty.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	FragmentManager fragmentManagerHolder;
	FragmentTransaction transaction;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so no fragment state is saved
	}

	private void bindViews() {
		homeLayout = findViewById(R.id.home_layout);
		allGoodsLayout = findViewById(R.id.allgoods_layout);
		meLayout = findViewById(R.id.me_layout);
		homeImage = (ImageView) findViewById(R.id.home_image);
		allGoodsImage = (ImageView) findViewById(R.id.allgoods_image);
		meImage = (ImageView) findViewById(R.id.me_image);
		homeText = (TextView) findViewById(R.id.home_text);
		allGoodsText = (TextView) findViewById(R.id.allgoods_text);
		meText = (TextView) findViewById(R.id.me_text);
		homeLayout.setOnClickListener(this);
		allGoodsLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Home is index 0, all goods 1 and me 3; switchTab has no case for 2.
		switch (v.getId()) {
		case R.id.home_layout:
			switchTab(0, false);
			break;
		case R.id.allgoods_layout:
			switchTab(1, false);
			break;
		case R.id.me_layout:
			switchTab(3, false);
			break;
		}
	}

	private void switchTab(int index, boolean refresh) {
		// #ff9912 marks the selected tab, and every tab is first set back to #82858b here.
		resetTabColors();
		transaction = fragmentManagerHolder.beginTransaction();
		// Hiding every existing fragment first leaves only the selected one visible, and the
		// single commit at the end applies it all at once. An index other than 0, 1 or 3 leaves
		// all tabs grey and all fragments hidden.
		hideFragments(transaction);
		switch (index) {
		case 0:
			homeImage.setImageResource(R.drawable.home_select);
			homeText.setTextColor(Color.parseColor("#ff9912"));
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.content, homeFragment);
				Log.d(TAG, "create HomeFragment");
			} else if (homeFragment != null && refresh) {
				transaction.remove(homeFragment);
				homeFragment = new HomeFragment();
				transaction.add(R.id.content, homeFragment);
			} else {
				transaction.show(homeFragment);
				Log.d(TAG, "show HomeFragment");
			}
			break;
		case 1:
			allGoodsImage.setImageResource(R.drawable.allgoods_select);
			allGoodsText.setTextColor(Color.parseColor("#ff9912"));
			if (allGoodsFragment == null) {
				allGoodsFragment = new AllGoodsFragment();
				transaction.add(R.id.content, allGoodsFragment);
			} else {
				transaction.show(allGoodsFragment);
			}
			break;
		case 3:
			meImage.setImageResource(R.drawable.me_select);
			meText.setTextColor(Color.parseColor("#ff9912"));
			if (meFragment == null) {
				meFragment = new MeFragment();
				transaction.add(R.id.content, meFragment);
			} else {
				transaction.show(meFragment);
			}
			break;
		}
		transaction.commit();
	}

	private void resetTabColors() {
		homeImage.setImageResource(R.drawable.home);
		homeText.setTextColor(Color.parseColor("#82858b"));
		allGoodsImage.setImageResource(R.drawable.allgoods);
		allGoodsText.setTextColor(Color.parseColor("#82858b"));
		meImage.setImageResource(R.drawable.me);
		meText.setTextColor(Color.parseColor("#82858b"));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (allGoodsFragment != null) {
			transaction.hide(allGoodsFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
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

	@Override
	public void onSelectTab(int index) {
		switchTab(index, false);
	}
	@Override
	public void onRefresh(boolean refresh) {
		// Only true rebuilds the home tab; false does nothing.
		if (refresh) switchTab(0, true);
	}
	private long lastBackPressTime = 0;
	/**
	 * True as soon as any network reports connected; a missing ConnectivityManager or network list
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo n : info) {
					if (n.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only a first back press, not an auto-repeat, is handled here; every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A press more than 2000 ms after the last recorded one shows the hint and records its
			// time, while a press within 2000 ms finishes. Because lastBackPressTime starts at 0,
			// the first press always shows the hint. E.g. presses at 10,000 and 11,500 ms exit,
			// but at 10,000 and 12,500 the second only shows the hint again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000f){
				Toast.makeText(this, "再按一次退出应用程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back press, so the default back handling never runs for
			// it.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}		
		return result;
	}
}

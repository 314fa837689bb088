/*
 * Dispatches taps on the charge screen's option list by row position. Row 1 moves focus to the
 * amount input. Row 5 pays through the WeChat SDK, row 6 through PayConnect, and row 7 through a
 * bank card page in WebViewActivity. Each payment row first needs ChargeActivity.checkLogin to
 * return true. Rows 5 and 7 set the coins-dirty flag on the Data application object before paying,
 * and other positions do nothing.
 */
package cn.cysalio.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;
import cn.cysalio.util.DeviceUtil;
import cn.cysalio.util.WebViewActivity;
import cn.cysalio.util.Constants;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wanpu.pay.PayConnect;

import java.util.List;
import java.util.Random;

import org.apache.http.cookie.Cookie;

class ChargeItemClickListener implements AdapterView.OnItemClickListener {
	final ChargeActivity activity;

	ChargeItemClickListener(ChargeActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 1:
			activity.amountInput.requestFocus();
			break;
		case 5:
			if (activity.checkLogin()) {
				activity.wxApi = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID);
				// Payment goes ahead only when the installed app reports a supported API level of
				// at least this value; otherwise a toast asks the user to update.
				if (activity.wxApi.getWXAppSupportAPI() >= 570425345) {
					((Data)activity.getApplicationContext()).setCoinsDirty(true);
					// The amount is sent in hundredths as a whole number, e.g. an amount of 10 is
					// sent as 1000; the cast drops any further fraction.
					activity.requestPrepay((int)(activity.chargeAmount * 100), "微信充值云币");
				} else {
					Toast.makeText(activity, "您的微信版本不支持支付，请更新微信~~",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 6:
			if (activity.checkLogin()) { /* 已登录执行支付 */
				String callback = ((Data)activity.getApplication()).getBaseUrl() + "deposit/callback/wanpupay";
				// The order id joins the current time in milliseconds with a random number from 0
				// to 999, e.g. 123456_42.
				activity.orderId = String.valueOf(System.currentTimeMillis()) + "_" + new Random().nextInt(1000);
				String username = ((Data)activity.getApplicationContext()).getMobile();
				// With no mobile in the application state, the saved identity and password are
				// posted to user/login and the identity is used as the pay username. That login
				// runs asynchronously, so pay is called without waiting for
				// ChargeLoginResponseHandler.
				if (username.length() == 0) {
					SharedPreferences sp = activity.getSharedPreferences("yg",
							Context.MODE_PRIVATE);
					RequestParams params = new RequestParams();
					String identity = sp.getString("identity", "");
					params.put("identity", sp.getString("identity", ""));
					params.put("password", sp.getString("password", ""));
					ApiClient.post("user/login", params, new ChargeLoginResponseHandler(this, identity));
					username = identity;
				}
				PayConnect.getInstance(activity).pay(activity, activity.orderId, username,
								activity.chargeAmount, "云币充值", "充值云币", 
								null, activity.new PayResultHandler());
			}
			break;
		case 7:
			if (activity.checkLogin()) { /* 已登录执行支付 */
				((Data)activity.getApplicationContext()).setCoinsDirty(true);
				String url = String.format("deposit/payment/yeepay?amount=%s&device_id=%s&app_id=YunGou_Android", 
						String.valueOf((int) (activity.chargeAmount * 100)),
						DeviceUtil.getDeviceId(activity));
				Intent i = new Intent(activity, WebViewActivity.class);
				i.putExtra("title", "银行卡支付"); 
				i.putExtra("url", ((Data)activity.getApplication()).getBaseUrl() + url);
				Log.v("ChargeActivity", ((Data)activity.getApplication()).getBaseUrl() + url);
				
				PersistentCookieStore cookieStore = ((Data) activity.getApplication()).getCookieStore();
				// Cookies from the HTTP client's store are copied into the WebView cookie manager
				// for the page URL, so the page request carries the same session. With no store, a
				// toast asks the user to log in again and no page opens.
				if (cookieStore == null) {
					Toast.makeText(activity, "请重新登录后再试！~~", Toast.LENGTH_LONG).show();
				} else {
					CookieManager cookieManager = CookieManager.getInstance();
					CookieSyncManager.createInstance(activity.getApplicationContext());
		            List<Cookie> cookies = cookieStore.getCookies();
		            for (int j = 0; j < cookies.size(); j++) {
		                Cookie cookie = cookies.get(j);
		                // Each cookie is written as name=value; domain=host and set against the
		                // full page URL.
		                String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
		                cookieManager.setCookie(((Data)activity.getApplication()).getBaseUrl() + url, cookieString);
		                CookieSyncManager.getInstance().sync();
		            }
		            CookieSyncManager.getInstance().sync();
		            
					activity.startActivity(i);
				} 
			}

			break;
		}

	}
}

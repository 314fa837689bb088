/*
 * Offer-wall screen. It sets up the offer SDKs, prepares share content for four platforms on one
 * Umeng share service, and lists eight rows whose visibility depends on flags held by the Data
 * application object. Every onResume passes an OffWallCoinListener to the instance from f_2.a,
 * then turns the whole Youmi points balance into coins through AccountManager. onDestroy reports
 * the app's exit to OffersManager. The same share service is used in onActivityResult to find the
 * handler for a request code.
 */
package cn.cysalio.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.dm.android.f_2;
import cn.cysalio.util.AccountManager;
import cn.cysalio.util.Data;
import cn.cysalio.yg.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.Iterator;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;

/**
 * 积分墙
 */
public class OffWallActivity extends Activity {
	Activity activity;
	String tag = "OffWallActivity";
	private ListView offerList;
	private ImageButton backButton;
	private Boolean launched = true;
	Boolean enabled = true;
	/**
	 * This one service, looked up with the "com.umeng.share" key, is shared by the content setup
	 * in onCreate and the request-code lookup in onActivityResult.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	ArrayList<BaseShareContent> shareContents = new ArrayList<BaseShareContent>();

	/**
	 * Every content object in the list receives the same text, title, image and target URL and is
	 * then handed to the service. A null list or a null service skips the loop entirely.
	 */
	public void shareToAll(ArrayList<BaseShareContent> shareConts,
			String text, String title, String targetUrl, UMImage img,
			UMSocialService shareService) {
		if (shareConts != null) {
			if (shareService != null) {
				Iterator<BaseShareContent> it = shareConts.iterator();
				while (it.hasNext()) {
					BaseShareContent shareContent = it.next();
					shareContent.a(text);
					shareContent.d(title);
					shareContent.a(img);
					shareContent.b(targetUrl);
					shareService.a(shareContent);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offerwall);
		activity = this;
		launched = true;
		// initSdks must run here, before the onResume that follows creation, because syncOffers
		// queries the same SDK managers.
		initSdks(this);
		this.shareService
				.a("我获得了1次抽iphone的机会！每天都能免费抽奖，快来玩！，http://app.example");
		this.shareService.a((UMediaObject) new UMImage(this,
				R.drawable.ic_launcher));

		WeiXinShareContent wxShareContent = new WeiXinShareContent();
		CircleShareContent fcShareContent = new CircleShareContent();
		QQShareContent qqShareContent = new QQShareContent();
		QZoneShareContent qzoneShareContent = new QZoneShareContent();

		// Four content objects are filled identically by shareToAll. Only the title argument has
		// the link appended after the text.
		shareContents.add(wxShareContent);
		shareContents.add(fcShareContent);
		shareContents.add(qqShareContent);
		shareContents.add(qzoneShareContent);
		UMImage img = new UMImage(OffWallActivity.this, R.drawable.ic_launcher);
		shareToAll(shareContents, "我获得了1次抽iphone的机会！每天都能免费抽奖，快来玩！",
				"我获得了1次抽iphone的机会！每天都能免费抽奖，快来玩！，http://app.example",
				"http://app.example", img, shareService);

		// @:添加微信平台
		// 参数1为当前Activity, 参数2为开发者在微信开放平台注册的APPID, 参数3为开发者申请的APPKEY
		UMWXHandler wxHandler = new UMWXHandler(this,
				cn.cysalio.util.Constants.WX_APP_ID,
				cn.cysalio.util.Constants.WEIXIN_APP_SECRET);
		wxHandler.i();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				cn.cysalio.util.Constants.WX_APP_ID,
				cn.cysalio.util.Constants.WEIXIN_APP_SECRET);
		wxCircleHandler.d(true);
		wxCircleHandler.i();

		// 添加QQ支持
		com.umeng.socialize.sso.o qqSsoHandler = new com.umeng.socialize.sso.o(
				this, cn.cysalio.util.Constants.QQ_APP_ID,
				cn.cysalio.util.Constants.QQ_APP_KEY);
		qqSsoHandler.i();

		// 添加QZone平台
		com.umeng.socialize.sso.b_2 qZoneSsoHandler = new com.umeng.socialize.sso.b_2(
				this, cn.cysalio.util.Constants.QQ_APP_ID,
				cn.cysalio.util.Constants.QQ_APP_KEY);
		qZoneSsoHandler.i();

		// 添加其他平台的SSO授权
		this.shareService.c().a(new com.umeng.socialize.sso.k());

		this.shareService.c().a(new com.umeng.socialize.sso.m());
		offerList = (ListView) findViewById(R.id.list_offerwall);
		OffWallAdapter adapter = new OffWallAdapter();
		offerList.setAdapter(adapter);
		offerList.setOnItemClickListener(new OffWallItemClickListener(this));
		backButton = (ImageButton) findViewById(R.id.offerwall_back_ibtn);
		backButton.setOnClickListener(new OffWallBackListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据requestCode获取对应的SsoHandler
		com.umeng.socialize.sso.y ssoHandler = shareService.c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
			Log.v(tag, "activity result");
		}
	}

	private void initSdks(Context context) {

		f_2.a(context, cn.cysalio.util.Constants.DM_APP_ID);

		// 1.初始化应用的发布id及密码。
		AdManager.getInstance(context).init(cn.cysalio.util.Constants.YOUMI_APP_ID,
				cn.cysalio.util.Constants.YOUMI_APP_SECRET, false);
		// 2.初始化积分墙广告
		OffersManager.getInstance(context).onAppLaunch();
	}

	private void releaseOffers(Context context) {
		// This call pairs with onAppLaunch in initSdks. It runs from onDestroy before
		// super.onDestroy.
		OffersManager.getInstance(context).onAppExit();

	}

	final void notifyReward(Context context, int rewardPoints,
			String channel) {
		// Credits the coins through AccountManager, tagged with the given channel label.
		AccountManager.addCoins(context, rewardPoints, channel);
	}

	private void syncOffers(Context context) {
		// The order is fixed: the listener is passed on first, then the Youmi points balance is
		// drained.
		loadOffers(context);
		awardPoints(context);
	}

	@Override
	protected void onDestroy() {
		releaseOffers(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// The back key finishes the activity and consumes the event. Every other key falls through
		// to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void loadOffers(Context context) {
		f_2 ins = f_2.a(context);
		// 设置接口
		ins.a(new OffWallCoinListener(this, context));
	}

	private void awardPoints(Context context) {
		// 查询应用当前的积分
		int totalPoints = PointsManager.getInstance(context).queryPoints();
		if (totalPoints > 0) {
			// 消耗用户的积分
			boolean isPointsSpent = PointsManager.getInstance(context)
					.spendPoints(totalPoints);
			if (isPointsSpent) {
				// 奖励用户已经消耗的积分
				notifyReward(context, totalPoints, "积分墙2");
			}
		}
	}

	class OffWallAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count is fixed at eight. Even positions stay blank spacers. Odd positions become
			// text rows, except that rows 5 and 7 can be switched off by flags.
			return 8;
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
			View tvItem = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.list_item_tv, null);
			View convertView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.list_blank_me, null);
			TextView itemText = (TextView) tvItem
					.findViewById(R.id.list_item_tv);
			switch (position) {
			case 0:
				break;
			case 1:
				itemText.setText("首次分享(+100云币)");
				itemText.setTextColor(Color.parseColor("#FF6600"));
				convertView = tvItem;
				break;
			case 2:
				break;
			case 3:
				itemText.setText("每日签到(+10云币)");
				convertView = tvItem;
				break;
			case 4:
				break;
			case 5:
				// Task one stays a blank row only when both the general offer-wall flag and the Dm
				// flag equal "0", ignoring case. For example, offer-wall "0" with Dm "1" shows the
				// row.
				if (((Data) getApplication()).getOfferWallEnabled()
						.equalsIgnoreCase("0")
						&& ((Data) getApplication()).getDmOfferEnabled()
								.equalsIgnoreCase("0")) {
					break;
				}
				itemText.setText("做任务获取云币(任务一)");
				convertView = tvItem;
				break;
			case 6:
				break;
			case 7:
				// Task two follows the same rule, using the Youmi flag in place of the Dm flag.
				if (((Data) getApplication()).getOfferWallEnabled()
						.equalsIgnoreCase("0")
						&& ((Data) getApplication()).getYoumiOfferEnabled()
								.equalsIgnoreCase("0")) {
					break;
				}
				itemText.setText("做任务获取云币(任务二)");
				convertView = tvItem;
				break;
			}

			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sync runs on every resume, so points earned in offers while the user was away are
		// turned into coins on return.
		syncOffers(this);
		MobclickAgent.onPageStart("OffWallActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OffWallActivity");
		MobclickAgent.onPause(this);
	}
}

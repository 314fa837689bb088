package cn.cysalio.user;

import android.support.v4.app.ak;
import android.util.Log;

class BuyRecordTabListener implements android.support.v7.app.a_2.h {
	final BuyRecordActivity activity;

	BuyRecordTabListener(BuyRecordActivity a) {
		activity = a;
	}

	@Override
	public void a(android.support.v7.app.a_2.g tab, ak ft) {
		Log.v(activity.TAG, tab.toString());
		Log.v(activity.TAG, "Tab Selected: " + String.valueOf(tab.a()));
		activity.selectTab(tab.a());
	}

	@Override
	public void b(android.support.v7.app.a_2.g tab, ak ft) {
	}

	@Override
	public void c(android.support.v7.app.a_2.g tab, ak ft) {
	}
}

/*
 * Forwards action bar tab selections to BuyRecordActivity.selectTab with the tab's position, after
 * logging the tab. Unselect and reselect events do nothing, so tapping the current tab again does
 * not call selectTab.
 */
package cn.cysalio.user;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;

class BuyRecordTabListener implements android.support.v7.app.ActionBar.TabListener {
	final BuyRecordActivity activity;

	BuyRecordTabListener(BuyRecordActivity a) {
		activity = a;
	}

	@Override
	public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
		Log.v(activity.TAG, tab.toString());
		Log.v(activity.TAG, "Tab Selected: " + String.valueOf(tab.getPosition()));
		activity.selectTab(tab.getPosition());
	}

	@Override
	public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
	}
}

/*
 * Routes taps on the earn-coin list by position: row 1 opens OffWallActivity and row 3 opens
 * ChargeActivity. Any other position does nothing.
 */
package cn.cysalio.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EarnCoinItemClickListener implements AdapterView.OnItemClickListener {
	final EarnCoinActivity activity;
	
	EarnCoinItemClickListener(EarnCoinActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position) {
		case 1:
			Intent i1 = new Intent(activity, OffWallActivity.class);
			activity.startActivity(i1);
			break;
		case 3:
			Intent i = new Intent(activity, ChargeActivity.class);
			activity.startActivity(i);
			break;
		}
	}
}

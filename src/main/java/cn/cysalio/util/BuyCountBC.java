/*
 * Broadcast receiver that applies a purchase count to the sold and remaining counters and the
 * progress bar registered through setViews. Any view left null is skipped.
 */
package cn.cysalio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class BuyCountBC extends BroadcastReceiver {

    TextView soldView, remainView;
    ProgressBar progressBar;

    public void setViews(TextView soldView, TextView remainView, ProgressBar progressBar) {
        this.soldView = soldView;
        this.remainView = remainView;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The buyCount extra must be a decimal integer string; a zero or negative count changes
        // nothing after the toast.
        int sold = 0, remain = 0, buyCount = Integer.valueOf(intent.getStringExtra("buyCount"));
        Toast.makeText(context, intent.getStringExtra("buyCount"), Toast.LENGTH_SHORT).show();
        if (buyCount > 0) {
            if (soldView != null) {
                sold = Integer.valueOf(soldView.getText().toString());
                soldView.setText(sold + buyCount + "");
            }
            if (remainView != null) {
                remain = Integer.valueOf(remainView.getText().toString());
                remainView.setText(remain - buyCount + "");
            }
            // sold and remain hold the values read before the update, so their sum is the total,
            // and the zero check avoids dividing by a zero total. Example: 30 sold, 70 left and
            // buyCount 5 show 35 and 65, and progress becomes 35*100/100 + 1 = 36.
            if (progressBar != null && sold + remain != 0) {
                Toast.makeText(context, (new Float((sold + buyCount) * 100.0 / (sold + remain)).intValue() + 1) + "", Toast.LENGTH_SHORT).show();
                progressBar.setProgress(new Float((buyCount + sold) * 100.0 / (sold + remain)).intValue() + 1);
            }
        }
    }
}

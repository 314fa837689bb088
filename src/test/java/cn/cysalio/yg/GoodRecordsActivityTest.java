/*
 * Checks the purchase-records screen for one lottery. Each row shows the buyer, a draw number
 * padded to priceLength digits, and the purchase time. Pull-to-refresh reloads the list, and an
 * offline refresh toasts and stops the spinner. A lottery with no records shows a toast instead.
 */
package cn.cysalio.yg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.cysalio.AppCase;

import org.json.JSONObject;
import org.junit.Test;

public class GoodRecordsActivityTest extends AppCase {

    @Test
    public void recordsShowBuyersPaddedNumbersAndTimesAndRefreshReloads() throws Exception {
        call("POST", "users/me/lotterydraws/", "lottery_id=4&count=2", user("13800000021", 200));
        GoodRecordsActivity r = records("4", 4);
        ListView list = (ListView) r.findViewById(R.id.lv_goodrecords);
        idleUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The expected time is read from the server's own record; the row shows it with the T
        // separator replaced by a space.
        String iso = new JSONObject(call("GET", "lotterydraws/?lottery_id=4", null, null))
                .getJSONArray("results").getJSONObject(0).getString("create_time");
        assertEquals("mobile13800000021", text(row, R.id.tv_item1));
        // Draw number 2 padded to priceLength 4 gives 0002, so the newest draw is on top.
        assertEquals("0002", text(row, R.id.tv_item2));
        assertEquals(iso.replace('T', ' '), text(row, R.id.tv_item3));

        call("POST", "users/me/lotterydraws/", "lottery_id=4&count=1", user("13800000022", 100));
        pullToRefresh(r, R.id.goodrecords_refresh);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        // Each draw gets its own row, newest first: the two earlier draws plus one more make three
        // rows, with 0003 on top.
        assertEquals("0003", text(list.getAdapter().getView(0, null, list), R.id.tv_item2));

        offline();
        pullToRefresh(r, R.id.goodrecords_refresh);
        assertEquals("亲，网络不给力~", toast());
        // The spinner is stopped even when the reload fails.
        assertFalse(((SwipeRefreshLayout) r.findViewById(R.id.goodrecords_refresh)).isRefreshing());

        click(r, R.id.good_records_back);
        assertTrue(r.isFinishing());
    }

    @Test
    public void noRecordsToasts() throws Exception {
        records("5", 4);
        assertEquals("该商品暂无云购记录~~\n亲，快去云购吧~", toast());
    }

    private static GoodRecordsActivity records(String id, int priceLength) {
        return start(GoodRecordsActivity.class, new Intent(app(), GoodRecordsActivity.class)
                .putExtra("goodItemId", id).putExtra("priceLength", priceLength));
    }
}

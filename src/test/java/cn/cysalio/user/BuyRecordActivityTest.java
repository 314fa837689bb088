/*
 * Checks the three tabs of BuyRecordActivity for a user who holds every share of lottery 1 and one
 * share of lottery 2. Lottery 1 appears in the announced and won tabs, and lottery 2 appears in
 * the selling tab with its counts. The test also checks that the buy button opens the buy dialog
 * and that tapping a won row opens the good's detail screen. An offline refresh must still stop
 * the spinner, and a logged-out visit must toast, open login and finish.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;

import cn.cysalio.AppCase;
import cn.cysalio.yg.GoodDetailActivity;
import cn.cysalio.yg.R;

import org.junit.Test;

public class BuyRecordActivityTest extends AppCase {

    @Test
    public void tabsShowAnnouncedSellingAndWonLotteries() throws Exception {
        String cookie = user("13800000031", 1100);
        // bought out alone, so this user wins lottery 1
        call("POST", "users/me/lotterydraws/", "lottery_id=1&count=10", cookie);
        // One share of lottery 2 keeps it on sale: 20 in total minus 1 bought leaves the 19 the
        // row shows.
        call("POST", "users/me/lotterydraws/", "lottery_id=2&count=1", cookie);
        logIn("13800000031");
        BuyRecordActivity a = start(BuyRecordActivity.class, null);
        ActionBar bar = a.getSupportActionBar();

        View announced = row(a.announcedFragment);
        assertEquals("(第1期)10元话费充值卡", text(announced, R.id.tv_good_title));
        assertEquals("已开奖", text(announced, R.id.tv_record_announced_status));
        // The expected time is taken from the record the fragment loaded, so the test does not
        // depend on when the server announced.
        String time = ((BuyRecordActivity.BuyRecordFragment) a.announcedFragment).records.getJSONObject(0)
                .getJSONObject("lottery").getString("announce_time");
        assertEquals(time.replace('T', ' '), text(announced, R.id.tv_record_buy_time));

        // Each tab's list is loaded only once that tab is selected, and row() waits for it.
        bar.selectTab(bar.getTabAt(1));
        View selling = row(a.ingFragment);
        assertEquals("(第1期)16G 金属U盘", text(selling, R.id.tv_good_title));
        assertEquals("正在云购中", text(selling, R.id.tv_record_announced_status));
        assertEquals("1", text(selling, R.id.tv_record_buy_count));
        assertEquals("1", text(selling, R.id.tv_buycount));
        assertEquals("20", text(selling, R.id.tv_totalcount));
        assertEquals("19", text(selling, R.id.tv_remaincount));
        selling.findViewById(R.id.btn_buy).performClick();
        // The dialog is added asynchronously under the tag "yungou.buyDialog", so the test waits
        // for the fragment manager to hold it.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("yungou.buyDialog") != null);

        bar.selectTab(bar.getTabAt(2));
        View won = row(a.winFragment);
        assertEquals("(第1期)10元话费充值卡", text(won, R.id.tv_good_title));

        BuyRecordActivity.BuyRecordFragment f = (BuyRecordActivity.BuyRecordFragment) a.winFragment;
        f.recordList.performItemClick(null, 0, f.recordList.getAdapter().getItemId(0));
        Intent detail = next();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the lottery id as the string "1".
        assertEquals("1", detail.getStringExtra("goodItemId"));

        offline();
        pullToRefresh(a, R.id.allgoods_refresh);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) a.findViewById(R.id.allgoods_refresh);
        // Even when the refresh request fails, the spinner must be turned off.
        idleUntil(() -> !spinner.isRefreshing());
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        BuyRecordActivity a = start(BuyRecordActivity.class, null);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Waits for the tab's list and gives its only row. */
    private static View row(android.support.v4.app.Fragment tab) throws Exception {
        BuyRecordActivity.BuyRecordFragment f = (BuyRecordActivity.BuyRecordFragment) tab;
        idleUntil(() -> f.recordList != null && f.recordList.getAdapter() != null);
        ListAdapter rows = f.recordList.getAdapter();
        // Exactly one row is expected, and getView with a null convertView builds a fresh row view
        // for the field checks.
        assertEquals(1, rows.getCount());
        return rows.getView(0, null, f.recordList);
    }
}

/*
 * Tests MyDepositActivity. A user's deposits are listed newest first with channel, coin count and
 * a formatted time. An offline refresh toasts and stops the spinner, and a logged-out visit
 * toasts, finishes and opens login.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.cysalio.AppCase;
import cn.cysalio.yg.R;

import org.junit.Test;

public class MyDepositActivityTest extends AppCase {

    @Test
    public void depositsShowNewestFirstWithFormattedTime() throws Exception {
        // user() makes the first deposit, 300 coins on the "test" channel, so the one added next
        // is the newer of two rows.
        String cookie = user("13800004001", 300);
        call("POST", "deposits/", "id=d-4001&coin=50&channel=签到", cookie);
        logIn("13800004001");
        MyDepositActivity deposits = start(MyDepositActivity.class, null);
        ListView list = deposits.findViewById(R.id.lv_mydeposit);
        // The adapter is set only once the async reply arrives, so the test waits for it.
        idleUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View newest = rows.getView(0, null, list);
        assertEquals("签到", text(newest, R.id.tv_item1));
        assertEquals("50", text(newest, R.id.tv_item2));
        // The exact time depends on the server's clock, so only the "yyyy-MM-dd HH:mm:ss" shape is
        // checked.
        assertTrue(text(newest, R.id.tv_item3).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("test", text(rows.getView(1, null, list), R.id.tv_item1));
        assertEquals("300", text(rows.getView(1, null, list), R.id.tv_item2));

        offline();
        pullToRefresh(deposits, R.id.my_deposit_refresh);
        assertEquals("亲，网络不给力~", toast());
        // After the failed refresh, the spinner must be off.
        assertFalse(((SwipeRefreshLayout) deposits.findViewById(R.id.my_deposit_refresh)).isRefreshing());
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        MyDepositActivity deposits = start(MyDepositActivity.class, null);
        assertEquals("请先登录", toast());
        // The screen finishes itself as well as starting login.
        assertTrue(deposits.isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}

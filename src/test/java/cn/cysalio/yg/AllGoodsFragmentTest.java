/*
 * Drives the all-goods tab of the main activity. It covers the five-row lottery list,
 * pull-to-refresh, the buy dialog opened from a row, the buy-count broadcast each row listens for,
 * and receiver cleanup when the list view is rebuilt. allGoods switches to the tab and waits until
 * all five rows are laid out. row reads laid-out children, so positions mean visible rows.
 * buyDialog taps a row's buy button, then polls the fragment manager until the tagged dialog
 * exists and has a view.
 */
package cn.cysalio.yg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cysalio.AppCase;
import cn.cysalio.user.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// tall enough for all five rows
@Config(qualifiers = "h800dp")
public class AllGoodsFragmentTest extends AppCase {

    @Test
    public void rowsOpenDetailAndBuyDialog() throws Exception {
        MainActivity main = allGoods();
        ListView list = (ListView) main.findViewById(R.id.lv_allgoods);
        assertEquals(5, list.getAdapter().getCount());
        View row = row(main, 0);
        assertEquals("10元话费充值卡", text(row, R.id.tv_good_title));
        assertEquals("价值: ￥10", text(row, R.id.tv_good_cost));
        assertEquals("0", text(row, R.id.tv_buycount));
        assertEquals("10", text(row, R.id.tv_totalcount));
        assertEquals("10", text(row, R.id.tv_remaincount));
        assertEquals("16G 金属U盘", text(row(main, 1), R.id.tv_good_title));

        // performItemClick with the row, position and id reproduces a tap; the detail intent
        // carries the lottery id as a string, so row 1 maps to id "2".
        list.performItemClick(row(main, 1), 1, list.getItemIdAtPosition(1));
        Intent detail = next();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goodItemId"));

        View dialog = buyDialog(main, 0).getView();
        assertEquals("10元话费充值卡", text(dialog, R.id.buy_dialog_title));
        assertEquals("剩余10人次", text(dialog, R.id.buy_dialog_remain));
    }

    @Test
    public void pullToRefreshReloadsCounts() throws Exception {
        MainActivity main = allGoods();
        // Another user buys through the raw API, so the open list learns of it only by refreshing;
        // 7 bought out of lottery 5's 1000 leaves 993.
        call("POST", "users/me/lotterydraws/", "lottery_id=5&count=7", user("13800000201", 700));
        pullToRefresh(main, R.id.allgoods_refresh);
        idleUntil(() -> text(row(main, 4), R.id.tv_buycount).equals("7"));
        assertEquals("993", text(row(main, 4), R.id.tv_remaincount));
    }

    @Test
    public void buyUpdatesOpenViewsAndServer() throws Exception {
        String cookie = user("13800000202", 1000);
        logIn("13800000202");
        MainActivity main = allGoods();
        DialogFragment dialog = buyDialog(main, 2);
        // The purchase reply arrives asynchronously, so the list update is awaited rather than
        // read at once.
        type(dialog.getView(), "3");
        dialog.getView().findViewById(R.id.buy_dialog_confirm).performClick();
        idleUntil(() -> text(row(main, 2), R.id.tv_buycount).equals("3"));
        assertTrue(ShadowToast.showedToast("成功云购3人次"));
        assertEquals("97", text(row(main, 2), R.id.tv_remaincount));
        // the hidden home tab shows lottery 3 in its second slot
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_buycount_02)).getText().toString());
        // The dialog removes itself after a successful purchase.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("yungou.buyDialog"));
        // Three draws at 100 coins each take the balance from 1000 down to 700.
        assertEquals(700, coins(cookie));
        assertEquals(3, new JSONObject(call("GET", "users/me/lotterydraws?lottery_id=3", null, cookie))
                .getJSONObject("results").getInt("count"));
    }

    @Test
    public void buyErrorsCountNotLoggedInTooFewCoins() throws Exception {
        user("13800000203", 0);
        MainActivity main = allGoods();
        DialogFragment dialog = buyDialog(main, 1);
        View confirm = dialog.getView().findViewById(R.id.buy_dialog_confirm);
        // 0 and 21 fall on either side of the allowed 1 to 20 range, so both give the range
        // message.
        for (String count : new String[] {"0", "21"}) {
            type(dialog.getView(), count);
            confirm.performClick();
            assertEquals("请输入1到20之间的人次", toast());
        }
        type(dialog.getView(), "1");
        confirm.performClick();
        // With a valid count but no session, the dialog asks for a login and opens the login
        // screen instead of buying.
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        logIn("13800000203");
        // Logged in with 0 coins, the purchase is refused; n_part staying 0 proves nothing was
        // recorded on the server, and the dialog stays open.
        confirm.performClick();
        assertEquals("云币不足，请先充值", toast());
        assertEquals(0, new JSONObject(call("GET", "lotterys/2", null, null)).getInt("n_part"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("yungou.buyDialog"));
    }

    @Test
    public void buyCountBroadcastAddsToSoldTakesFromRemainAndMovesProgress() throws Exception {
        call("POST", "users/me/lotterydraws/", "lottery_id=4&count=100", user("13800000204", 10000));
        MainActivity main = allGoods();
        View row = row(main, 3);
        // The bar reads 11 for 100 of 1000 sold and 26 for 250 of 1000, one above the plain
        // percentage in both cases.
        assertEquals(11, ((ProgressBar) row.findViewById(R.id.product_bar)).getProgress());
        // The action name carries the lottery id, and the string count is added to the row: 100 +
        // 150 = 250 sold and 1000 - 250 = 750 left.
        main.sendBroadcast(new Intent("BC.buyCount_4").putExtra("buyCount", "150"));
        idleUntil(() -> text(row, R.id.tv_buycount).equals("250"));
        assertEquals("750", text(row, R.id.tv_remaincount));
        assertEquals(26, ((ProgressBar) row.findViewById(R.id.product_bar)).getProgress());
        // A zero count leaves the row unchanged; the test waits for the "0" toast to know the
        // broadcast was handled.
        main.sendBroadcast(new Intent("BC.buyCount_4").putExtra("buyCount", "0"));
        idleUntil(() -> ShadowToast.showedToast("0"));
        assertEquals("250", text(row, R.id.tv_buycount));
        assertEquals("750", text(row, R.id.tv_remaincount));
    }

    @Test
    public void aRowKeepsOneReceiverAndARebuiltViewLetsAllGo() throws Exception {
        MainActivity main = allGoods();
        ListView list = (ListView) main.findViewById(R.id.lv_allgoods);
        // Building row 0 an extra time through the adapter still leaves exactly one receiver for
        // lottery 1.
        list.getAdapter().getView(0, null, list);
        assertEquals(1, receivers("BC.buyCount_1"));
        Fragment goods = main.getSupportFragmentManager().findFragmentById(R.id.content);
        // Detaching and reattaching rebuilds the fragment's view and list; after the final detach
        // no receiver for lottery 1 remains from either the old list or the new one.
        main.getSupportFragmentManager().beginTransaction().detach(goods).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(goods).commitNow();
        ListView again = (ListView) main.findViewById(R.id.lv_allgoods);
        idleUntil(() -> again.getChildCount() == 5);
        main.getSupportFragmentManager().beginTransaction().detach(goods).commitNow();
        assertEquals(0, receivers("BC.buyCount_1"));
    }

    private static long receivers(String action) {
        // Counts the receivers registered on the application whose filter includes the action.
        return shadowOf(app()).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(action)).count();
    }

    private static MainActivity allGoods() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.allgoods_layout);
        ListView list = (ListView) main.findViewById(R.id.lv_allgoods);
        idleUntil(() -> list.getChildCount() == 5);
        return main;
    }

    private static DialogFragment buyDialog(MainActivity main, int position) throws Exception {
        row(main, position).findViewById(R.id.btn_buy).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // The one-element array lets the lambda keep the dialog it found, since a lambda cannot
        // assign a local variable.
        idleUntil(() -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("yungou.buyDialog")) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    private static View row(MainActivity main, int position) {
        return ((ListView) main.findViewById(R.id.lv_allgoods)).getChildAt(position);
    }

    private static void type(View dialog, String count) {
        ((TextView) dialog.findViewById(R.id.buy_dialog_count)).setText(count);
    }
}

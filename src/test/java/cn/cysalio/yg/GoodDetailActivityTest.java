/*
 * Checks the goods detail screen opened for one lottery id. It covers the issue title, counts and
 * progress, the signed-in user's own lucky numbers, and the buy dialog. It also covers the list
 * rows that open other screens and a quiet teardown when the screen closes before its data
 * arrives. detail starts the activity with the goodItemId extra. Most assertions first wait for a
 * field to fill, because the data comes back asynchronously.
 */
package cn.cysalio.yg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import cn.cysalio.AppCase;
import cn.cysalio.util.BuyDialogs;
import cn.cysalio.util.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodDetailActivityTest extends AppCase {

    @Test
    public void detailShowsIssueCountsMyNumbersAndBuysMore() throws Exception {
        String cookie = user("13800000011", 300);
        // Two draws bought before the screen opens give the numbers 001 and 002, 98 of 100 left,
        // and progress 3.
        call("POST", "users/me/lotterydraws/", "lottery_id=3&count=2", cookie);
        logIn("13800000011");
        GoodDetailActivity d = detail("3");
        idleUntil(() -> text(d, R.id.lucky_code_tv).length() > 0);
        assertEquals("(第1期)无线蓝牙耳机", text(d, R.id.tv_good_title));
        assertEquals("降噪立体声，续航 20 小时", text(d, R.id.tv_good_desc));
        assertEquals("2", text(d, R.id.tv_buycount));
        assertEquals("100", text(d, R.id.tv_totalcount));
        assertEquals("98", text(d, R.id.tv_remaincount));
        assertEquals(3, ((ProgressBar) d.findViewById(R.id.product_bar)).getProgress());
        assertEquals("2", text(d, R.id.tv_lucky_code_count));
        // Each number is followed by a comma and a space, the last one included.
        assertEquals("001, 002, ", text(d, R.id.lucky_code_tv));

        click(d, R.id.good_detail_buy_btn);
        BuyDialogs dialog = (BuyDialogs) d.getSupportFragmentManager().findFragmentByTag("yungou.buyDialog");
        assertNotNull(dialog);
        // Confirming with the dialog's starting count buys one more draw, which the detail shows
        // as number 003.
        dialog.getView().findViewById(R.id.buy_dialog_confirm).performClick();
        // the buy broadcast makes the detail reload my numbers
        idleUntil(() -> text(d, R.id.lucky_code_tv).equals("001, 002, 003, "));
    }

    @Test
    public void soldOutLotteryShowsEnded() throws Exception {
        // Buying all 10 draws of lottery 1 sells it out, so the buy button shows the ended label
        // and tapping it opens no dialog.
        call("POST", "users/me/lotterydraws/", "lottery_id=1&count=10", user("13800000012", 1000));
        GoodDetailActivity d = detail("1");
        idleUntil(() -> text(d, R.id.good_detail_buy_btn).equals("本期已结束"));
        click(d, R.id.good_detail_buy_btn);
        assertNull(d.getSupportFragmentManager().findFragmentByTag("yungou.buyDialog"));
    }

    @Test
    public void rowsOpenRecordsProductDetailAndResultAndBackFinishes() throws Exception {
        GoodDetailActivity d = detail("2");
        idleUntil(() -> text(d, R.id.tv_good_title).length() > 0);

        tapRow(d, R.id.list_item_good_detail, 1);
        Intent records = next();
        assertEquals(GoodRecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("2", records.getStringExtra("goodItemId"));
        // The records screen also receives priceLength, here 2 for this lottery.
        assertEquals(2, records.getIntExtra("priceLength", 0));

        tapRow(d, R.id.list_item_good_detail, 3);
        Intent product = next();
        assertEquals(WebViewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("<p>容量 16G，USB 3.0 接口。</p><p>金属外壳，附挂绳。</p>", product.getStringExtra("content"));

        tapRow(d, R.id.list_item_good_detail, 5);
        Intent result = next();
        assertEquals(WebViewActivity.class.getName(), result.getComponent().getClassName());
        // The result link is built from the test server's port and the lottery id.
        assertEquals("http://127.0.0.1:" + server.port() + "/lottery/2/result", result.getStringExtra("url"));

        click(d, R.id.good_detail_back);
        assertTrue(d.isFinishing());
    }

    @Test
    public void leavingBeforeTheDetailArrivesIsQuiet() throws Exception {
        // The activity is destroyed before its request can answer. The loop then idles the main
        // looper for about a second so any late reply is delivered. The test passes only if
        // handling that reply throws nothing.
        Robolectric.buildActivity(GoodDetailActivity.class, new Intent(app(), GoodDetailActivity.class)
                .putExtra("goodItemId", "2")).setup().pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static GoodDetailActivity detail(String id) {
        return start(GoodDetailActivity.class, new Intent(app(), GoodDetailActivity.class).putExtra("goodItemId", id));
    }
}

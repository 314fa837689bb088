/*
 * Checks the home tab of the main activity. It covers the banner pager built from promotions, with
 * its dots and caption, and the three hot lottery slots with their counts. It also covers the
 * shortcut buttons, pull-to-refresh and a rebuilt view. Banners and hot lotteries arrive as
 * separate replies, so tests wait for both the pager adapter and a filled slot before treating the
 * home as loaded. home reads whichever fragment is in the content container, so the refresh test
 * can see that a new fragment has replaced the old one.
 */
package cn.cysalio.yg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.cysalio.AppCase;
import cn.cysalio.user.BuyRecordActivity;
import cn.cysalio.user.EarnCoinActivity;
import cn.cysalio.user.LoginActivity;
import cn.cysalio.util.WebViewActivity;

import org.junit.Test;

public class HomeFragmentTest extends AppCase {

    @Test
    public void bannersFromPromotionsWithDotsTitleAndLinks() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        HomeFragment home = home(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.dot_group);
        assertEquals(3, dots.getChildCount());
        assertEquals("1 元夺宝：智能手机 64G", text(main, R.id.tv_title));
        // The caption and the focused dot move together: on page 1, dot 1 uses the focused
        // drawable and dot 0 goes back to normal.
        pager.setCurrentItem(1);
        assertEquals("无线蓝牙耳机 火热进行中", text(main, R.id.tv_title));
        assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // A banner tied to a lottery opens its detail, while a link banner opens a web page at the
        // base URL plus its path.
        home.banners.get(1).imageView.performClick();
        Intent good = next();
        assertEquals(GoodDetailActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("3", good.getStringExtra("goodItemId"));
        pager.setCurrentItem(2);
        assertEquals("联系我们", text(main, R.id.tv_title));
        home.banners.get(2).imageView.performClick();
        Intent link = next();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(app().getBaseUrl() + "contactus", link.getStringExtra("url"));
    }

    @Test
    public void threeHotLotteriesByPriorityWithCountsAndTaps() throws Exception {
        String cookie = user("13800000101", 25000);
        // 250 draws on lottery 4 give 250 of 1000 sold, 750 left and progress 26; the slot order
        // checked below, 4, 3, 5, is priority order, not id order.
        call("POST", "users/me/lotterydraws/", "lottery_id=4&count=250", cookie);
        MainActivity main = start(MainActivity.class, null);
        idleUntil(() -> text(main, R.id.tv_buycount_01).equals("250"));
        assertEquals("价值 ￥1000", text(main, R.id.product_item_cost_01));
        assertEquals("250", text(main, R.id.tv_buycount_01));
        assertEquals("1000", text(main, R.id.tv_totalcount_01));
        assertEquals("750", text(main, R.id.tv_remaincount_01));
        assertEquals(26, ((ProgressBar) main.findViewById(R.id.product_bar_01)).getProgress());
        assertEquals("价值 ￥100", text(main, R.id.product_item_cost_02));
        assertEquals("100", text(main, R.id.tv_totalcount_02));
        assertEquals("价值 ￥1000", text(main, R.id.product_item_cost_03));

        int[] slots = {R.id.hotProdcutItem01, R.id.hotProductItem02, R.id.hotProductItem03};
        String[] ids = {"4", "3", "5"};
        for (int i = 0; i < 3; i++) {
            click(main, slots[i]);
            Intent detail = next();
            assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(ids[i], detail.getStringExtra("goodItemId"));
        }
    }

    @Test
    public void shortcutsOpenRecordsEarnCoinsAfterLoginAndAllGoods() throws Exception {
        user("13800000102", 0);
        MainActivity main = start(MainActivity.class, null);
        // The records shortcut opens without a login check, unlike the earn-coins shortcut that
        // follows.
        click(main, R.id.home_get_record);
        assertEquals(BuyRecordActivity.class.getName(), next().getComponent().getClassName());

        // Without a session the coins shortcut toasts and opens login; after logging in, the same
        // tap opens the earn-coins screen.
        click(main, R.id.home_get_coins);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        logIn("13800000102");
        click(main, R.id.home_get_coins);
        assertEquals(EarnCoinActivity.class.getName(), next().getComponent().getClassName());

        // The all-goods shortcut swaps the content fragment in the same activity instead of
        // starting a new one.
        click(main, R.id.home_all_goods);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AllGoodsFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content).isVisible());
    }

    @Test
    public void pullToRefreshGivesAFreshHomeThatLoadsAgain() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        HomeFragment old = home(main);
        // a loaded home: both of its replies handled
        idleUntil(() -> old.vp_ViewPager.getAdapter() != null && !text(main, R.id.product_item_cost_03).equals("价值 ￥0"));
        // The count before the outside purchase is saved so the check after refresh can expect
        // exactly three more in slot 3.
        int before = Integer.parseInt(text(main, R.id.tv_buycount_03));
        call("POST", "users/me/lotterydraws/", "lottery_id=5&count=3", user("13800000103", 300));

        // Refreshing puts a new home fragment in place of the old one; the wait needs both a new
        // instance and the updated count, and the old fragment must be removed.
        pullToRefresh(main, R.id.home_refresh);
        idleUntil(() -> home(main) != old && text(main, R.id.tv_buycount_03).equals(before + 3 + ""));
        assertFalse(old.isAdded());
    }

    @Test
    public void aRebuiltHomeViewFillsItsOwnSlotsAndGoesAgain() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        HomeFragment home = home(main);
        idleUntil(() -> home.vp_ViewPager.getAdapter() != null && text(main, R.id.product_item_cost_03).equals("价值 ￥1000"));
        // Detach then attach destroys and recreates the view on the same fragment instance, so it
        // must load again into the new views.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        idleUntil(() -> home.vp_ViewPager.getAdapter() != null && text(main, R.id.product_item_cost_03).equals("价值 ￥1000"));
        // Three pages again, not six, shows the rebuilt view starts its banners fresh instead of
        // appending to the old ones.
        assertEquals(3, home.vp_ViewPager.getAdapter().getCount());
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}

/*
 * Drives the earn-coin and offer-wall screens and checks them against the test server. It checks
 * which screen each earn-coin row opens, that the share and sign-in rewards are credited only
 * once, and that the ad rows follow the app's enable switches. It also checks that points held in
 * the static counters turn into deposits when the wall resumes. The @After hook zeroes those
 * counters, so one test's points never reach the next test's resume.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import cn.cysalio.AppCase;
import cn.cysalio.yg.R;
import cn.dm.android.f_2;

import net.youmi.android.offers.PointsManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OffWallActivityTest extends AppCase {

    @After
    public void noPoints() {
        f_2.totalPoints = 0;
        f_2.consumedPoints = 0;
        PointsManager.points = 0;
    }

    @Test
    public void earnCoinRowsOpenOfferWallAndCharge() throws Exception {
        EarnCoinActivity earn = start(EarnCoinActivity.class, null);
        tapRow(earn, R.id.list_earn_coin, 1);
        assertEquals(OffWallActivity.class.getName(), next().getComponent().getClassName());
        tapRow(earn, R.id.list_earn_coin, 3);
        assertEquals(ChargeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shareAndSignInRewardOnce() throws Exception {
        // user returns the cookie that is later passed to coins, so the balance is read from the
        // server rather than from the screen.
        String cookie = user("13900001401", 0);
        logIn("13900001401");
        OffWallActivity wall = start(OffWallActivity.class, null);
        tapRow(wall, R.id.list_offerwall, 1);
        assertEquals("分享成功，恭喜你获得100个云币", toast());
        assertEquals(100, coins(cookie));
        // the second share in this screen posts nothing, so the next toast is the sign-in's
        tapRow(wall, R.id.list_offerwall, 1);
        tapRow(wall, R.id.list_offerwall, 3);
        assertEquals("签到成功，恭喜你获得10个云币", toast());
        tapRow(wall, R.id.list_offerwall, 3);
        assertEquals("今日已经签到，谢谢~~", toast());
        // A freshly started wall has no memory of the earlier share, so this refusal comes from
        // the server; the balance is the 100 share reward plus the 10 sign-in reward, hence 110.
        tapRow(start(OffWallActivity.class, null), R.id.list_offerwall, 1);
        assertEquals("已成功分享，谢谢~~", toast());
        assertEquals(110, coins(cookie));
        offline();
        tapRow(start(OffWallActivity.class, null), R.id.list_offerwall, 1);
        assertEquals("亲，网络不给力~", toast());
    }

    @Test
    public void adWallRowsFollowTheSwitches() throws Exception {
        // Waits until the app reports this switch as "0" before the wall is built, so the row
        // layout checked below starts from a settled state.
        idleUntil(() -> app().getYoumiOfferEnabled().equals("0"));
        OffWallActivity wall = start(OffWallActivity.class, null);
        assertEquals("做任务获取云币(任务一)", rowText(wall, 5));
        assertEquals("做任务获取云币(任务二)", rowText(wall, 7));
        // The rows are read through the live adapter, so each switch takes effect on the same
        // screen: row 7 loses its text first, then row 5 when the second switch goes off.
        app().setOfferWallEnabled("0");
        assertEquals("做任务获取云币(任务一)", rowText(wall, 5));
        assertNull(rowText(wall, 7));
        app().setDmOfferEnabled("0");
        assertNull(rowText(wall, 5));
    }

    @Test
    public void wallPointsBecomeDepositsOnResume() throws Exception {
        String cookie = user("13900001402", 0);
        logIn("13900001402");
        f_2.totalPoints = 30;
        PointsManager.points = 20;
        start(OffWallActivity.class, null);
        // Each converted counter shows one toast, so two toasts mean both deposits were posted: 30
        // plus 20 gives 50 coins, the consumed counter catches up to the 30 total, and the other
        // counter drops to zero.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("[积分墙1 30, 积分墙2 20]", deposits(cookie));
        assertEquals(50, coins(cookie));
        assertEquals(30, f_2.consumedPoints);
        assertEquals(0, PointsManager.points);
    }

    private static String rowText(OffWallActivity wall, int position) {
        ListView l = (ListView) wall.findViewById(R.id.list_offerwall);
        // getView gets no recycled view, so each call builds the row from the adapter's current
        // state; a row without the text view yields null, which is how a hidden row is detected.
        TextView tv = (TextView) l.getAdapter().getView(position, null, l).findViewById(R.id.list_item_tv);
        return tv == null ? null : tv.getText().toString();
    }
}

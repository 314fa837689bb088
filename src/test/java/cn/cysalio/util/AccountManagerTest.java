/*
 * Checks AccountManager's static helpers against the test server. A paid order's channel index
 * must become a named deposit, user info must fill the given views asynchronously, and logout must
 * end the server session as well as the local login flag. It also checks that two static fragments
 * render their fixed text.
 */
package cn.cysalio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.cysalio.AppCase;
import cn.cysalio.yg.NewestFragment;
import cn.cysalio.yg.TextFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountManagerTest extends AppCase {

    @Test
    public void paidOrdersGetChannelNamesByIndex() throws Exception {
        String cookie = user("13900001701", 0);
        logIn("13900001701");
        // Indices 0 through 7 give amounts 100 to 107, so each deposit can be traced to its index;
        // index 0 and index 7 both land on the fallback name.
        for (int i = 0; i <= 7; i++) {
            AccountManager.addCoinsWithOrder(app(), 100 + i, "order" + i, i);
        }
        // Each order shows one toast, so eight toasts mean all eight posts have finished.
        idleUntil(() -> ShadowToast.shownToastCount() == 8);
        assertEquals("[余额支付 105, 充值卡 103, 其他 100, 其他 107, 支付宝 102, 财付通 104, 银行卡 101, 银行卡 106]",
                deposits(cookie));
    }

    @Test
    public void loadUserInfoFillsViewsAndLogoutEndsSession() throws Exception {
        user("13900001702", 300);
        logIn("13900001702");
        TextView coin = new TextView(app()), mobile = new TextView(app());
        AccountManager.loadUserInfo(app(), coin, mobile);
        idleUntil(() -> mobile.getText().length() > 0);
        assertEquals("300", coin.getText().toString());
        assertEquals("13900001702", mobile.getText().toString());
        // The session is captured before logout so it can be replayed afterwards; a null id in the
        // reply shows the server no longer ties it to a user.
        String session = appSession();
        AccountManager.logout(app());
        assertEquals("成功退出", toast());
        assertFalse(app().getLoggedIn());
        assertTrue(call("GET", "users/me", null, session).contains("\"id\":null"));
    }

    @Test
    public void staticPagesShowTheirText() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals("最新揭晓", text(activity, new NewestFragment()));
        assertEquals("暂无内容", text(activity, new TextFragment()));
    }

    private static String text(FragmentActivity activity, Fragment page) {
        // commitNow runs the transaction synchronously, so the fragment's view exists when the
        // next line casts it to a TextView.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        return ((TextView) page.getView()).getText().toString();
    }
}

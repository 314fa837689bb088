package cn.cysalio.yg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.cysalio.AppCase;
import cn.cysalio.user.AddressActivity;
import cn.cysalio.user.BuyRecordActivity;
import cn.cysalio.user.EarnCoinActivity;
import cn.cysalio.user.LoginActivity;
import cn.cysalio.user.MyDepositActivity;
import cn.cysalio.util.WebViewActivity;

import java.util.UUID;

import org.junit.Test;

public class MeFragmentTest extends AppCase {

    @Test
    public void loggedOutShowsLoginPanel() throws Exception {
        MainActivity main = me();
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_account_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logined_account_item).getVisibility());
        ListView list = (ListView) main.findViewById(R.id.list_me);
        assertEquals(View.GONE, list.getAdapter().getView(8, null, list).getVisibility());
        click(main, R.id.btn_login);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsCoinsMobileAndMenu() throws Exception {
        user("13800003001", 300);
        logIn("13800003001");
        MainActivity main = me();
        idleUntil(() -> text(main, R.id.account_coin).equals("300"));
        assertEquals("13800003001", text(main, R.id.account_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logined_account_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.unlogin_account_item).getVisibility());
        click(main, R.id.btn_get_coin);
        assertEquals(EarnCoinActivity.class.getName(), next().getComponent().getClassName());

        assertEquals(BuyRecordActivity.class.getName(), next(main, 1).getComponent().getClassName());
        assertEquals(MyDepositActivity.class.getName(), next(main, 2).getComponent().getClassName());
        Intent contact = next(main, 4);
        assertEquals(WebViewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(app().getBaseUrl() + "contactus", contact.getStringExtra("url"));
        assertEquals(AddressActivity.class.getName(), next(main, 5).getComponent().getClassName());
    }

    @Test
    public void refreshReloadsCoinsAndLogoutEndsSession() throws Exception {
        String cookie = user("13800003002", 100);
        logIn("13800003002");
        MainActivity main = me();
        idleUntil(() -> text(main, R.id.account_coin).equals("100"));
        call("POST", "deposits/", "id=" + UUID.randomUUID() + "&coin=50&channel=test", cookie);
        pullToRefresh(main, R.id.me_refresh);
        idleUntil(() -> text(main, R.id.account_coin).equals("150"));

        String session = appSession();
        assertTrue(call("GET", "users/me", null, session).contains("13800003002"));
        tapRow(main, R.id.list_me, 8);
        assertEquals("成功退出", toast());
        assertFalse(app().getLoggedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_account_item).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logined_account_item).getVisibility());
        assertEquals("{\"id\":null}", call("GET", "users/me", null, session));
    }

    /** Taps a row of the menu and gives the screen it opens. */
    private static Intent next(MainActivity main, int position) throws Exception {
        tapRow(main, R.id.list_me, position);
        return next();
    }

    private static MainActivity me() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.me_layout);
        return main;
    }
}

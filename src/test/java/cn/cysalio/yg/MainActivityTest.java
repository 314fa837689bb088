package cn.cysalio.yg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.cysalio.AppCase;

import org.json.JSONObject;
import org.junit.Test;

public class MainActivityTest extends AppCase {

    @Test
    public void startLoadsSystemInfoSessionAndHomeTab() throws Exception {
        String cookie = user("13800000001", 0);
        MainActivity main = start(MainActivity.class, null);
        // the seed turns the Youmi wall off
        idleUntil(() -> app().getYoumiOfferEnabled().equals("0"));
        assertEquals("1", app().getDmOfferEnabled());
        assertNotNull(app().getCookieStore());
        assertNotNull(app().getCacheManager());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        assertFalse(app().getLoggedIn());
        assertNotNull(new JSONObject(MainActivity.getDeviceInfo(main)));
        assertTrue(cookie.startsWith("sessionid="));
    }

    @Test
    public void tabsSwitchAndColourAndBackTwiceLeaves() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.allgoods_layout);
        assertTrue(visible(main, AllGoodsFragment.class));
        assertEquals(Color.parseColor("#ff9912"), ((TextView) main.findViewById(R.id.allgoods_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#82858b"), ((TextView) main.findViewById(R.id.home_text)).getCurrentTextColor());
        click(main, R.id.me_layout);
        assertTrue(visible(main, MeFragment.class));
        assertFalse(visible(main, AllGoodsFragment.class));
        click(main, R.id.home_layout);
        assertTrue(visible(main, HomeFragment.class));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    private static boolean visible(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Exercises ChargeActivity's payment rows: row 5 goes through the WeChat API stub, row 6 through
 * PayConnect, and row 7 opens a WebViewActivity payment page. The tests steer the SDK stubs
 * through their static test hooks, and the @After method resets those hooks. An amount typed into
 * the input row is checked before any payment starts, and every row needs a login first.
 */
package cn.cysalio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;

import cn.cysalio.AppCase;
import cn.cysalio.util.DeviceUtil;
import cn.cysalio.util.WebViewActivity;
import cn.cysalio.yg.MainActivity;
import cn.cysalio.yg.R;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wanpu.pay.PayConnect;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ChargeActivityTest extends AppCase {

    @After
    public void unpaid() {
        // These stub fields are static and outlive a test, so each test starts with pay support
        // off, no request sent and nothing paid.
        WXAPIFactory.supportApi = 0;
        WXAPIFactory.lastReq = null;
        PayConnect.paidForTest = false;
    }

    @Test
    public void loginAndAmountChecks() throws Exception {
        user("13900001501", 0);
        ChargeActivity charge = start(ChargeActivity.class, null);
        // Tapping a pay row while logged out opens the login screen instead of paying.
        tapRow(charge, R.id.list_charge_item, 5);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        logIn("13900001501");
        // The amount checks run in order: empty text, then "0", then anything under 2, each with
        // its own toast.
        pay(charge, "", 5);
        assertEquals("请输入金额", toast());
        pay(charge, "0", 6);
        assertEquals("请输入正确的金额", toast());
        pay(charge, "1", 6);
        assertEquals("充值金额至少为2元", toast());
    }

    @Test
    public void weChatNeedsPayApiThenSendsServerPrepayOrder() throws Exception {
        user("13900001502", 0);
        logIn("13900001502");
        ChargeActivity charge = start(ChargeActivity.class, null);
        tapRow(charge, R.id.list_charge_item, 5);
        // With supportApi still 0 the stub reports no pay support, so the tap stops at the update
        // message.
        assertEquals("您的微信版本不支持支付，请更新微信~~", toast());
        WXAPIFactory.supportApi = 570425345;
        tapRow(charge, R.id.list_charge_item, 5);
        // The prepay order comes from the server asynchronously, so the test waits until the stub
        // has received the request.
        idleUntil(() -> WXAPIFactory.lastReq != null);
        PayReq r = WXAPIFactory.lastReq;
        assertEquals("YunGou_Android", r.appId);
        assertTrue(r.prepayId.startsWith("wx"));
        // the server signs its reply; the request must carry that reply's fields unchanged
        String signed = "appid=" + r.appId + "&noncestr=" + r.nonceStr + "&package=" + r.packageValue
                + "&partnerid=" + r.partnerId + "&prepayid=" + r.prepayId + "&timestamp=" + r.timeStamp;
        // The MD5 is taken over the fields joined in key order.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // %032X gives 32 uppercase hex digits and keeps leading zeros, which
        // BigInteger.toString(16) would drop.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), r.sign);

        offline();
        tapRow(charge, R.id.list_charge_item, 5);
        // When the server is unreachable, the failure is only logged under "ChargeActivity", and
        // no toast is shown.
        idleUntil(() -> ShadowLog.getLogsForTag("ChargeActivity").stream().anyMatch(l -> l.msg.equals("wxPayRequest failed")));
    }

    @Test
    public void alipayAddsCoinsOnlyWhenPaid() throws Exception {
        String cookie = user("13900001503", 0);
        logIn("13900001503");
        ChargeActivity charge = start(ChargeActivity.class, null);
        tapRow(charge, R.id.list_charge_item, 6);
        // Without paidForTest the stub reports an unpaid result, and the server's coin count must
        // stay at 0.
        assertEquals("支付未完成~~ 未支付", toast());
        assertEquals(0, coins(cookie));
        PayConnect.paidForTest = true;
        pay(charge, "3", 6);
        assertEquals("支付成功:3.0元", toast());
        // 3 yuan gives 300 coins, that is 100 coins per yuan, recorded as a deposit on the channel
        // "其他".
        assertEquals("恭喜您成功获得300个云币！", toast());
        assertEquals(300, coins(cookie));
        assertEquals("[其他 300]", deposits(cookie));
    }

    @Test
    public void alipayPaysForTheLoginsMobileBeforeItIsLoaded() throws Exception {
        user("13900001505", 0);
        logIn("13900001505");
        // Clearing the mobile number mimics a profile not yet loaded; the PayConnect user id must
        // still be the login's number.
        app().setMobile("");
        tapRow(start(ChargeActivity.class, null), R.id.list_charge_item, 6);
        assertEquals("13900001505", PayConnect.lastUserId);
    }

    @Test
    public void bankCardOpensPaymentPageWithSessionCookie() throws Exception {
        start(MainActivity.class, null);
        user("13900001504", 0);
        logIn("13900001504");
        ChargeActivity charge = start(ChargeActivity.class, null);
        tapRow(charge, R.id.list_charge_item, 7);
        Intent page = next();
        String url = app().getBaseUrl() + "deposit/payment/yeepay?amount=5000&device_id="
                + DeviceUtil.getDeviceId(charge) + "&app_id=YunGou_Android";
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        Cookie session = app().getCookieStore().getCookies().get(0);
        // The app's session cookie must be copied into the WebView CookieManager for the page URL,
        // so the page opens logged in.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("sessionid=" + session.getValue()));
    }

    /** Types the amount and taps a pay row at once, before the list can redraw its input row. */
    private static void pay(ChargeActivity charge, String amount, int position) {
        type(charge, R.id.list_item_input, amount);
        tapRow(charge, R.id.list_charge_item, position);
    }
}

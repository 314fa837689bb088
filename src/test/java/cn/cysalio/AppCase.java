/*
 * Base for Robolectric tests that drive the app's screens against a local shop server. startServer
 * points the "shop.baseUrl" property at that server, and ApiClient reads the property on each
 * request. Replies from the async client arrive on the main looper, so helpers such as idleUntil,
 * toast and next keep running that looper until a condition holds. call talks to the server
 * directly over HttpURLConnection to create users and deposits and to read server state outside
 * the app. freshSession and endRequests reset the shared client's cookies and pending requests
 * around each test.
 */
package cn.cysalio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cysalio.user.LoginActivity;
import cn.cysalio.util.ApiClient;
import cn.cysalio.util.Data;
import cn.cysalio.yg.R;

import com.loopj.android.http.PersistentCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop API stand-in server, a fresh one for each test
 * class, with a fresh session for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Shared by every test in a class: started once in startServer and stopped in stopServer.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start(0);
        // The port the server reports is written into the base URL, so app requests and call both
        // reach this server.
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Points the app at a port where nothing listens, so its requests fail as with no network. */
    protected static void offline() {
        // No retries, so a refused connection reaches the response handler at once rather than
        // after repeated attempts.
        ApiClient.getInstance().setMaxRetriesAndTimeout(0, 1000);
        System.setProperty("shop.baseUrl", "http://127.0.0.1:1/");
        // Data keeps its own copy of the base URL, and screens that read getBaseUrl need it
        // updated too.
        app().setBaseUrl(ApiClient.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshSession() {
        // The client is static and outlives each test's application, so its cookie store is
        // replaced with one bound to the current app().
        ApiClient.getInstance().setCookieStore(new PersistentCookieStore(app()));
    }

    /** Lets the replies still on their way land in this test, not in the next one. */
    @After
    public void endRequests() throws Exception {
        // offline() may have changed the property in this test, and the next test would otherwise
        // send its requests to port 1.
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        // The argument true also interrupts requests already running, not only queued ones.
        ApiClient.getInstance().cancelAllRequests(true);
        // Twenty rounds of idling and a 10 ms sleep give callbacks already posted about 200 ms to
        // run here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static Data app() {
        // The cast holds only while the test application is the app's Data class.
        return (Data) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where the replies arrive, until done holds (10 s at most). */
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so a condition already true returns without
        // running the looper.
        while (!done.call()) {
            // Fails with "timed out" once the 10 s deadline passes while the condition is still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Clicks the view, then runs what that posted to the main looper. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next toast and gives its text. */
    protected static String toast() throws Exception {
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Resetting makes the next toast() wait for a new toast instead of returning this one
        // again.
        ShadowToast.reset();
        return text;
    }

    /** Waits for the next screen that the app starts. */
    protected static Intent next() throws Exception {
        // A one-element array lets the lambda store the intent. getNextStartedActivity removes it
        // from the queue, so successive next() calls return successive starts.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through creation to resumed and visible, so its first requests
        // are already sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        // Looks up through the window's decor view so that views anywhere in the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list, then runs what that posted to the main looper. */
    protected static void tapRow(Activity activity, int list, int position) {
        ListView l = (ListView) activity.findViewById(list);
        // getChildAt counts only child views that are laid out, so position matches both arguments
        // only while the list shows its first rows.
        l.performItemClick(l.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the spinner and runs the listener that the app gave the pull-to-refresh layout, as a pull would. */
    protected static void pullToRefresh(Activity activity, int id) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(id);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** The app's session cookie. */
    protected static String appSession() {
        // Reads the cookies the app's client has saved for this application. It returns "" when
        // none is named "sessionid".
        for (Cookie c : new PersistentCookieStore(app()).getCookies()) {
            if (c.getName().equals("sessionid")) {
                return "sessionid=" + c.getValue();
            }
        }
        return "";
    }

    /** The user's coins on the server. */
    protected static int coins(String cookie) throws Exception {
        return new JSONObject(call("GET", "users/me", null, cookie)).getInt("coin");
    }

    /** The user's deposits on the server as sorted "channel coin" pairs. */
    protected static String deposits(String cookie) throws Exception {
        // A TreeSet sorts and de-duplicates the pairs, so the result does not depend on server
        // order: deposits of 300 by "test" and 50 by "x" give "[test 300, x 50]".
        JSONArray list = new JSONObject(call("GET", "deposits", null, cookie)).getJSONArray("results");
        Set<String> all = new TreeSet<>();
        for (int i = 0; i < list.length(); i++) {
            all.add(list.getJSONObject(i).getString("channel") + " " + list.getJSONObject(i).getInt("coin"));
        }
        return all.toString();
    }

    /** Calls the server directly, as another client would: gives the session cookie that the reply sets, else its body. */
    protected static String call(String method, String path, String form, String cookie) throws Exception {
        // Built from ApiClient.baseUrl, so a call made after offline() fails like the app's own
        // requests do.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // getInputStream throws for error statuses, so replies of 400 and up are read from the
        // error stream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            body.write(b);
        }
        String set = c.getHeaderField("Set-Cookie");
        // A request sent without a cookie that gets a Set-Cookie back returns only the text before
        // the first ';': "sessionid=abc; Path=/" gives "sessionid=abc". Requests that carry a
        // cookie always get the body.
        return set != null && cookie == null ? set.split(";")[0] : body.toString("UTF-8");
    }

    /** Registers a user on the server, with the given coins; gives its session cookie. */
    protected static String user(String mobile, int coins) throws Exception {
        call("POST", "user/send_sms", "mobile=" + mobile + "&action=register", null);
        // The verification code is read from the server's own record of the SMS it sent, and every
        // test user gets the password "secret1".
        call("POST", "user/register", "veri_code=" + server.smsCode(mobile) + "&password=secret1&username=mobile"
                + mobile + "&mobile=" + mobile + "&identity=" + mobile, null);
        String cookie = call("POST", "user/login", "identity=" + mobile + "&password=secret1", null);
        if (coins > 0) {
            // A random id per deposit keeps each call distinct, and a user asked for 0 coins gets
            // no deposit at all.
            call("POST", "deposits/", "id=" + UUID.randomUUID() + "&coin=" + coins + "&channel=test", cookie);
        }
        return cookie;
    }

    /** Logs the app in as that user through the login screen. */
    protected static void logIn(String mobile) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.LoginName, mobile);
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.BtnMenulogin).performClick();
        // Both the logged-in flag and a non-empty session id must be set before the app counts as
        // logged in.
        idleUntil(() -> app().getLoggedIn() && app().getSessionId().length() > 0);
        // The login toast and the screen it started are cleared, so a test's own toast() and
        // next() see only later events.
        ShadowToast.reset();
        shadowOf(app()).clearNextStartedActivities();
    }
}

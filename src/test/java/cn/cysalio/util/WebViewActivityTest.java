/*
 * Checks the web-page activity: its title and url extras, loading a content extra as HTML data,
 * back-key handling through page history, and the error toast from its WebView client. page aims
 * the extras at the activity, and web returns the Robolectric shadow. Through the shadow the tests
 * read what was loaded and fake the history state.
 */
package cn.cysalio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cysalio.AppCase;
import cn.cysalio.yg.R;
import cn.cysalio.yg.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppCase {

    @Test
    public void showsTitleLoadsUrlAndBackButtonFinishes() throws Exception {
        WebViewActivity page = page(new Intent().putExtra("title", "联系我们").putExtra("url", "http://127.0.0.1/contactus"));
        assertEquals("联系我们", ((TextView) page.findViewById(R.id.web_view_title)).getText().toString());
        assertEquals("http://127.0.0.1/contactus", web(page).getLastLoadedUrl());
        click(page, R.id.web_view_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadsContentAsData() throws Exception {
        WebViewActivity page = page(new Intent().putExtra("title", "商品详情").putExtra("content", "<p>详情</p>"));
        // With content instead of url, the HTML is loaded as data with an explicit UTF-8 html mime
        // type.
        assertEquals("<p>详情</p>", web(page).getLastLoadData().data);
        assertEquals("text/html; charset=utf-8", web(page).getLastLoadData().mimeType);
    }

    @Test
    public void backKeyGoesBackInHistoryElseFinishes() throws Exception {
        WebViewActivity page = page(new Intent().putExtra("url", "http://127.0.0.1/policy"));
        // The shadow's canGoBack flag picks the branch: when true, back steps one page and the
        // activity stays; when false, the same key finishes it.
        web(page).setCanGoBack(true);
        back(page);
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        web(page).setCanGoBack(false);
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorShowsToastAndWeChatEntryStarts() throws Exception {
        WebViewActivity page = page(new Intent().putExtra("url", "http://127.0.0.1/policy"));
        WebView view = (WebView) page.findViewById(R.id.web_view);
        // The error callback is invoked directly, and the toast prefixes the description it was
        // given.
        web(page).getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1/policy");
        assertEquals("Oh no! net::ERR_CONNECTION_REFUSED", toast());
        // The WeChat entry activity is only checked to start without finishing at once.
        assertFalse(start(WXEntryActivity.class, null).isFinishing());
    }

    private static WebViewActivity page(Intent extras) {
        return start(WebViewActivity.class, extras.setClass(app(), WebViewActivity.class));
    }

    private static ShadowWebView web(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    private static void back(WebViewActivity page) {
        // Both edges of the key press are dispatched, as a real back press delivers them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}

/*
 * Screen that shows either inline HTML or a URL in a WebView; both arrive as intent extras, along
 * with a title used for the header and for analytics page names. The back view gets a
 * WebViewBackListener, the back key first walks the WebView history, and WebViewErrorClient
 * handles link loading and load errors.
 */
package cn.cysalio.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cysalio.yg.R;

public class WebViewActivity extends Activity {

    WebView webView;
    String LOG_TAG = "webViewActivity";
    /**
     * content stays empty unless the content extra is present, and that decides between loadData
     * and loadUrl.
     */
    String url = "", title = "", content = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if (intent.hasExtra("content"))
            content = intent.getStringExtra("content");
        View backView = findViewById(R.id.web_view_back);
        backView.setOnClickListener(new WebViewBackListener(this));
        TextView titleView = (TextView) findViewById(R.id.web_view_title);
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Non-empty content takes priority over url and is loaded as UTF-8 HTML; otherwise the url
        // extra is loaded.
        if (content.length() > 0) {
            Log.v(LOG_TAG, content);
            webView.loadData(content, "text/html; charset=utf-8", "utf-8");
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewErrorClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages visited in the WebView and leaves the screen only when there is
        // no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name includes the title, so each page is tracked separately; onPause ends the
        // same name.
        com.umeng.analytics.MobclickAgent.onPageStart("WebViewActivity" + title);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("WebViewActivity" + title);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}

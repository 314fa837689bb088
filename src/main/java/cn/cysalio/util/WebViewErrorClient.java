/*
 * WebViewClient for WebViewActivity. It loads each requested URL itself and returns true, shows a
 * toast with the error description when a load fails, and cancels any page whose SSL certificate
 * check fails.
 */
package cn.cysalio.util;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class WebViewErrorClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewErrorClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // keep every link inside this WebView
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, "Oh no! "+description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load instead of continuing past the certificate error.
        handler.cancel();
    }
}

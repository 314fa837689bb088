/*
 * Finishes the WebViewActivity it was built with whenever the view it is set on is clicked.
 */
package cn.cysalio.util;

import android.view.View;

class WebViewBackListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Handles the post from AccountManager.logout. Success shows 成功退出 and sets Data's loggedIn to
 * false. Failure only shows 已退出 and leaves the login flag unchanged.
 */
package cn.cysalio.util;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class LogoutHandler extends AsyncHttpResponseHandler {
    final Context context;

    LogoutHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        Toast.makeText(context, "成功退出", Toast.LENGTH_SHORT).show();
        ((Data) context.getApplicationContext()).setLoggedIn(false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        Toast.makeText(context, "已退出", Toast.LENGTH_SHORT).show();
    }
}

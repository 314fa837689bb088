/*
 * Static entry points for the account API. Each method builds form parameters, usually the
 * DeviceUtil device id plus a fixed app_id, and posts them through ApiClient with a dedicated
 * response handler that shows toasts and updates Data. The two deposit calls differ in that
 * addCoinsWithOrder also sends an order id and lets PayDepositHandler confirm the order once the
 * server accepts it. Callers need only a Context, which the handlers also use to reach the Data
 * application.
 */
package cn.cysalio.util;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.UUID;

public class AccountManager {

    /**
     * Log tag shared by the response handlers in this package.
     */
    static final String TAG = "AccountHandler";

    public static void loadUserInfo(Context context, TextView coinView, TextView phoneView) {
        ApiClient.get("users/me", null, new UserInfoHandler(coinView, context, phoneView));
    }

    public static void logout(Context context) {
        ApiClient.post("user/logout", null, new LogoutHandler(context));
    }

    public static void addCoins(Context context, int coins, String channel) {
        // A zero amount sends no request and shows no toast.
        if (coins != 0) {
            // A fresh random UUID becomes the deposit id on every call, so repeated calls never
            // share an id.
            String id = UUID.randomUUID().toString();
            String deviceId = DeviceUtil.getDeviceId(context);
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", id);
            requestParams.put("device_id", deviceId);
            requestParams.put("coin", coins);
            requestParams.put("channel", channel);
            requestParams.put("app_id", "YOUR_APP_ID");
            ApiClient.post("deposits/", requestParams, new DepositSuccessHandler(context, coins));
        }
    }

    public static void addCoinsWithOrder(Context context, int coins, String orderId, int channelIndex) {
        if (coins != 0) {
            String channel = "其他";
            // Indices 1 and 6 both map to 银行卡, and any index outside 1 to 6 keeps the 其他 label;
            // for example, 3 gives 充值卡.
            switch (channelIndex) {
                case 1:
                    channel = "银行卡";
                    break;
                case 2:
                    channel = "支付宝";
                    break;
                case 3:
                    channel = "充值卡";
                    break;
                case 4:
                    channel = "财付通";
                    break;
                case 5:
                    channel = "余额支付";
                    break;
                case 6:
                    channel = "银行卡";
                    break;
            }
            String id = UUID.randomUUID().toString();
            String deviceId = DeviceUtil.getDeviceId(context);
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", id);
            requestParams.put("device_id", deviceId);
            requestParams.put("coin", coins);
            requestParams.put("channel", channel);
            requestParams.put("app_id", "YOUR_APP_ID");
            requestParams.put("order_id", orderId);
            // The numeric channelIndex, not the label, goes to PayDepositHandler, which passes it
            // to PayConnect.confirm on success.
            ApiClient.post("deposits/", requestParams, new PayDepositHandler(context, coins, orderId, channelIndex));
        }
    }

    public static void signIn(Context context) {
        String deviceId = DeviceUtil.getDeviceId(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_id", "YOUR_APP_ID");
        requestParams.put("device_id", deviceId);
        ApiClient.post("users/me/sign_in", requestParams, new SignInHandler(context));
    }

    public static void shareToday(Context context) {
        String deviceId = DeviceUtil.getDeviceId(context);
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_id", "YOUR_APP_ID");
        requestParams.put("device_id", deviceId);
        ApiClient.post("users/me/share_to", requestParams, new ShareHandler(context));
    }
}

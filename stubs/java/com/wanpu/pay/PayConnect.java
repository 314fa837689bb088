// Stand-in for the Wanpu pay SDK: pay() answers unpaid (-1) at once; only a test that sets
// paidForTest (test only) gets status 0 (paid). lastUserId keeps the user that the app paid for.
package com.wanpu.pay;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayConnect {
    public static boolean paidForTest = false;
    public static String lastUserId;
    private static final PayConnect INSTANCE = new PayConnect();

    public static PayConnect getInstance(String appId, String channel, Context context) {
        return INSTANCE;
    }

    public static PayConnect getInstance(Context context) {
        return INSTANCE;
    }

    public void pay(Context context, String orderId, String userId, float amount, String goodsName,
            String goodsDesc, String notifyUrl, PayResultListener listener) {
        lastUserId = userId;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (paidForTest) {
            listener.onPayFinish(context, orderId, 0, "支付成功", 0, amount, time);
        } else {
            listener.onPayFinish(context, orderId, -1, "未支付", 0, amount, time);
        }
    }

    public void confirm(String orderId, int payType) {}

    public void close() {}
}

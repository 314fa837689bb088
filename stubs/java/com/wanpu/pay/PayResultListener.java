// Stand-in for the Wanpu pay SDK's result listener.
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
    void onPayFinish(Context context, String orderId, int status, String message, int payType,
            float amount, String payTime);
}

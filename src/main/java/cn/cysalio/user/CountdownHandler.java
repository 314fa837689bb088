/*
 * Runs the one-second countdown on RegisterActivity's verification-code button. Each message's
 * what carries the countdown value at send time, and -1 re-enables the button and resets the
 * shared countdown to 60.
 */
package cn.cysalio.user;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final RegisterActivity activity;

    CountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            // Each tick schedules the next one. Starting from 60, the labels run 60秒 down to 0秒,
            // and then -1 is sent at once.
            sendEmptyMessageDelayed(activity.countdown, 1000);
            activity.veriCodeButton.setText(activity.countdown + "秒");
            activity.countdown--;
            if (activity.countdown == -1) {
                sendEmptyMessage(-1);
            }
        } else if (msg.what == -1) {
            activity.veriCodeButton.setEnabled(true);
            activity.veriCodeButton.setText("重新获取");
            activity.countdown = 60;
        }
    }
}

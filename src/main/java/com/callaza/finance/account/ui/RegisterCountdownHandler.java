/*
 * Drives the registration verify button's resend countdown, one step per message 898. The
 * remaining seconds are kept in the shared preference timeback, not in a field. Each step
 * decrements it and shows the count on a disabled grey button. When the count reaches 1 or less,
 * it clears timeback_start, re-enables the button with its normal background and cancels
 * countdownTask.
 */
package com.callaza.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.fx678.shenyin7.finace.R;

class RegisterCountdownHandler extends Handler {
    final MXXXXRegisterA activity;

    RegisterCountdownHandler(MXXXXRegisterA mxxxxRegisterA) {
        this.activity = mxxxxRegisterA;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 898:
                // Example: if timeback starts at 2, the first message stores 1 and shows it. The
                // next message finds 1, which is not above 1, so the button is reset and the timer
                // cancelled.
                if (this.activity.preferences.getInt("timeback", 0) > 1) {
                    this.activity.preferences.edit().putInt("timeback",
                                                  this.activity.preferences.getInt("timeback", 0) - 1).commit();
                    this.activity.verifyButton.setClickable(false);
                    this.activity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_grey);
                    this.activity.verifyButton.setText(this.activity.preferences.getInt(
                            "timeback", 0) + "秒后可重新获取");
                    return;
                }
                this.activity.preferences.edit().putLong("timeback_start", 0).commit();
                this.activity.verifyButton.setText("获取验证码");
                this.activity.verifyButton.setClickable(true);
                this.activity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_activity_bg);
                this.activity.countdownTask.cancel();
                return;
            default:
                return;
        }
    }
}

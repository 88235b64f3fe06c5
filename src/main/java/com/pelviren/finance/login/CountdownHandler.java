/*
 * Drives the password-reset screen's resend countdown on the UI thread. Each tick message
 * decrements the remaining seconds stored in the activity's preferences and shows them on the
 * verify button. When the value reaches 1, the button is re-enabled, the saved start time is
 * cleared and the timer task is cancelled.
 */
package com.pelviren.finance.login;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.fx678.shenyin7.finace.R;

class CountdownHandler extends Handler {

    final ResetPasswordActivity activity;

  CountdownHandler(ResetPasswordActivity activity) {
      this.activity = activity;
  }

  public void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
      // one-second tick sent by CountdownTask
      case 898 :
        // With the stored value at 2, a tick writes 1 and shows it. The next tick sees 1, fails
        // this test and falls through to the reset below.
        if (this.activity.prefs.getInt("timeback2", 0) > 1) {
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            int count = this.activity.prefs.getInt("timeback2", 0) - 1;
            editor.putInt("timeback2", count).commit();
            this.activity.verifyButton.setClickable(false);
            this.activity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge_green_dark);
            this.activity.verifyButton.setText(this.activity.prefs.getInt("timeback2", 0) + "秒后可重新获取");
            break;
          }
        this.activity.prefs.edit().putLong("timeback2_start2", 0).commit();
        this.activity.verifyButton.setText("获取验证码");
        this.activity.verifyButton.setClickable(true);
        this.activity.verifyButton.setBackgroundResource(R.drawable.rect_with_edge);
        this.activity.countdownTask.cancel();
        break;
    }
  }
}

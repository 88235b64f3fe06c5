/*
 * Runs the one-second resend countdown on RegisterActivity's verification button. Each message 898
 * from CountdownTask2 lowers the stored "timeback" seconds and shows them on the disabled button,
 * and the last tick restores the button and cancels the task.
 */
package com.pelviren.finance.login;

import android.os.Handler;
import android.os.Message;

import com.fx678.shenyin7.finace.R;

class CountdownHandler2 extends Handler {
	final RegisterActivity activity;

	CountdownHandler2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 898:
			// The countdown continues while more than 1 second is left; e.g. a stored 90 becomes
			// 89 and the button reads "89秒后可重新获取".
			if (activity.prefs.getInt("timeback", 0) > 1) {
				activity.prefs
						.edit()
						.putInt("timeback",
								activity.prefs.getInt("timeback", 0) - 1)
						.commit();
				activity.verifyButton.setClickable(false);
				activity.verifyButton
						.setBackgroundResource(R.drawable.rect_with_edge_green_dark);
				activity.verifyButton.setText(activity.prefs.getInt("timeback",
						0) + "秒后可重新获取");
			} else {
				// Clearing timeback_start to 0 keeps onResume from restarting a countdown that has
				// ended.
				activity.prefs.edit().putLong("timeback_start", 0).commit();
				activity.verifyButton.setText("获取验证码");
				activity.verifyButton.setClickable(true);
				activity.verifyButton
						.setBackgroundResource(R.drawable.rect_with_edge);
				activity.countdownTask.cancel();
			}
			break;
		default:
			break;
		}
	};
}

/*
 * Posts message 898 to RegisterActivity's countdown handler on every Timer tick, so the button is
 * changed through the handler and not on the Timer thread.
 */
package com.pelviren.finance.login;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask {
	final RegisterActivity activity;

	CountdownTask2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(898);

	}
}

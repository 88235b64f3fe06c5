/*
 * Runs on the Timer thread and only posts tick 898 to the activity's handler, which does the UI
 * work.
 */
package com.pelviren.finance.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final ResetPasswordActivity activity;

    CountdownTask(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.handler.sendEmptyMessage(898);
    }
}

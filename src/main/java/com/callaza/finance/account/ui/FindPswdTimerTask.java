/*
 * Posts message 898 to the activity's countdownHandler on each timer tick, so the countdown's UI
 * work runs on the handler's thread.
 */
package com.callaza.finance.account.ui;

import java.util.TimerTask;

class FindPswdTimerTask extends TimerTask {
    final MXXXXFindPswdA activity;

    FindPswdTimerTask(MXXXXFindPswdA mxxxxFindPswdA) {
        this.activity = mxxxxFindPswdA;
    }

    public void run() {
        this.activity.countdownHandler.sendEmptyMessage(898);
    }
}

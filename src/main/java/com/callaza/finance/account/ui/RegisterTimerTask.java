/*
 * Posts message 898 to the activity's countdownHandler on each timer tick, so the registration
 * countdown updates on the handler's thread.
 */
package com.callaza.finance.account.ui;

import java.util.TimerTask;

class RegisterTimerTask extends TimerTask {
    final MXXXXRegisterA activity;

    RegisterTimerTask(MXXXXRegisterA mxxxxRegisterA) {
        this.activity = mxxxxRegisterA;
    }

    public void run() {
        this.activity.countdownHandler.sendEmptyMessage(898);
    }
}

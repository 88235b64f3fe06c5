/*
 * Timer callback that runs on the timer thread and posts message 5655 to the main activity's
 * heartbeat handler, which then starts the service.
 */
package com.callaza.finance.trading.tactivitys;

import java.util.TimerTask;

class HeartBeatTimerTask extends TimerTask {

    HeartBeatTimerTask(TMainA activity) {
        super();
        mainActivity = activity;
    }

    public void run() {
        mainActivity.heartBeatHandler.sendEmptyMessage(5655);

    }

    final TMainA mainActivity;
}

/*
 * Tapping the countdown view sends message 925, which StartAdHandler handles by calling goToMain.
 */
package com.callaza.finance.launch.ui;

import android.view.View;

class StartAdClickListener implements View.OnClickListener {
    final StartAdvertA activity;

    StartAdClickListener(StartAdvertA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(925);
    }
}

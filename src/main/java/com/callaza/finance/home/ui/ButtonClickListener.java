/*
 * Forwards taps on the home button to Tab_Home2015A.countTaps, whose tenth call shows a diagnostic
 * toast.
 */
package com.callaza.finance.home.ui;

import android.util.Log;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final Tab_Home2015A activity;

    ButtonClickListener(Tab_Home2015A activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.e("HomeDebug", "button");
        activity.countTaps();
    }
}

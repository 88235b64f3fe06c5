/*
 * Keeps the login activity's isRealAccount flag in step with the radio group. It sets the flag
 * true for real_rb and false for simu_rb; any other id leaves the flag unchanged.
 */
package com.callaza.finance.account.ui;

import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

class RealSimuSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final MXXXXLoginA activity;

    RealSimuSwitchListener(MXXXXLoginA mxxxxLoginA) {
        this.activity = mxxxxLoginA;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.simu_rb:
                this.activity.isRealAccount = false;
                return;
            case R.id.real_rb:
                this.activity.isRealAccount = true;
                return;
            default:
                return;
        }
    }
}

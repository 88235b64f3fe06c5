/*
 * Keeps the login activity's autoLogin flag in step with its checkbox. Checking auto-login also
 * checks the remember-password box, while unchecking leaves that box as it is.
 */
package com.callaza.finance.trading.tactivitys;

import android.widget.CompoundButton;

class LoginAutoCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    LoginAutoCheckListener(TLoginA activity)
    {
        login = activity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        login.autoLogin = isChecked;
        if(isChecked)
            login.rememberCheckBox.setChecked(true);
    }

    final TLoginA login;
}

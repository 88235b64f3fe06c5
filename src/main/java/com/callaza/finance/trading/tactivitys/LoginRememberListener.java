/*
 * Copies each checked-state change of its checkbox into the login activity's rememberPassword
 * flag.
 */
package com.callaza.finance.trading.tactivitys;

import android.widget.CompoundButton;

class LoginRememberListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    LoginRememberListener(TLoginA activity)
    {
        login = activity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        login.rememberPassword = isChecked;
    }

    final TLoginA login;
}

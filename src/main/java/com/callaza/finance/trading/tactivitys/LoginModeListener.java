/*
 * Maps the login mode radio buttons to the activity's realMode flag: real_rb sets it true and
 * simu_rb sets it false. Any other checked id, including -1 when the selection is cleared, leaves
 * the flag unchanged.
 */
package com.callaza.finance.trading.tactivitys;

import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

class LoginModeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    LoginModeListener(TLoginA activity)
    {
        login = activity;
    }

    public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
    {
        switch(checkedId)
        {
        case R.id.real_rb:
            login.realMode = true;
            break;

        case R.id.simu_rb:
            login.realMode = false;
            break;

        default:
            break;
        }
    }

    final TLoginA login;
}

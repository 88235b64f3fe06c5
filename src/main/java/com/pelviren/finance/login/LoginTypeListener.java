/*
 * Keeps LoginActivity.usePasswordLogin in step with the login-type radio group. One button sets it
 * true and another sets it false; any other checked id leaves it unchanged.
 */
package com.pelviren.finance.login;

import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

class LoginTypeListener implements RadioGroup.OnCheckedChangeListener {

    final LoginActivity activity;

    LoginTypeListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.layout_about:
                this.activity.usePasswordLogin = true;
                return;
            case R.id.login_type_rg:
                this.activity.usePasswordLogin = false;
                return;
            default:
                return;
        }
    }
}

/*
 * Background task that tells the server the user is logging out. It sends user_id, token and a
 * time value read from the activity's prefs. No onPostExecute is overridden, so the returned
 * string goes nowhere.
 */
package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.network.AccountApi;

class LogoutTask extends AsyncTask<String, Void, String> {
    private AccountApi userService;
    final MXXXXUserA activity;

    LogoutTask(MXXXXUserA mxxxxUserA) {
        this.activity = mxxxxUserA;
    }

    protected String requestLogout(String... strArr) {
        // The argument order here is user id then token, the reverse of the change-name and
        // change-password calls.
        return this.userService.logout(this.activity.prefs.getString("user_id", ""),
                                  this.activity.prefs.getString("token", ""), StringUtils.getTime(this.activity));
    }

    @Override
    protected String doInBackground(String... strArr) {
        return requestLogout(strArr);
    }

    @Override
    protected void onPreExecute() {
        this.userService = new AccountApi();
    }
}

/*
 * Background task that changes the logged-in user's password. onPreExecute creates the AccountApi
 * client and shows the progress dialog. doInBackground sends the stored token and user id, the new
 * password and a time value to changePassword. onPostExecute closes the dialog and passes the
 * LoginData to onPasswordChangeResult.
 */
package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;

class ChangePswdTask extends AsyncTask<String, Void, LoginData> {
    private AccountApi userService;
    final MXXXXChangePswd activity;

    ChangePswdTask(MXXXXChangePswd mxxxxChangePswd) {
        this.activity = mxxxxChangePswd;
    }

    /**
     * params[0] must hold the new password. The token and user_id preferences default to empty
     * strings when absent.
     */
    protected LoginData requestPasswordChange(String... params) {
        return this.userService.changePassword(this.activity.preferences.getString("token", ""),
                                  this.activity.preferences.getString("user_id", ""), params[0], StringUtils.getTime(this.activity));
    }

    protected void showChangePswdResult(LoginData loginData) {
        this.activity.apiHelper.dismissSafely(this.activity.progressDialog);
        this.activity.onPasswordChangeResult(loginData);
    }

    @Override
    protected LoginData doInBackground(String... params) {
        return requestPasswordChange(params);
    }

    @Override
    protected void onPostExecute(LoginData loginData) {
        showChangePswdResult(loginData);
    }

    @Override
    protected void onPreExecute() {
        // userService is assigned here, before doInBackground, which depends on it being non-null.
        this.userService = new AccountApi();
        this.activity.apiHelper.showProgress(this.activity.progressDialog, "验证中...");
    }
}

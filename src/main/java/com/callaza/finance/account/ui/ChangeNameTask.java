/*
 * Background task that changes the logged-in user's nickname. onPreExecute creates the AccountApi
 * client and shows the activity's progress dialog. doInBackground sends the stored token and user
 * id, the new name and a time value. onPostExecute closes the dialog and hands the LoginData to
 * onNameChangeResult.
 */
package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;

class ChangeNameTask extends AsyncTask<String, Void, LoginData> {
    private AccountApi userService;
    final MXXXXChangeName activity;

    ChangeNameTask(MXXXXChangeName mxxxxChangeName) {
        this.activity = mxxxxChangeName;
    }

    /**
     * params[0] must hold the new nickname. Missing token or user_id preferences are sent as empty
     * strings.
     */
    protected LoginData requestChangeName(String... params) {
        return this.userService.changeNickname(this.activity.preferences.getString("token", ""),
                                  this.activity.preferences.getString("user_id", ""), params[0], StringUtils.getTime(this.activity));
    }

    protected void showChangeNameResult(LoginData loginData) {
        this.activity.apiHelper.dismissSafely(this.activity.progressDialog);
        this.activity.onNameChangeResult(loginData);
    }

    @Override
    protected LoginData doInBackground(String... params) {
        return requestChangeName(params);
    }

    @Override
    protected void onPostExecute(LoginData loginData) {
        showChangeNameResult(loginData);
    }

    @Override
    protected void onPreExecute() {
        // The client is created on the UI thread before doInBackground runs, so userService is set
        // by the time the request uses it.
        this.userService = new AccountApi();
        this.activity.apiHelper.showProgress(this.activity.progressDialog, "验证中...");
    }
}

/*
 * Background login task. onPreExecute creates the UserService and shows the progress dialog.
 * doInBackground calls login with the host context, account, password and a time value.
 * onPostExecute dismisses the dialog and hands the LoginData to onLoginResult.
 */
package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.UserService;

class LoginTask extends AsyncTask<String, Void, LoginData> {
    private UserService userService;
    final MXXXXLoginA activity;

    LoginTask(MXXXXLoginA mxxxxLoginA) {
        this.activity = mxxxxLoginA;
    }

    /**
     * The varargs are unused. account and password come from activity fields, which must be set
     * before the task is executed.
     */
    protected LoginData requestLogin(String... params) {
        return this.userService.login(this.activity.getHostContext(), this.activity.account, this.activity.password, TimeUtil.getTime(this.activity));
    }

    protected void showLoginResult(LoginData loginData) {
        this.activity.apiHelper.dismissProgress(this.activity.progressDialog);
        this.activity.onLoginResult(loginData);
    }

    @Override
    protected LoginData doInBackground(String... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(LoginData loginData) {
        showLoginResult(loginData);
    }

    @Override
    protected void onPreExecute() {
        this.userService = new UserService();
        this.activity.apiHelper.showProgress(this.activity.progressDialog, "验证中...");
    }
}

/*
 * Background registration task. onPreExecute creates the UserService and shows a progress dialog.
 * doInBackground sends phoneNumber, verifyCode, password and a time value to register.
 * onPostExecute dismisses the dialog and passes the LoginData to onRegisterResult.
 */
package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.UserService;

class RegisterTask extends AsyncTask<String, Void, LoginData> {
    private UserService userService;
    final MXXXXRegisterA activity;

    RegisterTask(MXXXXRegisterA mxxxxRegisterA) {
        this.activity = mxxxxRegisterA;
    }

    /**
     * params are unused. All three inputs are read from activity fields, which must be set before
     * execute.
     */
    protected LoginData requestRegister(String... params) {
        return this.userService.register(this.activity.phoneNumber, this.activity.verifyCode, this.activity.password, TimeUtil.getTime(this.activity));
    }

    protected void showRegisterResult(LoginData loginData) {
        this.activity.apiHelper.dismissProgress(this.activity.progressDialog);
        this.activity.onRegisterResult(loginData);
    }

    @Override
    protected LoginData doInBackground(String... params) {
        return requestRegister(params);
    }

    @Override
    protected void onPostExecute(LoginData loginData) {
        showRegisterResult(loginData);
    }

    @Override
    protected void onPreExecute() {
        this.userService = new UserService();
        this.activity.apiHelper.showProgress(this.activity.progressDialog, "请稍等...");
    }
}

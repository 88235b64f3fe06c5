/*
 * Background task that asks the server to send a password-reset code to the activity's
 * phoneNumber. onPreExecute builds the UserService and shows a progress dialog. doInBackground
 * makes the request with a time value. onPostExecute dismisses the dialog and passes the LoginData
 * to onSendCodeResult.
 */
package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.UserService;

class FindPswdSendTask extends AsyncTask<String, Void, LoginData> {
    private UserService userService;
    final MXXXXFindPswdA activity;

    FindPswdSendTask(MXXXXFindPswdA mxxxxFindPswdA) {
        this.activity = mxxxxFindPswdA;
    }

    /**
     * The varargs are not used. The phone number is read from the activity field, so it must be
     * set before execute.
     */
    protected LoginData requestFindPswdCode(String... params) {
        return this.userService.requestResetCode(this.activity.phoneNumber, TimeUtil.getTime(this.activity));
    }

    protected void showFindPswdCodeResult(LoginData loginData) {
        this.activity.apiHelper.dismissProgress(this.activity.progressDialog);
        this.activity.onSendCodeResult(loginData);
    }

    @Override
    protected LoginData doInBackground(String... params) {
        return requestFindPswdCode(params);
    }

    @Override
    protected void onPostExecute(LoginData loginData) {
        showFindPswdCodeResult(loginData);
    }

    @Override
    protected void onPreExecute() {
        this.userService = new UserService();
        this.activity.apiHelper.showProgress(this.activity.progressDialog, "请稍等...");
    }
}

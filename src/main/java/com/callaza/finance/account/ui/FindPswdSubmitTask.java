package com.callaza.finance.account.ui;

import android.os.AsyncTask;

import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.UserService;

/**
 * Background task that submits the reset code for the activity's phoneNumber. onPreExecute creates
 * the UserService and shows the progress dialog. doInBackground calls verifyResetCode with the
 * phone number, verifyCode and a time value. onPostExecute closes the dialog and delivers the
 * LoginData to onFindPasswordResult.
 */
class FindPswdSubmitTask extends AsyncTask<String, Void, LoginData> {
    private UserService userService;
    final MXXXXFindPswdA activity;

    FindPswdSubmitTask(MXXXXFindPswdA mxxxxFindPswdA) {
        this.activity = mxxxxFindPswdA;
    }

    /**
     * params are ignored. phoneNumber and verifyCode are read from the activity and must be filled
     * in before execute.
     */
    protected LoginData submitFindPswd(String... params) {
        return this.userService.verifyResetCode(this.activity.phoneNumber,
                                  this.activity.verifyCode, TimeUtil.getTime(this.activity));
    }

    protected void showFindPswdSubmitResult(LoginData loginData) {
        this.activity.apiHelper.dismissProgress(this.activity.progressDialog);
        this.activity.onFindPasswordResult(loginData);
    }

    @Override
    protected LoginData doInBackground(String... params) {
        return submitFindPswd(params);
    }

    @Override
    protected void onPostExecute(LoginData loginData) {
        showFindPswdSubmitResult(loginData);
    }

    @Override
    protected void onPreExecute() {
        this.userService = new UserService();
        this.activity.apiHelper.showProgress(this.activity.progressDialog, "请稍等...");
    }
}

/*
 * Asks AccountApi to send a verification code to the activity's validated phone on a background
 * thread. A progress dialog is shown from onPreExecute until onPostExecute dismisses it and passes
 * the response to showSendCodeResult, which may start the resend countdown.
 */
package com.pelviren.finance.login;

import android.os.AsyncTask;

import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;
import com.pelviren.finance.util2.StringUtils;

class SendVerifyCodeTask extends AsyncTask<String,Integer,LoginData> {

    final ResetPasswordActivity activity;
  /**
   * Built in onPreExecute, so it exists before fetchCode runs in doInBackground.
   */
  private AccountApi api;
  SendVerifyCodeTask(ResetPasswordActivity activity) {
      this.activity = activity;
  }

  protected LoginData fetchCode(String... args) {
    return api.sendVerifyCode(activity.phone, StringUtils.getClientInfo(activity));
  }

  protected void showResult(LoginData result) {
    activity.loadingHelper.dismissSafely(activity.progressDialog);
    activity.showSendCodeResult(result);
  }

  @Override
  protected LoginData doInBackground(String... args) {
    return fetchCode(args);
  }

  @Override
  protected void onPostExecute(LoginData result) {
    showResult(result);
  }

  @Override
  protected void onPreExecute() {
    api = new AccountApi();
    activity.loadingHelper.showProgress(activity.progressDialog, "请稍等...");
  }

}

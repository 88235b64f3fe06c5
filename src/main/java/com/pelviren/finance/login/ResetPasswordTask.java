/*
 * Sends the phone and code from ResetPasswordActivity on a background thread through
 * AccountApi.loginWithVerifyCode. The progress dialog opened in onPreExecute is dismissed in
 * onPostExecute, before the response goes to showResetResult.
 */
package com.pelviren.finance.login;

import android.os.AsyncTask;

import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;
import com.pelviren.finance.util2.StringUtils;

class ResetPasswordTask extends AsyncTask<String,Integer,LoginData> {

    final ResetPasswordActivity activity;
  private AccountApi api;

  ResetPasswordTask(ResetPasswordActivity activity) {
      this.activity = activity;
  }

  protected LoginData requestReset(String... args) {
    // phone and code must already be set by validatePhone and validateCode; the args are ignored.
    return api.loginWithVerifyCode(activity.phone, activity.code, StringUtils.getClientInfo(activity));
  }

  protected void showResetResult(LoginData result) {
    activity.loadingHelper.dismissSafely(activity.progressDialog);
    activity.showResetResult(result);
  }

  @Override
  protected LoginData doInBackground(String... args) {
    return requestReset(args);
  }

  @Override
  protected void onPostExecute(LoginData result) {
      showResetResult(result);
    }

  @Override
  protected void onPreExecute() {
    api = new AccountApi();
    activity.loadingHelper.showProgress(activity.progressDialog, "请稍等...");
  }
}

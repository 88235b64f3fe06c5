package com.pelviren.finance.login;

import android.os.AsyncTask;

import com.pelviren.finance.model2.LoginResult;
import com.pelviren.finance.network.AccountApi;
import com.pelviren.finance.util2.StringUtils;

class SendVerifyCodeTask extends AsyncTask<String,Integer,LoginResult> {

    final ResetPasswordActivity activity;
  private AccountApi api;
  SendVerifyCodeTask(ResetPasswordActivity activity) {
      this.activity = activity;
  }

  protected LoginResult fetchCode(String... args) {
    return api.sendVerifyCode(activity.phone, StringUtils.getClientInfo(activity));
  }

  protected void showResult(LoginResult result) {
    activity.loadingHelper.dismissSafely(activity.progressDialog);
    activity.showSendCodeResult(result);
  }

  @Override
  protected LoginResult doInBackground(String... args) {
    return fetchCode(args);
  }

  @Override
  protected void onPostExecute(LoginResult result) {
    showResult(result);
  }

  @Override
  protected void onPreExecute() {
    api = new AccountApi();
    activity.loadingHelper.showProgress(activity.progressDialog, "请稍等...");
  }

}

/*
 * Runs a password login off the UI thread. onPreExecute creates the API client and shows the
 * progress dialog. doInBackground sends the activity's phone, password and client info.
 * onPostExecute dismisses the dialog and passes the response to LoginActivity.handleLoginResult.
 */
package com.pelviren.finance.login;

import android.os.AsyncTask;

import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;
import com.pelviren.finance.util2.StringUtils;

class LoginTask extends AsyncTask<String,Integer,LoginData> {

    final LoginActivity activity;
    /**
     * Created in onPreExecute, which runs before doInBackground, so it is set by the time
     * requestLogin uses it.
     */
    private AccountApi api;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    protected LoginData requestLogin(String... args) {
        return this.api.loginWithPassword(this.activity.getContext(), this.activity.phone,
                this.activity.password, StringUtils.getClientInfo(this.activity));
    }

    protected void showLoginResult(LoginData result) {
        this.activity.loadingHelper.dismissSafely(this.activity.progressDialog);
        this.activity.handleLoginResult(result);
    }

    @Override
    protected LoginData doInBackground(String... args) {
        return requestLogin(args);
    }

    @Override
    protected void onPostExecute(LoginData result) {
        showLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.api = new AccountApi();
        this.activity.loadingHelper.showProgress(this.activity.progressDialog, "验证中...");
    }
}

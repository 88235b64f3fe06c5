/*
 * Runs the password-recovery request for the login screen off the main thread. onPreExecute builds
 * the progress dialog and a TradeApi for the activity's market code on the UI thread.
 * doInBackground calls findPassword with the stored user id, token, market code and a time string
 * from StringUtils. onPostExecute dismisses the dialog and hands the raw result string to the
 * activity's account-result handler.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.trading.api.TradeApi;

class FindPasswordTask extends AsyncTask<String, Void, String> {
    private ProgressDialog progressDialog;
    /**
     * Created only in onPreExecute, so it is null until the task is executed, and findPassword
     * relies on that order.
     */
    private TradeApi tradeApi;
    final TLoginA login;

    FindPasswordTask(TLoginA activity) {
        login = activity;
    }

    /**
     * 后台线程
     */
    protected String findPassword(String... params) {

        String result = tradeApi.findPassword(LoginPrefs.getUserId(login), LoginPrefs.getToken(login), login.marketCode, StringUtils.getTime(login));

        return result;
    }

    protected void onFindPasswordResult(String result) {
        login.dialogHelper.dismissSafely(progressDialog);

        login.handleAccountResult(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return findPassword(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onFindPasswordResult(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(login);
        tradeApi = new TradeApi(login.getApplicationContext(), login.marketCode);

        login.dialogHelper.showProgress(progressDialog, "找回密码中...");
    }
}

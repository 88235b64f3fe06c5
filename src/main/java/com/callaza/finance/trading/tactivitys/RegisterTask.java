/*
 * Sends a register request off the main thread, following the same flow as the password-recovery
 * task. onPreExecute shows a progress dialog and creates a TradeApi. doInBackground calls register
 * with the stored user id, token, market code and time string. onPostExecute dismisses the dialog
 * and passes the result to the activity's account-result handler.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.trading.api.TradeApi;

class RegisterTask extends AsyncTask<String, Void, String> {
    private ProgressDialog progressDialog;
    /**
     * Created in onPreExecute, so registerInBackground depends on that having run first.
     */
    private TradeApi tradeApi;
    final TLoginA login;

    RegisterTask(TLoginA activity) {
        login = activity;
    }

    /**
     * 后台线程
     */
    protected String registerInBackground(String... params) {

        String result = tradeApi.register(LoginPrefs.getUserId(login), LoginPrefs.getToken(login), login.marketCode, StringUtils.getTime(login));

        return result;
    }

    protected void onRegisterResult(String result) {
        login.dialogHelper.dismissSafely(progressDialog);

        login.handleAccountResult(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return registerInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onRegisterResult(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(login);
        tradeApi = new TradeApi(login.getApplicationContext(), login.marketCode);

        login.dialogHelper.showProgress(progressDialog, "注册中...");
    }
}

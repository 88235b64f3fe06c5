/*
 * Performs the login request off the main thread. onPreExecute creates the progress dialog and a
 * TradeApi for the activity's market code, and doInBackground sends the activity's username and
 * password. onPostExecute closes the dialog and passes the raw result to
 * TLoginA.handleLoginResult.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.callaza.finance.trading.api.TradeApi;

class LoginTask extends AsyncTask<String, Void, String>
{
    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(login);
        tradeApi = new TradeApi(login.getApplicationContext(), login.marketCode);

        login.dialogHelper.showProgress(progressDialog, "登录验证中...");
    }


    // 后台线程，执行登录
    protected String loginInBackground(String... urls)
    {

        String result = tradeApi.login(login.username,login.password);

        return result;
    }

    protected void onLoginResult(String result)
    {
        login.dialogHelper.dismissSafely(progressDialog);

        TLoginA.handleLoginResult(login, result);
    }

    // 主线程，处理返回值
    protected void onPostExecute(String result)
    {
        // This runs on the main thread because the method overrides AsyncTask.onPostExecute by its
        // signature, even without the annotation.
        onLoginResult(result);
    }

    @Override
    protected String doInBackground(String... params)
    {
        return loginInBackground(params);
    }

    /**登录进度对话框
     */
    private ProgressDialog progressDialog;
    /**
     * Built in onPreExecute, so loginInBackground must not run before the task is executed.
     */
    private TradeApi tradeApi;
    final TLoginA login;

    LoginTask(TLoginA activity)
    {
        login = activity;
    }
}

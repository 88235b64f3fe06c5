/*
 * Background task that uploads a chart with the six parameters from
 * ShareUrlLoader.uploadFileSilently and parses the reply into a UserAvatar. On the UI thread it
 * sends that reply to the loader's resultHandler as message 960, whatever its state.
 */
package com.callaza.finance.network;

import android.os.AsyncTask;
import android.os.Message;

import com.callaza.finance.mxxxx.user.UserAvatar;
import com.callaza.finance.share.api.AppUtils;

class UploadTask extends AsyncTask {
    final ShareUrlLoader loader;

    UploadTask(ShareUrlLoader loader) {
        this.loader = loader;
    }

    private AppUtils api;

    @Override
    protected void onPreExecute() {
        api = new AppUtils();
    }

    @Override
    protected UserAvatar doInBackground(Object[] Objects) {
        // The cast holds because the loader passes a String[] as the whole varargs array.
        return requestUpload((String[]) Objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((UserAvatar) object);
    }

    protected void handleResult(UserAvatar response) {
        // A null parse result sends no message.
        if(response != null ) {
            Message msg = loader.resultHandler.obtainMessage();
            msg.what = 960;
            msg.obj = response;
            loader.resultHandler.sendMessage(msg);
        }
    }

    protected UserAvatar requestUpload(String... params) {
        return  api.parseUpload(api.uploadChart(params[0], params[1], params[2], params[3], params[4], params[5]));
    }

}

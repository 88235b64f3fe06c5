/*
 * Background task for the second step of the share flow. It signs count, category, id, limitPoint
 * and sessionId from the loader, requests a share url through AppUtils and parses the reply into a
 * ShareUrlResponse. Back on the UI thread, a reply with code "0" has imgUrl set to the id and goes
 * to the loader's resultHandler as message 888.
 */
package com.callaza.finance.network;

import android.os.AsyncTask;
import android.os.Message;

import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.share.api.AppUtils;
import com.callaza.finance.model.ShareUrlResponse;

class ShareUrlTask extends AsyncTask {
    final ShareUrlLoader loader;
    private AppUtils api;
    private String code;

    ShareUrlTask(ShareUrlLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onPreExecute() {
        api = new AppUtils();
    }

    @Override
    protected ShareUrlResponse doInBackground(Object[] Objects) {
        return requestShareUrl((String[]) Objects);
    }

    @Override
    protected void onPostExecute(Object Object) {
        handleResult((ShareUrlResponse) Object);
    }

    protected void handleResult(ShareUrlResponse result) {

        // Any other code sends no message.
        if ("0".equals(result.getCode())) {
            result.setImgUrl(code);
            Message msg = loader.resultHandler.obtainMessage();
            msg.what = 888;
            msg.obj = result;
            loader.resultHandler.sendMessage(msg);
        }

    }

    protected ShareUrlResponse requestShareUrl(String... params) {
        // Only index 5 of params, the id from the upload reply, is used; it is kept in code for
        // handleResult. The signature input is plain concatenation, e.g. count 3, category "A", id
        // "x", limitPoint "5" and sessionId "t" give "3Ax5t".
        code = params[5];
        String signature = StringUtils.sign(loader.count + loader.category + code + loader.limitPoint + loader.sessionId);
        return api.parseShareUrl(api.createShareUrl(loader.count + "", loader.category, code, loader.limitPoint, loader.sessionId, signature));
    }

}

/*
 * Background task that uploads a chart with the six parameters from ShareUrlLoader.uploadFile and
 * parses the reply into a UserAvatar. On a SUCCESS state it starts the share-link request through
 * loader.createGkLine. AppUtils is built in onPreExecute on the UI thread, before doInBackground
 * uses it.
 */
package com.callaza.finance.network;

import android.os.AsyncTask;

import com.callaza.finance.mxxxx.user.UserAvatar;
import com.callaza.finance.share.api.AppUtils;

class CreateGkLineTask extends AsyncTask {
    final ShareUrlLoader loader;

    CreateGkLineTask(ShareUrlLoader loader) {
        this.loader = loader;
    }

    private AppUtils api;

    @Override
    protected void onPreExecute() {
        api = new AppUtils();
    }

    @Override
    protected UserAvatar doInBackground(Object[] Objects) {
        return requestCreate((String[]) Objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((UserAvatar) object);
    }

    protected void handleResult(UserAvatar response) {
        // Only status "SUCCESS" moves on. Its url is used as the id for the share request.
        if(response != null && "SUCCESS".equals(response.getState())) {
            loader.createGkLine(response.getUrl());
        }
    }

    protected UserAvatar requestCreate(String... params) {
        // params needs at least six entries, in the order sessionId, loginType, code, name,
        // signature, quoteTime; fewer throws ArrayIndexOutOfBoundsException.
        return  api.parseUpload(api.uploadChart(params[0], params[1], params[2], params[3], params[4], params[5]));
    }

}

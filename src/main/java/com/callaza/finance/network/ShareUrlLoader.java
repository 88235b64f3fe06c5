/*
 * Builds request signatures and starts the background tasks of the share flow, which report to
 * resultHandler. uploadFile runs an upload whose SUCCESS reply makes CreateGkLineTask call
 * createGkLine; that starts ShareUrlTask, which ends with a what=888 message. uploadFileSilently
 * runs the same upload through UploadTask, which sends what=960 instead. Each entry point first
 * calls prepareSignature, which overwrites the shared sessionId, loginType, prefix and signature
 * fields that the tasks read.
 */
package com.callaza.finance.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.mxxxx.user.LoginPrefs;

public class ShareUrlLoader {

    private Context context;
    /**
     * Receives results on its Looper thread: message 888 carries a ShareUrlResponse and message
     * 960 carries a UserAvatar.
     */
    Handler resultHandler;
    private String code;
    private String name;
    String category;
    private String quoteTime;
    /**
     * count, category, limitPoint and sessionId are read straight from ShareUrlTask's background
     * thread, not passed in as task parameters.
     */
    int count;
    String limitPoint;

    public ShareUrlLoader(Context context, Handler resultHandler, String code, String name, String category, String quoteTime, int count, String limitPoint) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.code = code;
        this.name = name;
        this.category = category;
        this.quoteTime = quoteTime;
        this.count = count;
        this.limitPoint = limitPoint;
    }

    private String loginType;
    /**
     * Starts empty and is filled with the token only when the user id is not "0".
     */
    private String prefix = "";
    String sessionId;
    private String signature;

    // 根据请求类型生成签名
    private void prepareSignature(String type) {
        // A fresh timestamp is taken on each call, so calling again before a running ShareUrlTask
        // reads sessionId changes the value that task signs.
        sessionId = StringUtils.getTimestamp(context);
        String sessionKey = StringUtils.encode(sessionId);
        loginType = LoginPrefs.getUserId(context);
        if (!loginType.equals("0")) {
            prefix = LoginPrefs.getToken(context);
        }
        // Only "upload" and "gkline_create" set signature; any other type keeps the previous one.
        if ("upload".equals(type)) {
            signature = HashUtil.hash(prefix + sessionKey + "UPLOAD_SIGN_KEY_PLACEHOLDER");
        } else if ("gkline_create".equals(type)) {
            signature = StringUtils.sign(loginType + sessionKey);
        }
    }

    @SuppressLint("NewApi")
    public void uploadFile() {

        prepareSignature("upload");

        CreateGkLineTask task = new CreateGkLineTask(this);
        // On API 11 and later, executeOnExecutor with THREAD_POOL_EXECUTOR lets tasks run in
        // parallel instead of on the default serial executor; older versions only offer execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sessionId, loginType, code, name, signature, quoteTime});
        } else {
            task.execute(new String[]{sessionId, loginType, code, name, signature, quoteTime});
        }
    }

    @SuppressLint("NewApi")
    public void createGkLine(String id) {
        // id is the url from a successful upload reply. The eight parameters follow the order
        // ShareUrlTask expects, with id at index 5.
        prepareSignature("gkline_create");

        ShareUrlTask task = new ShareUrlTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sessionId, loginType, category, code, name, id, signature, prefix});
        } else {
            task.execute(new String[]{sessionId, loginType, category, code, name, id, signature, prefix});
        }
    }

    @SuppressLint("NewApi")
    public void uploadFileSilently() {

        // Sends the same request as uploadFile, but UploadTask hands any non-null reply to
        // resultHandler and does not go on to createGkLine.
        prepareSignature("upload");

        UploadTask task = new UploadTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sessionId, loginType, code, name, signature, quoteTime});
        } else {
            task.execute(new String[]{sessionId, loginType, code, name, signature, quoteTime});
        }
    }

}

package com.callaza.finance.share.api;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.model.ShareUrlResponse;
import com.callaza.finance.mxxxx.user.UserAvatar;
import com.google.gson.Gson;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

/**
 * 上传图片（头像、截图）和生成分享链接。The upload/share server's host and paths are not in the
 * code: the calls sit next to the API's user calls (/15/m/...). Each call returns the reply text,
 * "" when the request fails; the parse methods give null for "".
 */
public class AppUtils {
    private static final String URL = "http://htmdata.example/15/m/";

    /** Posts the file at filePath; type and category name what it is ("image", "share"). */
    public String uploadChart(String sessionId, String userId, String type, String category, String signature, String filePath) {
        HttpUrl url = HttpUrl.parse(URL + "upload/upload.php").newBuilder()
                .addQueryParameter("uid", userId)
                .addQueryParameter("type", type)
                .addQueryParameter("category", category)
                .addQueryParameter("time", sessionId)
                .addQueryParameter("key", signature).build();
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), new File(filePath));
        return call(new Request.Builder().url(url).post(body).build());
    }

    public String createShareUrl(String count, String category, String id, String limitPoint, String sessionId, String signature) {
        HttpUrl url = HttpUrl.parse(URL + "share/create.php").newBuilder()
                .addQueryParameter("count", count)
                .addQueryParameter("category", category)
                .addQueryParameter("id", id)
                .addQueryParameter("limitpoint", limitPoint)
                .addQueryParameter("time", sessionId)
                .addQueryParameter("key", signature).build();
        return call(new Request.Builder().url(url).build());
    }

    public UserAvatar parseUpload(String json) {
        return new Gson().fromJson(json, UserAvatar.class);
    }

    public ShareUrlResponse parseShareUrl(String json) {
        return new Gson().fromJson(json, ShareUrlResponse.class);
    }

    private String call(Request request) {
        try {
            return ApiClient.httpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            return "";
        }
    }
}

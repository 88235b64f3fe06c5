package com.pelviren.finance.network;

import android.content.Context;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.mxxxx.user.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelviren.finance.util2.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * 账户接口：登录、验证码、注册、找回密码、修改昵称和密码、退出登录。
 * The account server's host and paths are not in the code: the calls sit next to the API's own
 * user calls (/15/m/user/...). Every reply is a LoginData; a failed request gives one with no
 * code and no msg, which the screens show as a network error.
 */
public class AccountApi {
    private static final String URL = "http://htmdata.example/15/m/user/";

    public LoginData loginWithPassword(Context context, String phone, String password, String time) {
        return parse(post("login.php", "phone", phone, "password", password, "time", time));
    }

    public LoginData sendVerifyCode(String phone, String time) {
        return parse(post("send_code.php", "phone", phone, "time", time));
    }

    public LoginData register(String phone, String password, String code, String time) {
        return parse(post("register.php", "phone", phone, "password", password, "code", code, "time", time));
    }

    /** 验证码登录：找回密码用，返回的 user 带密码 */
    public LoginData loginWithVerifyCode(String phone, String code, String time) {
        return parse(post("code_login.php", "phone", phone, "code", code, "time", time));
    }

    public LoginData changeNickname(String token, String userId, String name, String time) {
        return parse(post("modify_name.php", "uid", userId, "token", token, "name", name, "time", time));
    }

    public LoginData changePassword(String token, String userId, String password, String time) {
        return parse(post("modify_password.php", "uid", userId, "token", token, "password", password, "time", time));
    }

    public String logout(String userId, String token, String time) {
        return post("logout.php", "uid", userId, "token", token, "time", time);
    }

    /**
     * POST with the name/value pairs as a form, so a password stays out of the URL, plus key =
     * sign(values in order). "" on failure.
     */
    private String post(String page, String... pairs) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        String signed = "";
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
            signed += pairs[i + 1];
        }
        form.add("key", StringUtils.sign(signed));
        try {
            return ApiClient.httpClient.newCall(new Request.Builder().url(URL + page).post(form.build()).build()).execute().body().string();
        } catch (IOException e) {
            return "";
        }
    }

    private LoginData parse(String json) {
        LoginData data = null;
        try {
            data = new Gson().fromJson(json, LoginData.class);
        } catch (JsonParseException e) {
        }
        return data != null ? data : new LoginData();
    }
}

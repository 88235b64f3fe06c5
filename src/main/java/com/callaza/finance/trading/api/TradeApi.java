package com.callaza.finance.trading.api;

import android.content.Context;

import com.callaza.finance.a0000.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 交易接口：登录、模拟账号申请和找回、心跳、品种配置、下单、持仓、成交记录、退出。
 * The trading server's host and paths are not in the code: the calls sit next to the API's
 * simulated-trade call (/15/m/simulated_trade/ranking.php). Replies are text: "code|value|..."
 * (heartbeat: "0" or "-1019"), the config one instrument a line, positions and records JSON rows.
 * A request that fails gives "Exception".
 */
public class TradeApi {
    private static final String URL = "http://htmdata.example/15/m/simulated_trade/";
    private final String marketCode;

    public TradeApi(Context context, String marketCode) {
        this.marketCode = marketCode;
    }

    public String login(String username, String password) {
        return post("login.php", "market", marketCode, "username", username, "password", password);
    }

    /** 申请模拟账号：用户中心的 user_id 和 token */
    public String register(String userId, String token, String marketCode, String time) {
        return post("register.php", "uid", userId, "token", token, "market", marketCode, "time", time);
    }

    /** 找回模拟账号密码 */
    public String findPassword(String userId, String token, String marketCode, String time) {
        return post("find_password.php", "uid", userId, "token", token, "market", marketCode, "time", time);
    }

    public String heartBeat(String userName, String token) {
        return post("heartbeat.php", "market", marketCode, "username", userName, "token", token);
    }

    /** 品种配置，一行一个品种；null when the request fails */
    public ArrayList<String> fetchConfig() {
        String reply = post("config.php", "market", marketCode);
        return "Exception".equals(reply) ? null : new ArrayList<String>(Arrays.asList(reply.split("\n")));
    }

    public String logout(String userName) {
        return post("logout.php", "market", marketCode, "username", userName);
    }

    /** buysell "0" buy, "1" sell; gives "0|ticketid" or "code|message" */
    public String placeOrder(String token, String code, String buysell, String units) {
        return post("order.php", "token", token, "code", code, "buysell", buysell, "units", units);
    }

    public List<Map<String, String>> queryPositions(String token) throws IOException {
        return rows(fetch("positions.php", "token", token));
    }

    /** type "3": 成交记录 */
    public List<Map<String, String>> queryHistory(String token, String type) throws IOException {
        return rows(fetch("history.php", "token", token, "type", type));
    }

    private List<Map<String, String>> rows(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
    }

    private String post(String page, String... pairs) {
        try {
            return fetch(page, pairs);
        } catch (IOException e) {
            return "Exception";
        }
    }

    /** POST with the name/value pairs as a form, so a password stays out of the URL. */
    private String fetch(String page, String... pairs) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        return ApiClient.httpClient.newCall(new Request.Builder().url(URL + page).post(form.build()).build()).execute().body().string().trim();
    }
}

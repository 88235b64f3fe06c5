/*
 * Stands in for the trading server: real and simulated accounts, sessions kept by the heartbeat,
 * the instrument config, orders that open positions, deal records, and the simulated-trade ranking
 * by date. Its host and paths are not in the app's code: the app's trading client
 * (com.callaza.finance.trading.api.TradeApi) calls http://htmdata.example/15/m/simulated_trade/...,
 * next to the API's own ranking.php. Accounts, config, records and rankings come from data/trading/;
 * logins, orders and simulated-account requests change them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeStore {
    /** The heartbeat's answer for an unknown or expired session. */
    static final String EXPIRED = "-1019";
    /** A session with no heartbeat for this long has expired. */
    static final long SESSION_MILLIS = 120000L;
    private static final String PATH = "/15/m/simulated_trade/";

    private final AccountStore users;
    private final List<JsonObject> accounts = new ArrayList<>();
    /** Instrument fields by code: code|name|buy|sell|high|low|quotetime|limitpoint|buyselldc */
    private final Map<String, String[]> config = new LinkedHashMap<>();
    private JsonObject records;
    private JsonObject rankings;
    private final Map<String, JsonArray> positions = new HashMap<>();
    /** Open sessions by token: username, market, last heartbeat. */
    private final Map<String, Object[]> sessions = new HashMap<>();
    private int nextTicket = 80001;
    private int rankingRequests;

    public static TradeStore install(StubServer s, AccountStore users) throws IOException {
        TradeStore store = new TradeStore(users);
        for (JsonElement account : JsonParser.parseString(s.data("trading/accounts.json")).getAsJsonArray()) {
            store.accounts.add(account.getAsJsonObject());
        }
        for (String line : s.data("trading/config.txt").split("\n")) {
            if (line.indexOf('|') > 0) {
                store.config.put(line.substring(0, line.indexOf('|')), line.trim().split("\\|"));
            }
        }
        store.records = JsonParser.parseString(s.data("trading/history.json")).getAsJsonObject();
        store.rankings = JsonParser.parseString(s.data("trading/ranking.json")).getAsJsonObject();
        s.route(PATH + "login.php", store::login);
        s.route(PATH + "register.php", store::register);
        s.route(PATH + "find_password.php", store::findPassword);
        s.route(PATH + "heartbeat.php", store::heartBeat);
        s.route(PATH + "config.php", store::config);
        s.route(PATH + "order.php", store::order);
        s.route(PATH + "positions.php", q -> store.rows(q, store.positions));
        s.route(PATH + "history.php", store::history);
        s.route(PATH + "logout.php", store::logout);
        s.route(PATH + "ranking.php", store::ranking);
        return store;
    }

    private TradeStore(AccountStore users) {
        this.users = users;
    }

    /** How many ranking lists were asked for. */
    public synchronized int rankingRequests() {
        return rankingRequests;
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private JsonObject account(String market, String key, String value) {
        for (JsonObject account : accounts) {
            if (field(account, "market").equals(market) && field(account, key).equals(value)) {
                return account;
            }
        }
        return null;
    }

    /** The username of a live session for token, or null. */
    private String session(String token) {
        Object[] session = sessions.get(token);
        if (session == null || System.currentTimeMillis() - (Long) session[2] > SESSION_MILLIS) {
            sessions.remove(token);
            return null;
        }
        return (String) session[0];
    }

    private void endSessions(String username) {
        for (Iterator<Object[]> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next()[0].equals(username)) {
                it.remove();
            }
        }
    }

    /** A new login ends the account's older session (its heartbeat then gets -1019). */
    private synchronized String login(Map<String, String> q) {
        JsonObject account = account(q.get("market"), "username", q.get("username"));
        if (account == null || !field(account, "password").equals(q.get("password"))) {
            return "-1|账号或密码错误";
        }
        endSessions(q.get("username"));
        String token = "T" + System.nanoTime();
        sessions.put(token, new Object[]{q.get("username"), q.get("market"), System.currentTimeMillis()});
        return "0|" + token;
    }

    /** A simulated account for a user signed in to the account server. */
    private synchronized String register(Map<String, String> q) {
        if (!users.isSignedIn(q.get("uid"), q.get("token"))) {
            return "-3|请先登录";
        }
        if (account(q.get("market"), "uid", q.get("uid")) != null) {
            return "-2|已有模拟账号，请找回密码";
        }
        JsonObject account = new JsonObject();
        account.addProperty("market", q.get("market"));
        account.addProperty("username", "SIM" + q.get("uid"));
        account.addProperty("password", String.valueOf(100000 + (nextTicket++ * 7919) % 900000));
        account.addProperty("uid", q.get("uid"));
        accounts.add(account);
        return "0|" + field(account, "username") + "|" + field(account, "password");
    }

    private synchronized String findPassword(Map<String, String> q) {
        if (!users.isSignedIn(q.get("uid"), q.get("token"))) {
            return "-3|请先登录";
        }
        JsonObject account = account(q.get("market"), "uid", q.get("uid"));
        return account == null ? "-4|尚未申请模拟账号"
                : "0|" + field(account, "username") + "|" + field(account, "password");
    }

    private synchronized String heartBeat(Map<String, String> q) {
        String username = session(q.get("token"));
        if (username == null || !username.equals(q.get("username"))) {
            return EXPIRED;
        }
        sessions.get(q.get("token"))[2] = System.currentTimeMillis();
        return "0";
    }

    private synchronized String config(Map<String, String> q) {
        if (account(q.get("market"), "market", q.get("market")) == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String[] fields : config.values()) {
            out.append(String.join("|", fields)).append('\n');
        }
        return out.toString();
    }

    /** Opens a position at the config's buy or sell price and records the deal. */
    private synchronized String order(Map<String, String> q) {
        String username = session(q.get("token"));
        if (username == null) {
            return EXPIRED + "|登录已失效，请重新登录";
        }
        String[] instrument = config.get(q.get("code"));
        if (instrument == null) {
            return "-5|品种不存在";
        }
        int units;
        try {
            units = Integer.parseInt(q.get("units"));
        } catch (NumberFormatException e) {
            units = 0;
        }
        if (units <= 0) {
            return "-4|请输入手数";
        }
        String ticket = String.valueOf(nextTicket++);
        String price = instrument["0".equals(q.get("buysell")) ? 2 : 3];
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject position = new JsonObject();
        position.addProperty("ticketid", ticket);
        position.addProperty("code", q.get("code"));
        position.addProperty("buysell", q.get("buysell"));
        position.addProperty("units", String.valueOf(units));
        position.addProperty("openprice", price);
        position.addProperty("opentime", now);
        positions.computeIfAbsent(username, u -> new JsonArray()).add(position);
        JsonObject record = new JsonObject();
        record.addProperty("ticketid", ticket);
        record.addProperty("code", q.get("code"));
        record.addProperty("buysell", q.get("buysell"));
        record.addProperty("units", String.valueOf(units));
        record.addProperty("closeprice", price);
        record.addProperty("closetime", now);
        record.addProperty("commission", String.format("%.2f", units * 2.0));
        record.addProperty("profitloss", "0.00");
        if (!records.has(username)) {
            records.add(username, new JsonArray());
        }
        records.getAsJsonArray(username).add(record);
        return "0|" + ticket;
    }

    private synchronized String rows(Map<String, String> q, Map<String, JsonArray> byUser) {
        String username = session(q.get("token"));
        if (username == null) {
            return EXPIRED;
        }
        return byUser.containsKey(username) ? byUser.get(username).toString() : "[]";
    }

    /** Type "3" is the deal records. */
    private synchronized String history(Map<String, String> q) {
        String username = session(q.get("token"));
        if (username == null) {
            return EXPIRED;
        }
        return "3".equals(q.get("type")) && records.has(username) ? records.get(username).toString() : "[]";
    }

    private synchronized String logout(Map<String, String> q) {
        endSessions(q.get("username"));
        return "0";
    }

    /** The ranking of the date the call's time parameter names. */
    private synchronized String ranking(Map<String, String> q) {
        rankingRequests++;
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("msg", "");
        out.add("data", rankings.has(q.get("time")) ? rankings.get(q.get("time")) : new JsonArray());
        return out.toString();
    }
}

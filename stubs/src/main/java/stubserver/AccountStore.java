/*
 * Stands in for the account server (log in, SMS codes, register, password recovery, nickname,
 * password, avatar, log out) and the app's upload/share server. Their host and paths are not in
 * the app's code: its account client (com.pelviren.finance.network.AccountApi) and
 * com.callaza.finance.share.api.AppUtils call http://htmdata.example/15/m/user/..., /15/m/upload/...
 * and /15/m/share/..., next to the API's own /15/m/user/modify_avatar.php.
 * Users come from data/account/users.json; registering, logging in and the changes update them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountStore {
    private static final String HOST = "http://htmdata.example";

    /** Users by phone. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** The SMS code last issued to each phone. */
    private final Map<String, String> codes = new HashMap<>();
    private StubServer server;
    private int nextId = 2001;
    private int nextCode = 4821;
    private int nextFile = 1;

    public static AccountStore install(StubServer s) throws IOException {
        AccountStore store = new AccountStore();
        store.server = s;
        for (JsonElement user : JsonParser.parseString(s.data("account/users.json")).getAsJsonArray()) {
            store.users.put(user.getAsJsonObject().get("mobile").getAsString(), user.getAsJsonObject());
        }
        s.route("/15/m/user/login.php", store::login);
        s.route("/15/m/user/send_code.php", store::sendCode);
        s.route("/15/m/user/register.php", store::register);
        s.route("/15/m/user/code_login.php", store::codeLogin);
        s.route("/15/m/user/modify_name.php", q -> store.change(q, "name", q.get("name")));
        s.route("/15/m/user/modify_password.php", q -> store.change(q, "password", q.get("password")));
        s.route("/15/m/user/modify_avatar.php", store::modifyAvatar);
        s.route("/15/m/user/logout.php", store::logout);
        s.route("/15/m/upload/upload.php", store::upload);
        s.route("/15/m/share/create.php", store::share);
        return store;
    }

    /** The SMS code last sent to phone (what the user reads on the phone), or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** A copy of the stored user with that phone, or null. */
    public synchronized JsonObject user(String phone) {
        return users.containsKey(phone) ? users.get(phone).deepCopy() : null;
    }

    /** Whether uid holds that current token (the trading server asks this for simulated accounts). */
    public synchronized boolean isSignedIn(String uid, String token) {
        Map<String, String> q = new HashMap<>();
        q.put("uid", uid);
        q.put("token", token);
        return signedIn(q) != null;
    }

    private static String reply(String code, String msg, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        if (user != null) {
            out.add("user", user);
        }
        return out.toString();
    }

    private static String field(JsonObject user, String name) {
        return user.has(name) ? user.get(name).getAsString() : "";
    }

    private synchronized String login(Map<String, String> q) {
        JsonObject user = users.get(q.get("phone"));
        if (user == null || !field(user, "password").equals(q.get("password"))) {
            return reply("-1", "手机号或密码错误", null);
        }
        user.addProperty("token", "t" + System.nanoTime());
        return reply("0", "登录成功", user);
    }

    private synchronized String sendCode(Map<String, String> q) {
        codes.put(q.get("phone"), String.valueOf(nextCode++));
        return reply("0", "验证码已发送", null);
    }

    /** Checks the code issued to the phone; a wrong code is refused. */
    private boolean codeMatches(Map<String, String> q) {
        String code = codes.get(q.get("phone"));
        return code != null && code.equals(q.get("code"));
    }

    private synchronized String register(Map<String, String> q) {
        if (!codeMatches(q)) {
            return reply("-2", "验证码错误", null);
        }
        String phone = q.get("phone");
        if (users.containsKey(phone)) {
            return reply("-3", "该手机号已注册", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId++));
        user.addProperty("type", "1");
        user.addProperty("mobile", phone);
        user.addProperty("password", q.get("password"));
        user.addProperty("name", phone);
        user.addProperty("avatar", "0");
        users.put(phone, user);
        codes.remove(phone);
        return reply("0", "注册成功", null);
    }

    /** Password recovery: a right code returns the stored user, password included. */
    private synchronized String codeLogin(Map<String, String> q) {
        if (!codeMatches(q)) {
            return reply("-2", "验证码错误", null);
        }
        JsonObject user = users.get(q.get("phone"));
        if (user == null) {
            return reply("-4", "该手机号未注册", null);
        }
        return reply("0", "验证成功", user);
    }

    /** The user whose id and current token the request names, or null. */
    private JsonObject signedIn(Map<String, String> q) {
        for (JsonObject user : users.values()) {
            if (field(user, "id").equals(q.get("uid")) && !field(user, "token").isEmpty()
                    && field(user, "token").equals(q.get("token"))) {
                return user;
            }
        }
        return null;
    }

    private synchronized String change(Map<String, String> q, String name, String value) {
        JsonObject user = signedIn(q);
        if (user == null) {
            return reply("-5", "登录已失效，请重新登录", null);
        }
        user.addProperty(name, value);
        return reply("0", "修改成功", user);
    }

    /** The app reads this common reply as code/msg or as key/value. */
    private synchronized String modifyAvatar(Map<String, String> q) {
        JsonObject user = signedIn(q);
        if (user != null) {
            user.addProperty("avatar", q.get("avatar"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", user == null ? "-5" : "0");
        out.addProperty("msg", user == null ? "登录已失效，请重新登录" : "");
        out.addProperty("key", out.get("code").getAsString());
        out.addProperty("value", out.get("msg").getAsString());
        return out.toString();
    }

    private synchronized String logout(Map<String, String> q) {
        JsonObject user = signedIn(q);
        if (user == null) {
            return reply("-5", "登录已失效", null);
        }
        user.remove("token");
        return reply("0", "已退出", null);
    }

    /** Stores the posted file, served from then on at the URL it answers (the app expects "/1" in it). */
    private synchronized String upload(Map<String, String> q) {
        String body = q.get("body");
        JsonObject out = new JsonObject();
        if (body == null) {
            out.addProperty("state", "上传文件为空");
            return out.toString();
        }
        String name = "1" + String.format("%05d", nextFile++) + ".png";
        server.routeBytes("/upload/" + name, get -> body);
        out.addProperty("state", "SUCCESS");
        out.addProperty("url", HOST + "/upload/" + name);
        out.addProperty("title", name);
        out.addProperty("original", name);
        out.addProperty("type", ".png");
        out.addProperty("size", String.valueOf(body.length()));
        return out.toString();
    }

    private synchronized String share(Map<String, String> q) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("msg", "");
        out.addProperty("shareUrl", HOST + "/15/m/share/" + q.get("category") + "/" + q.get("id") + ".html");
        return out.toString();
    }
}

/*
 * Stands in for the price-alert server (/15/warn/*), which can't be had. It keeps, per device
 * token, the alerts set from the app and the notices it has issued, starting from
 * data/warn/warn.json, and answers:
 *   save.php    (excode, excode_name, code, code_name, up, down, rate) stores or replaces the
 *               code's alert (with the instrument's decimal from the quote store); all three "0"
 *               removes it. Reply {key "0", value ""} (also code/msg).
 *   list.php    {title "0", alerts: [{excode, excode_name, code, code_name, decimal, up, down, rate}]}
 *   single.php  (excode, code) {status "0", data {up, down, rate}}, or status "1" when none is set
 *   notice.php  (id) the notices, newest first, 30 a page: id "0" for the first page, else the
 *               time of the oldest one shown; {title "0", notices: [{title, msg, time, alertType}]}
 *   remove.php  drops all the device's notices.
 * Every call carries device_token, time and key = md5(device_token + time); a wrong key is refused.
 * When the quote store moves a price past a stored alert (last above "up", below "down", or the
 * change percent reaching "rate"), it issues a notice for that device and clears that side.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class WarnStore {
    private static final String[] SIDES = {"up", "down", "rate"};
    private static final String[] WORDS = {"高于", "低于", "达到"};
    /** device token -> {alerts: [...], notices: [...]} */
    private final JSONObject devices;
    private QuoteStore quotes;

    public static WarnStore install(StubServer s, QuoteStore quotes) throws IOException {
        WarnStore store = new WarnStore(s.data("warn/warn.json"));
        s.route("/15/warn/save.php", store::save);
        s.route("/15/warn/list.php", store::list);
        s.route("/15/warn/single.php", store::single);
        s.route("/15/warn/notice.php", store::notice);
        s.route("/15/warn/remove.php", store::remove);
        store.quotes = quotes;
        quotes.onMove(store::priceMoved);
        return store;
    }

    WarnStore(String json) {
        try {
            devices = new JSONObject(json).getJSONObject("devices");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject device(Map<String, String> q) throws JSONException {
        String token = q.get("device_token");
        if (token == null || !QuoteStore.md5(token + q.get("time")).equals(q.get("key"))) {
            throw new IllegalArgumentException("key error");
        }
        if (!devices.has(token)) {
            devices.put(token, new JSONObject().put("alerts", new JSONArray()).put("notices", new JSONArray()));
        }
        return devices.getJSONObject(token);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("key", "0").put("value", "").put("code", "0").put("msg", "");
    }

    /** The device's alert for code, or null. */
    private static JSONObject alertOf(JSONObject device, String code) throws JSONException {
        JSONArray alerts = device.getJSONArray("alerts");
        for (int i = 0; i < alerts.length(); i++) {
            if (alerts.getJSONObject(i).getString("code").equals(code)) {
                return alerts.getJSONObject(i);
            }
        }
        return null;
    }

    synchronized String save(Map<String, String> q) throws IOException {
        try {
            JSONObject device = device(q);
            JSONArray alerts = device.getJSONArray("alerts");
            JSONObject old = alertOf(device, q.get("code"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < alerts.length(); i++) {
                if (alerts.getJSONObject(i) != old) {
                    kept.put(alerts.getJSONObject(i));
                }
            }
            if (!("0".equals(q.get("up")) && "0".equals(q.get("down")) && "0".equals(q.get("rate")))) {
                JSONObject alert = new JSONObject();
                for (String key : new String[] {"excode", "excode_name", "code", "code_name", "up", "down", "rate"}) {
                    alert.put(key, q.get(key));
                }
                JSONObject instrument = quotes.instruments.get(q.get("code"));
                alert.put("decimal", instrument == null ? "2" : instrument.getString("decimal"));
                kept.put(alert);
            }
            device.put("alerts", kept);
            return ok().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String list(Map<String, String> q) throws IOException {
        try {
            return new JSONObject().put("title", "0").put("alerts", device(q).getJSONArray("alerts")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String single(Map<String, String> q) throws IOException {
        try {
            JSONObject alert = alertOf(device(q), q.get("code"));
            if (alert == null) {
                return new JSONObject().put("status", "1").toString();
            }
            JSONObject data = new JSONObject().put("up", alert.getString("up"))
                    .put("down", alert.getString("down")).put("rate", alert.getString("rate"));
            return new JSONObject().put("status", "0").put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String notice(Map<String, String> q) throws IOException {
        try {
            JSONArray notices = device(q).getJSONArray("notices");
            String before = q.get("id");
            JSONArray page = new JSONArray();
            for (int i = 0; i < notices.length() && page.length() < 30; i++) {
                JSONObject notice = notices.getJSONObject(i);
                if ("0".equals(before) || notice.getString("time").compareTo(before) < 0) {
                    page.put(notice);
                }
            }
            return new JSONObject().put("title", "0").put("notices", page).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String remove(Map<String, String> q) throws IOException {
        try {
            device(q).put("notices", new JSONArray());
            return ok().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void priceMoved(JSONObject row) {
        try {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            double last = row.getDouble("last");
            double rate = row.getDouble("updownrate");
            Iterator<String> tokens = devices.keys();
            while (tokens.hasNext()) {
                JSONObject device = devices.getJSONObject(tokens.next());
                JSONObject alert = alertOf(device, row.getString("code"));
                if (alert == null) {
                    continue;
                }
                for (int side = 0; side < 3; side++) {
                    String value = alert.getString(SIDES[side]);
                    double threshold = Double.parseDouble(value);
                    boolean crossed = side == 0 ? last > threshold : side == 1 ? last < threshold
                            : Math.abs(rate) >= threshold;
                    if (threshold != 0 && crossed) {
                        JSONObject notice = new JSONObject()
                                .put("title", "[" + row.getString("name") + "],最新" + row.getString("last"))
                                .put("msg", WORDS[side] + "设置的" + value + (side == 2 ? "%" : "") + ",时间:" + now)
                                .put("time", now)
                                .put("alertType", String.valueOf(side));
                        JSONArray notices = device.getJSONArray("notices");
                        JSONArray updated = new JSONArray().put(notice);
                        for (int i = 0; i < notices.length(); i++) {
                            updated.put(notices.get(i));
                        }
                        device.put("notices", updated);
                        alert.put(SIDES[side], "0");
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

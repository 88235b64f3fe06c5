/*
 * Stands in for the quote servers (ApiConfig's hq and flag_yb hosts) and their UDP push.
 *
 * HTTP, from the instrument store loaded from data/quotes/instruments.json:
 *   /15/list.php?excode=EX&time&token&key         the instruments of exchange EX
 *   /15/custom.php?excode=custom&code=EX|CODE,... those codes, in the order asked (each row also
 *                                                  under the news price strip's names: lastClose,
 *                                                  upDown, upDownRate, exName, pStart ... pDraw)
 * Both reply with a JSON array of quote objects (keys: ex, code, name, decimal, last, open,
 * high, low, lastclose, updown, updownrate, time, p_start, p_middle, p_end, p_draw). The key
 * must be md5(excode + yyyy-MM-dd HH:mm:ss of time + token + the token's secret), as the app
 * signs it; otherwise the reply is an error (status 500, "key error").
 *
 * Chart data, keyed the same way over the code instead of excode:
 *   /15/kline.php?excode&code&type=day|week|5|15|30|60|120|240  bars, oldest first
 *   /15/timeline.php?excode&code   one point per minute of today's session so far
 *   /15/tick.php?excode&code       the latest trades, newest first (quote objects)
 * Bars and points are {time, open, high, low, close}; bar times are "yyyy-MM-dd HH:mm",
 * minute times "HH:mm". Each instrument's bars are made once, when first asked for, along a
 * fixed wave that ends at its current price, and then kept; the pushes below move the last bar
 * and add to the trades.
 *
 * UDP on a loopback port (system properties udp.quote.host / udp.quote.port point the app at
 * it): a client sends "SUB TOKEN|TOKEN..." (exchange codes or instrument codes), then "ACK"
 * now and then. The store answers the SUB at once, and every two seconds, with one packet per
 * matching instrument: the quote object above without name and p_*, well under 1000 bytes.
 * Each send moves the price one step along a fixed wave around 0.4% over the last close.
 * sendAll sends a packet to every subscriber (ToolsStore's flash news).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteStore {
    private static final int[] WAVE = {1, 2, 1, 0, -1, -2, -1, 0};
    private static final Map<String, String> SECRETS = new LinkedHashMap<>();
    private static DatagramSocket lastSocket;

    static {
        SECRETS.put("YOUR_HQ_TOKEN", "YOUR_HQ_KEY");
        SECRETS.put("YOUR_HQ_KEY", "YOUR_HQ_KEY");
        SECRETS.put("YOUR_YB_TOKEN", "YOUR_YB_KEY");
        SECRETS.put("YOUR_YB_KEY", "YOUR_YB_KEY");
    }

    /** code -> quote object */
    final Map<String, JSONObject> instruments = new LinkedHashMap<>();
    private final Map<SocketAddress, List<String>> subscribers = new LinkedHashMap<>();
    private final Map<String, Integer> steps = new LinkedHashMap<>();
    /** code + "|" + type -> bars */
    private final Map<String, JSONArray> bars = new LinkedHashMap<>();
    /** code -> trades, newest first */
    private final Map<String, List<JSONObject>> trades = new LinkedHashMap<>();
    private DatagramSocket udp;
    private final List<java.util.function.Consumer<JSONObject>> moveListeners = new java.util.ArrayList<>();

    public static QuoteStore install(StubServer s) throws IOException {
        QuoteStore store = new QuoteStore(s.data("quotes/instruments.json"));
        s.route("/15/list.php", store::list);
        s.route("/15/custom.php", store::custom);
        s.route("/15/kline.php", store::kline);
        s.route("/15/timeline.php", store::timeline);
        s.route("/15/tick.php", store::tick);
        store.startUdp();
        return store;
    }

    QuoteStore(String json) {
        try {
            JSONArray rows = new JSONArray(json);
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                row.put("time", now);
                instruments.put(row.getString("code"), row);
                updateChange(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String list(Map<String, String> q) throws IOException {
        check(q);
        JSONArray out = new JSONArray();
        for (JSONObject row : instruments.values()) {
            if (opt(row, "ex").equals(q.get("excode"))) {
                out.put(row);
            }
        }
        return out.toString();
    }

    synchronized String custom(Map<String, String> q) throws IOException {
        check(q);
        JSONArray out = new JSONArray();
        for (String pair : q.get("code").split(",")) {
            JSONObject row = instruments.get(pair.substring(pair.indexOf('|') + 1));
            if (row != null) {
                out.put(withNewsKeys(row));
            }
        }
        return out.toString();
    }

    synchronized String kline(Map<String, String> q) throws IOException {
        JSONObject row = chartRow(q);
        String type = q.get("type");
        String key = opt(row, "code") + "|" + type;
        if (!bars.containsKey(key)) {
            long minutes = "day".equals(type) ? 1440 : "week".equals(type) ? 7 * 1440 : Long.parseLong(type);
            bars.put(key, series(row, 120, minutes * 60, "yyyy-MM-dd HH:mm"));
        }
        return bars.get(key).toString();
    }

    synchronized String timeline(Map<String, String> q) throws IOException {
        JSONObject row = chartRow(q);
        String start = opt(row, "p_start");
        java.util.Calendar now = java.util.Calendar.getInstance();
        int sinceStart = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE)
                - Integer.parseInt(start.substring(0, 2)) * 60 - Integer.parseInt(start.substring(2));
        int count = Math.min((sinceStart + 1440) % 1440 + 1, Integer.parseInt(opt(row, "p_draw")));
        return series(row, count, 60, "HH:mm").toString();
    }

    synchronized String tick(Map<String, String> q) throws IOException {
        JSONObject row = chartRow(q);
        String code = opt(row, "code");
        return new JSONArray(trades(row)).toString();
    }

    /** The instrument's trades; the first use starts them from the last ten minutes' closes. */
    private List<JSONObject> trades(JSONObject row) {
        String code = opt(row, "code");
        if (!trades.containsKey(code)) {
            List<JSONObject> list = new java.util.ArrayList<>();
            JSONArray minutes = series(row, 10, 60, "HH:mm");
            long now = System.currentTimeMillis() / 1000;
            try {
                for (int i = 0; i < 10; i++) {
                    JSONObject trade = new JSONObject();
                    trade.put("code", code);
                    trade.put("last", minutes.getJSONObject(9 - i).getString("close"));
                    trade.put("time", String.valueOf(now - i * 60));
                    list.add(trade);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            trades.put(code, list);
        }
        return trades.get(code);
    }

    private JSONObject chartRow(Map<String, String> q) {
        check(q, q.get("code"));
        JSONObject row = instruments.get(q.get("code"));
        if (row == null) {
            throw new IllegalArgumentException("no such code");
        }
        return row;
    }

    /**
     * count points spaced seconds apart up to now; closes follow a fixed wave around the last
     * close and the last one is the current price.
     */
    private JSONArray series(JSONObject row, int count, long seconds, String pattern) {
        try {
            int scale = Integer.parseInt(row.getString("decimal"));
            double base = row.getDouble("lastclose");
            double last = row.getDouble("last");
            long now = System.currentTimeMillis() / 1000 / seconds * seconds;
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            JSONArray out = new JSONArray();
            double prev = base;
            for (int i = 0; i < count; i++) {
                double close = i == count - 1 ? last
                        : base * (1 + 0.02 * Math.sin(i / 7.0) + 0.01 * Math.sin(i / 2.3));
                double open = prev;
                JSONObject p = new JSONObject();
                p.put("time", format.format(new Date((now - (count - 1 - i) * seconds) * 1000)));
                p.put("open", fmt(open, scale));
                p.put("high", fmt(Math.max(open, close) * 1.002, scale));
                p.put("low", fmt(Math.min(open, close) * 0.998, scale));
                p.put("close", fmt(close, scale));
                out.put(p);
                prev = close;
            }
            return out;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The news price strip reads the same row under camel-case names. */
    private static JSONObject withNewsKeys(JSONObject row) {
        try {
            JSONObject out = new JSONObject(row.toString());
            String[][] names = {{"lastclose", "lastClose"}, {"updown", "upDown"}, {"updownrate", "upDownRate"},
                    {"ex", "exName"}, {"p_start", "pStart"}, {"p_middle", "pMiddle"}, {"p_end", "pEnd"}, {"p_draw", "pDraw"}};
            for (String[] name : names) {
                out.put(name[1], row.opt(name[0]));
            }
            return out;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void check(Map<String, String> q) {
        check(q, q.get("excode"));
    }

    private void check(Map<String, String> q, String signed) {
        String secret = SECRETS.get(q.get("token"));
        String time = q.get("time");
        if (secret == null || time == null) {
            throw new IllegalArgumentException("token error");
        }
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000));
        if (!md5(signed + when + q.get("token") + secret).equals(q.get("key"))) {
            throw new IllegalArgumentException("key error");
        }
    }

    /** Tells the listener each quote row (ex, code, name, last, updownrate, time...) after it moves. */
    public synchronized void onMove(java.util.function.Consumer<JSONObject> listener) {
        moveListeners.add(listener);
    }

    /** Sends packet to every subscriber, whatever it subscribed to (a flash news push); false when there is none. */
    public synchronized boolean sendAll(JSONObject packet) throws IOException {
        for (SocketAddress to : subscribers.keySet()) {
            send(packet, to);
        }
        return !subscribers.isEmpty();
    }

    /** Moves every subscribed instrument one step and sends it to its subscribers. */
    public synchronized void tick() throws IOException {
        for (Map.Entry<SocketAddress, List<String>> sub : subscribers.entrySet()) {
            for (JSONObject row : instruments.values()) {
                if (sub.getValue().contains(opt(row, "ex")) || sub.getValue().contains(opt(row, "code"))) {
                    send(move(row), sub.getKey());
                }
            }
        }
    }

    private JSONObject move(JSONObject row) {
        try {
            String code = row.getString("code");
            int step = steps.containsKey(code) ? steps.get(code) + 1 : 0;
            steps.put(code, step);
            int scale = Integer.parseInt(row.getString("decimal"));
            double lastClose = row.getDouble("lastclose");
            double last = lastClose * (1.004 + 0.001 * WAVE[step % WAVE.length]);
            row.put("last", fmt(last, scale));
            row.put("high", fmt(Math.max(row.getDouble("high"), last), scale));
            row.put("low", fmt(Math.min(row.getDouble("low"), last), scale));
            long now = System.currentTimeMillis() / 1000;
            row.put("time", String.valueOf(Math.max(now, row.getLong("time") + 1)));
            updateChange(row);
            for (Map.Entry<String, JSONArray> entry : bars.entrySet()) {
                if (entry.getKey().startsWith(code + "|")) {
                    JSONObject bar = entry.getValue().getJSONObject(entry.getValue().length() - 1);
                    bar.put("close", row.getString("last"));
                    bar.put("high", fmt(Math.max(bar.getDouble("high"), last), scale));
                    bar.put("low", fmt(Math.min(bar.getDouble("low"), last), scale));
                }
            }
            JSONObject packet = new JSONObject(row.toString());
            packet.remove("name");
            packet.remove("p_start");
            packet.remove("p_middle");
            packet.remove("p_end");
            packet.remove("p_draw");
            List<JSONObject> list = trades(row);
            list.add(0, packet);
            if (list.size() > 50) {
                list.remove(50);
            }
            for (java.util.function.Consumer<JSONObject> listener : moveListeners) {
                listener.accept(row);
            }
            return packet;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(JSONObject packet, SocketAddress to) throws IOException {
        byte[] data = packet.toString().getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(data, data.length, to));
    }

    private void startUdp() throws IOException {
        if (lastSocket != null) {
            lastSocket.close();
        }
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        lastSocket = udp;
        System.setProperty("udp.quote.host", "127.0.0.1");
        System.setProperty("udp.quote.port", String.valueOf(udp.getLocalPort()));
        Thread receiver = new Thread(() -> {
            byte[] buf = new byte[1000];
            while (!udp.isClosed()) {
                try {
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    udp.receive(in);
                    String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                    if (text.startsWith("SUB ")) {
                        synchronized (this) {
                            subscribers.put(in.getSocketAddress(), Arrays.asList(text.substring(4).split("\\|")));
                        }
                        tick();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }, "QuoteStore-udp");
        receiver.setDaemon(true);
        receiver.start();
        Thread ticker = new Thread(() -> {
            while (!udp.isClosed()) {
                try {
                    Thread.sleep(2000);
                    tick();
                } catch (Exception e) {
                    // closed
                }
            }
        }, "QuoteStore-tick");
        ticker.setDaemon(true);
        ticker.start();
    }

    private static void updateChange(JSONObject row) {
        try {
            int scale = Integer.parseInt(row.getString("decimal"));
            double lastClose = row.getDouble("lastclose");
            double change = row.getDouble("last") - lastClose;
            row.put("updown", fmt(change, scale));
            row.put("updownrate", fmt(lastClose > 0 ? change / lastClose * 100 : 0, 2));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String opt(JSONObject row, String key) {
        return row.optString(key, "");
    }

    static String fmt(double value, int scale) {
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stands in for the tools, analyst and flash news calls of the app's data servers
 * (http://htmdata.example, http://data.example): /15/w/forex.php (RMB rates, a bare array),
 * /15/w/gold_brand.php (gold shop brands, XML), /15/financialplanner/expert_online.php,
 * expert_allanswer.php and expert_answer.php (analyst Q&A), /15/w/live.php (flash news, paged by
 * nid) and /15/capture/stock_news_flash.php (stock news flash, paged by id). State: the lists in
 * stubs/data/tools, newest first.
 *
 * Installed with the quote store, it also pushes flash news over the quote store's UDP push: once a
 * client has subscribed there, publish() makes the next of the upcoming items (tools/live_next.json,
 * taken in turn) the newest flash item, with the next nid and this minute's time, and sends it to
 * every subscriber as the same JSON object live.php lists (nid, newstitle, newstime, level). It
 * publishes one a minute by itself.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ToolsStore {
    static final int PAGE = 20;
    static final int QA_PAGE = 10;
    static final long PUBLISH_MS = 60 * 1000;

    private final JSONArray rates;
    private final JSONArray brands;
    private final JSONArray analysts;
    private final JSONArray answers;
    private JSONArray live;
    private JSONArray upcoming;
    private int published;
    private QuoteStore quotes;
    private final JSONArray stockFlash;

    private ToolsStore(StubServer s) throws IOException, JSONException {
        rates = new JSONArray(s.data("tools/forex.json"));
        brands = new JSONArray(s.data("tools/gold_brands.json"));
        analysts = new JSONArray(s.data("tools/analysts.json"));
        answers = new JSONArray(s.data("tools/answers.json"));
        live = new JSONArray(s.data("tools/live.json"));
        stockFlash = new JSONArray(s.data("tools/stock_flash.json"));
    }

    public static ToolsStore install(StubServer s) throws IOException {
        final ToolsStore store;
        try {
            store = new ToolsStore(s);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        s.route("/15/w/forex.php", q -> store.rates.toString());
        s.route("/15/w/gold_brand.php", q -> store.brandsXml());
        s.route("/15/financialplanner/expert_online.php", q -> json(() -> reply(store.analysts)));
        s.route("/15/financialplanner/expert_allanswer.php", q -> json(() -> store.answers(null, q)));
        s.route("/15/financialplanner/expert_answer.php", q -> json(() -> store.answers(q.get("expertid"), q)));
        s.route("/15/w/live.php", q -> json(() -> store.older("nid", q.get("nid")).toString()));
        s.route("/15/capture/stock_news_flash.php", q -> json(() ->
                reply(store.older(store.stockFlash, "id", "1".equals(q.get("more")) ? q.get("id") : "0"))));
        return store;
    }

    /** As install(s), and pushes flash news through the quote store's UDP side (see above). */
    public static ToolsStore install(StubServer s, QuoteStore quotes) throws IOException {
        final ToolsStore store = install(s);
        store.quotes = quotes;
        try {
            store.upcoming = new JSONArray(s.data("tools/live_next.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Thread publisher = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(PUBLISH_MS);
                    store.publish();
                }
            } catch (Exception e) {
                // the quote store's socket is closed
            }
        }, "ToolsStore-live");
        publisher.setDaemon(true);
        publisher.start();
        return store;
    }

    /** Publishes and pushes the next upcoming flash item; false (nothing published) while no client has subscribed. */
    public synchronized boolean publish() throws IOException {
        try {
            JSONObject item = new JSONObject(upcoming.getJSONObject(published % upcoming.length()).toString())
                    .put("nid", String.valueOf(live.getJSONObject(0).getLong("nid") + 1))
                    .put("newstime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            if (!quotes.sendAll(item)) {
                return false;
            }
            published++;
            JSONArray newer = new JSONArray().put(item);
            for (int i = 0; i < live.length(); i++) {
                newer.put(live.get(i));
            }
            live = newer;
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONArray older(String key, String cursor) throws JSONException {
        return older(live, key, cursor);
    }

    private String brandsXml() {
        StringBuilder xml = new StringBuilder("<item>");
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            xml.append("<brand><id>").append(brand.optString("id")).append("</id><name>")
                    .append(brand.optString("name")).append("</name></brand>");
        }
        return xml.append("</item>").toString();
    }

    /** One page of answers, of every analyst or of one, each with the analyst's name. */
    private String answers(String expertId, Map<String, String> q) throws JSONException {
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        JSONArray matching = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            if (expertId == null || expertId.equals(answer.getString("expertid"))) {
                matching.put(new JSONObject(answer.toString()).put("name", analystName(answer.getString("expertid"))));
            }
        }
        JSONArray pageItems = new JSONArray();
        for (int i = (page - 1) * QA_PAGE; i < Math.min(page * QA_PAGE, matching.length()); i++) {
            pageItems.put(matching.get(i));
        }
        return reply(pageItems);
    }

    private String analystName(String id) throws JSONException {
        for (int i = 0; i < analysts.length(); i++) {
            if (analysts.getJSONObject(i).getString("id").equals(id)) {
                return analysts.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** Up to PAGE items older than cursor (numeric key); cursor "0" or none: the newest. */
    private JSONArray older(JSONArray items, String key, String cursor) throws JSONException {
        long before = cursor == null || "0".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.length() && page.length() < PAGE; i++) {
            if (items.getJSONObject(i).getLong(key) < before) {
                page.put(items.get(i));
            }
        }
        return page;
    }

    private static String reply(JSONArray data) throws JSONException {
        return new JSONObject().put("code", "0").put("data", data).toString();
    }

    private interface JsonReply {
        String get() throws JSONException;
    }

    private static String json(JsonReply reply) {
        try {
            return reply.get();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Stands in for the news server: the channel lists (oem/otcbeta news.php) and article pages (detail.php)
 * from stubs/data/news/news.json; the instrument news and notices (exchange/news.php) and the exchange
 * notices (content/wen/news.php) from news/exchange.json; the magazines (content/paper list.php, news.php,
 * detail.php for an article's page, me.php, and rss.php, which records a subscription or unsubscription
 * in a magazine's subscriber count) from news/papers.json. Each list is newest first and paged by nid, 30 a page.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsStore {
    static final int PAGE = 30;

    final List<JSONObject> articles = new ArrayList<>();
    final List<JSONObject> exchangeNews = new ArrayList<>();
    final List<JSONObject> wenNews = new ArrayList<>();
    final List<JSONObject> papers = new ArrayList<>();
    final List<JSONObject> paperArticles = new ArrayList<>();

    NewsStore(StubServer server) throws IOException {
        try {
            load(new JSONObject(server.data("news/news.json")).getJSONArray("news"), articles);
            JSONObject exchange = new JSONObject(server.data("news/exchange.json"));
            load(exchange.getJSONArray("news"), exchangeNews);
            load(exchange.getJSONArray("wen"), wenNews);
            JSONObject paper = new JSONObject(server.data("news/papers.json"));
            load(paper.getJSONArray("papers"), papers);
            load(paper.getJSONArray("articles"), paperArticles);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void load(JSONArray all, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            into.add(all.getJSONObject(i));
        }
    }

    public static NewsStore install(StubServer server) throws IOException {
        final NewsStore store = new NewsStore(server);
        server.route("/15/oem/news.php", q -> store.list(q.get("oid"), q.get("nc"), q.get("nid")));
        server.route("/15/otcbeta/news.php", q -> store.list(q.get("oid"), q.get("nc"), q.get("nid")));
        server.route("/15/oem/detail.php", q -> store.page(store.articles, q.get("nid")));
        server.route("/15/otcbeta/detail.php", q -> store.page(store.articles, q.get("nid")));
        server.route("/15/content/paper/detail.php", q -> store.page(store.paperArticles, q.get("nid")));
        server.route("/15/exchange/news.php", q -> store.reply("news",
                page(store.exchangeNews, q.get("nid"), PAGE, "excode", q.get("excode"), "code", q.get("code"), "nc", q.get("nc"))));
        server.route("/15/content/wen/news.php", q -> store.reply("news",
                page(store.wenNews, q.get("last"), PAGE, "oid", q.get("oid"), "cid", q.get("cid"))));
        server.route("/15/content/paper/list.php", q -> store.reply("list", new JSONArray(store.papers)));
        server.route("/15/content/paper/news.php", q -> store.reply("news",
                store.paperNews(q.get("oid"), q.get("pid"), q.get("nid"), PAGE)));
        server.route("/15/content/paper/me.php", q -> store.subscribed(q.get("rss")));
        server.route("/15/content/paper/rss.php", q -> store.record(q.get("pid"), q.get("type")));
        return store;
    }

    /** Articles of one channel, newest first, after the one whose nid is given ("0": from the top). */
    String list(String oid, String nc, String nid) {
        return reply("news", page(articles, nid, PAGE, "oid", oid, "nc", nc));
    }

    /**
     * Up to size items whose fields match (name, value, name, value...), in file order (newest first),
     * after the one whose nid is given ("0" or none: from the top).
     */
    static JSONArray page(List<JSONObject> items, String nid, int size, String... match) {
        try {
            JSONArray page = new JSONArray();
            boolean started = "0".equals(nid) || nid == null;
            for (JSONObject a : items) {
                boolean same = true;
                for (int i = 0; i < match.length; i += 2) {
                    same &= a.getString(match[i]).equals(match[i + 1]);
                }
                if (!same) {
                    continue;
                }
                if (!started) {
                    started = a.getString("nid").equals(nid);
                } else if (page.length() < size) {
                    page.put(a);
                }
            }
            return page;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    String reply(String name, JSONArray items) {
        try {
            return new JSONObject().put("code", "0").put("msg", "")
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put(name, items).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A magazine's articles, under both key sets the two app copies read (nid/publish/picture, id/content/summary). */
    JSONArray paperNews(String oid, String pid, String nid, int size) {
        try {
            JSONArray page = page(paperArticles, nid, size, "oid", oid, "pid", pid);
            for (int i = 0; i < page.length(); i++) {
                JSONObject a = page.getJSONObject(i);
                page.put(i, new JSONObject(a.toString()).put("id", a.getString("nid"))
                        .put("content", a.getString("publish")).put("summary", a.getString("picture")));
            }
            return page;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The subscribed magazines ("oid|pid,oid|pid"), in that order, each with its three latest articles. */
    String subscribed(String rss) {
        try {
            JSONArray list = new JSONArray();
            for (String entry : rss.split(",")) {
                JSONObject paper = paper(entry.substring(entry.indexOf('|') + 1));
                if (paper != null && entry.equals(paper.getString("oid") + "|" + paper.getString("pid"))) {
                    list.put(new JSONObject(paper.toString()).put("news", paperNews(paper.getString("oid"), paper.getString("pid"), "0", 3)));
                }
            }
            return reply("rss", list);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Type 1 records a subscription, type 2 an unsubscription, in the magazine's subscriber count (rss). */
    String record(String pid, String type) {
        JSONObject paper = paper(pid);
        if (paper == null || !("1".equals(type) || "2".equals(type))) {
            throw new IllegalArgumentException("no magazine " + pid + " or type " + type);
        }
        try {
            int count = Integer.parseInt(paper.getString("rss")) + ("1".equals(type) ? 1 : -1);
            paper.put("rss", String.valueOf(count));
            return new JSONObject().put("code", "0").put("msg", "").put("key", "0").put("value", "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject paper(String pid) {
        for (JSONObject p : papers) {
            if (pid != null && pid.equals(p.optString("pid"))) {
                return p;
            }
        }
        return null;
    }

    /** The page a WebView shows of an article of the given list; an unknown nid answers "not found". */
    String page(List<JSONObject> from, String nid) {
        try {
            for (JSONObject a : from) {
                if (a.getString("nid").equals(nid)) {
                    return "<html><body><h1>" + a.getString("title") + "</h1><p>" + a.getString("publish")
                            + "</p></body></html>";
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("not found: " + nid);
    }
}

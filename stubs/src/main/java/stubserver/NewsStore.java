/*
 * Stands in for the news server (news.php lists and the detail.php article pages): the articles
 * come from stubs/data/news/news.json, each list is newest first and paged by nid, 30 a page.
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

    NewsStore(StubServer server) throws IOException {
        try {
            JSONArray all = new JSONObject(server.data("news/news.json")).getJSONArray("news");
            for (int i = 0; i < all.length(); i++) {
                articles.add(all.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static NewsStore install(StubServer server) throws IOException {
        final NewsStore store = new NewsStore(server);
        server.route("/15/oem/news.php", q -> store.list(q.get("oid"), q.get("nc"), q.get("nid")));
        server.route("/15/otcbeta/news.php", q -> store.list(q.get("oid"), q.get("nc"), q.get("nid")));
        server.route("/15/oem/detail.php", q -> store.page(q.get("nid")));
        server.route("/15/otcbeta/detail.php", q -> store.page(q.get("nid")));
        return store;
    }

    /** Articles of one channel, newest first, after the one whose nid is given ("0": from the top). */
    String list(String oid, String nc, String nid) {
        try {
            JSONArray page = new JSONArray();
            boolean started = "0".equals(nid) || nid == null;
            for (JSONObject a : articles) {
                if (!a.getString("oid").equals(oid) || !a.getString("nc").equals(nc)) {
                    continue;
                }
                if (!started) {
                    started = a.getString("nid").equals(nid);
                } else if (page.length() < PAGE) {
                    page.put(a);
                }
            }
            return new JSONObject().put("code", "0").put("msg", "")
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("news", page).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The article page a WebView shows; an unknown nid answers "not found". */
    String page(String nid) {
        try {
            for (JSONObject a : articles) {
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

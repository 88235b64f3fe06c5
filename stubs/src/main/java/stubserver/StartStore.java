/*
 * Stands in for the servers the app talks to when it starts: the advert list (app_advert.php, the
 * "app_finance" slots per platform, from stubs/data/start/adverts.json) and each advert's image
 * (a solid PNG of the slot's colour and size), the server clock (unixtime.php: this machine's time
 * plus the stored offset), the update check (/15/app/check.php against the stored version in
 * version.json) and the home feed rows and trade slot (home.json).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class StartStore {
    final JSONObject adverts;
    final JSONObject home;
    /** The newest version this server offers; set to another to change what check.php answers. */
    public JSONObject version;

    StartStore(StubServer server) throws IOException {
        try {
            adverts = new JSONObject(server.data("start/adverts.json"));
            home = new JSONObject(server.data("start/home.json"));
            version = new JSONObject(server.data("start/version.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static StartStore install(StubServer server) throws IOException {
        final StartStore store = new StartStore(server);
        server.route("/advert/app_advert.php", q -> store.adverts(q.get("platform")));
        server.routeBytes("/advert/image.php", q -> store.image(q.get("key")));
        server.route("/unixtime.php", q -> store.unixtime());
        server.route("/15/app/check.php", q -> store.check(q.get("version")));
        server.route("/15/app/home_news.php", q -> store.news());
        server.route("/15/app/home_trade.php", q -> store.trade());
        return store;
    }

    /** The advert slots stored for the platform asked for; an unknown platform gets none. */
    String adverts(String platform) {
        try {
            JSONArray list = adverts.optJSONArray(String.valueOf(platform));
            return new JSONObject().put("app_finance", list == null ? new JSONArray() : list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of the slot's colour and size, one char per byte; an unknown key answers "not found". */
    String image(String key) throws IOException {
        JSONArray list = adverts.optJSONArray("android");
        for (int i = 0; i < list.length(); i++) {
            JSONObject ad = list.optJSONObject(i);
            if (ad.optString("key").equals(key) && ad.has("color")) {
                BufferedImage img = new BufferedImage(ad.optInt("width"), ad.optInt("height"), BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(Color.decode(ad.optString("color")));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }
        throw new IllegalArgumentException("not found: " + key);
    }

    /** Unix seconds of the server clock: this machine's clock plus the stored offset. */
    String unixtime() {
        return String.valueOf(System.currentTimeMillis() / 1000 + adverts.optInt("unixtime_offset"));
    }

    /**
     * The stored version when it is newer than the version sent; otherwise the sent version itself
     * with type 0 and no link, i.e. nothing to update.
     */
    String check(String sent) {
        try {
            int current = Integer.parseInt(sent);
            if (version.getInt("versionCode") > current) {
                return version.toString();
            }
            return new JSONObject().put("versionCode", current).put("type", 0).put("url", "").put("description", "").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home rows, dated against this server's time. */
    String news() {
        try {
            return new JSONObject().put("code", "0").put("updateTime", unixtime()).put("items", home.getJSONArray("items")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    String trade() {
        try {
            return new JSONObject().put("code", "0").put("tradeInfo", home.getJSONObject("tradeInfo")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

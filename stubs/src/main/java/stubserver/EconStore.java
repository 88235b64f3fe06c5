/*
 * Stands in for the economic data calls of the app's data server (http://htmdata.example/15/w/...):
 * the financial calendar by day, central-bank rate decisions, US data and the per-country indicators.
 * Its state is loaded from stubs/data/econ/*.json; replies are built from that state and the request.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class EconStore {
    private static final String[] INDICATORS = {"gdp", "cpi", "ppi", "unemployment", "industry", "retail", "trade"};

    /** date (yyyy-MM-dd) -> that day's calendar items */
    private final JSONObject calendar;
    private final JSONArray banks;
    private final JSONArray usa;
    /** per country: name and, per indicator, {time, value} */
    private final JSONArray countries;

    private EconStore(StubServer s) throws IOException {
        try {
            calendar = new JSONObject(s.data("econ/calendar.json"));
            banks = new JSONArray(s.data("econ/worldbank.json"));
            usa = new JSONArray(s.data("econ/usadata.json"));
            countries = new JSONArray(s.data("econ/countrydata.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void install(StubServer s) throws IOException {
        EconStore store = new EconStore(s);
        s.route("/15/w/calendar.php", store::calendar);
        s.route("/15/w/worldbank.php", q -> store.published(store.banks, q));
        s.route("/15/w/usadata.php", q -> store.published(store.usa, q));
        s.route("/15/w/countrydata.php", q -> store.countries());
    }

    /** The items of the requested day; a day without items gives an empty list. */
    private String calendar(Map<String, String> query) {
        JSONArray items = calendar.optJSONArray(query.get("date"));
        return reply(items == null ? new JSONArray() : items);
    }

    /** The items already published at the request's time (seconds). */
    private String published(JSONArray items, Map<String, String> query) {
        long now = Long.parseLong(query.get("time")) * 1000L;
        JSONArray out = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (format.parse(item.getString("publishTime")).getTime() <= now) {
                    out.put(item);
                }
            }
        } catch (JSONException | ParseException e) {
            throw new IllegalStateException(e);
        }
        return reply(out);
    }

    /** One record per country with each indicator's time and value as <indicator>Time/<indicator>Value. */
    private String countries() {
        JSONArray out = new JSONArray();
        try {
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                JSONObject row = new JSONObject().put("name", country.getString("name"));
                for (String indicator : INDICATORS) {
                    JSONObject value = country.getJSONObject(indicator);
                    row.put(indicator + "Time", value.getString("time"));
                    row.put(indicator + "Value", value.getString("value"));
                }
                out.put(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply(out);
    }

    private static String reply(JSONArray data) {
        try {
            return new JSONObject().put("code", "0").put("msg", "").put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

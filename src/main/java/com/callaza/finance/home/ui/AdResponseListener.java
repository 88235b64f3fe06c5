/*
 * Handles the advert response that fetchAdvert requests: it parses the JSON text, walks its
 * app_finance array and stores banner and tab-bar entries in the activity's Banner_img prefs.
 * MainHandler and the home_banner click read those entries back.
 */
package com.callaza.finance.home.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.a.a.u;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdResponseListener implements u<String> {

    final Tab_Home2015A activity;

    AdResponseListener(Tab_Home2015A activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s) {
        // Null or empty text is ignored, so earlier stored values remain.
        if (s == null || s.equals("")) {
        } else {
            try {
                JSONObject jsonObject = new JSONObject(s);
                Log.e("HomeDebug", "jsonObject:" + jsonObject);

                JSONArray bannersArray = jsonObject.getJSONArray("app_finance");

                SharedPreferences.Editor editor = activity.prefs.edit();
                // Only ADVERT_BANNER and ADVERT_TABBAR entries are stored and other keys are
                // skipped. A later entry with the same key overwrites an earlier one.
                for (int i = 0; i < bannersArray.length(); i++) {
                    JSONObject subObject = bannersArray.getJSONObject(i);
                    if (subObject.getString("key").equals("ADVERT_BANNER")) {
                        editor.putString("banner_image_url",
                                subObject.getString("picture"));
                        editor.putString("banner_url",
                                subObject.getString("url"));
                        editor.putString("banner_title",
                                subObject.getString("title"));
                    } else if (subObject.getString("key").equals("ADVERT_TABBAR")) {
                        editor.putString("tabbar_url",
                                subObject.getString("url"));
                        editor.putString("tabbar_title",
                                subObject.getString("title"));
                    }
                }
                // Committed once after the loop. A JSONException from a missing field jumps past
                // this line, so none of that response's values are saved.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Stores the advert configuration returned by the server in the activity's banner preferences,
 * then asks the UI to refresh the second tab's title. The app_finance array is scanned for entries
 * keyed ADVERT_BANNER and ADVERT_TABBAR. Their fields go into one editor, which is committed
 * before message 11 is posted to the activity's handler, and the handler reads tabbar_title back.
 */
package com.pelviren.finance.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdConfigResponseListener implements Response.Listener<String> {
    final HomeActivity homeActivity;

    AdConfigResponseListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body still posts message 11, so the tab shows the stored or default
        // title. Malformed JSON posts nothing.
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("ZXK", "jsonObject:" + jsonObject);
                JSONArray jsonArray = jsonObject.getJSONArray("app_finance");
                SharedPreferences.Editor editor = homeActivity.bannerPrefs.edit();

                // When several entries share a key, the later one wins, because each putString
                // overwrites the earlier value in the same editor.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bannerObj = jsonArray.getJSONObject(i);
                    if (bannerObj.getString("key").equals("ADVERT_BANNER")) {
                        editor.putString("banner_image_url", bannerObj.getString("image_url"));
                        editor.putString("banner_url", bannerObj.getString("url"));
                        editor.putString("banner_title", bannerObj.getString("title"));
                    } else if (bannerObj.getString("key").equals("ADVERT_TABBAR")) {
                        editor.putString("tabbar_url", bannerObj.getString("url"));
                        editor.putString("tabbar_title", bannerObj.getString("title"));
                    }
                }

                editor.commit();
                homeActivity.handler.sendEmptyMessage(11);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        } else {
            homeActivity.handler.sendEmptyMessage(11);
        }
    }

}

/*
 * Turns server replies into models. News and trade replies go straight through Gson into
 * NewsResult, while the advert list is walked by hand into AdInfo objects.
 */
package com.pelviren.finance.util2;

import android.content.Context;

import com.callaza.finance.launch.model.AdInfo;
import com.google.gson.Gson;
import com.pelviren.finance.home.model.NewsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析首页新闻、交易配置和广告列表
 */
public class NewsLoader {

	/**
	 * An empty reply (a failed request) gives null, so the home screen keeps its previous rows.
	 */
	public NewsResult parseNews(Context context, String result) {
		return new Gson().fromJson(result, NewsResult.class);
	}

	public NewsResult parseTrade(String result) {
		// Same mapping as parseNews, so trade rows must use NewsResult's field names.
		return new Gson().fromJson(result, NewsResult.class);
	}

	/**
	 * The app_advert.php list: root "app_finance", one entry per advert slot.
	 */
	public List<AdInfo> parse(String result) throws JSONException {
		List<AdInfo> list = new ArrayList<AdInfo>();
		// Throws JSONException if the reply is not an object or lacks the app_finance array.
		JSONArray array = new JSONObject(result).getJSONArray("app_finance");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			AdInfo info = new AdInfo();
			// key is mandatory, and a missing one aborts the whole list with JSONException. The
			// optString fields below default to an empty string instead.
			info.setKey(obj.getString("key"));
			info.setTitle(obj.optString("title"));
			info.setUrl(obj.optString("url"));
			info.setType(obj.optString("type"));
			info.setImageUrl(obj.optString("image_url"));
			info.setTime(obj.optString("time"));
			info.setIdentify(obj.optString("identify"));
			info.setStartAdV(obj.optString("start_ad_v"));
			list.add(info);
		}
		return list;
	}
}

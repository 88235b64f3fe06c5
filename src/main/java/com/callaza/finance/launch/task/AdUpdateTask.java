/*
 * Background refresh of the launch advert cache. onPreExecute opens the preferences editor and
 * helpers on the calling thread. fetchAndStore then requests the advert list with a version, time
 * and derived key, rewrites the ad preferences file with one set of fields per advert plus the
 * server time offset, and commits once at the end. An exception anywhere before that commit is
 * caught, so the old cache stays.
 */
package com.callaza.finance.launch.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.NewsLoader;
import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.launch.model.AdInfo;

import java.util.List;

public class AdUpdateTask extends AsyncTask<Void, Void, Void> {

	final AdUpdater owner;
	private SharedPreferences.Editor editor;
	private NewsLoader parser;
	private HttpUtils fetcher;

	public AdUpdateTask(AdUpdater ad_updater) {
		this.owner = ad_updater;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Same file and mode that LogoA, StartAdvertA and LogoAdImageTask read, so entries written
		// here are visible to them.
		editor = owner.context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS).edit();
		parser = new NewsLoader();
		fetcher = new HttpUtils();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchAndStore(params);
	}

	protected Void fetchAndStore(Void ... params){
		try {
			Log.e("AdUpdate", "1");
			String version = "101";
			try {
				// Dots are removed, so versionName 3.0.4 gives 304; if the lookup fails, the
				// default 101 stays.
				version = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName.replace(".","");
			} catch (Exception e) {

			}
			Log.e("AdUpdate", "2");
			String time = StringUtils.getTime(owner.context);
			// StringUtils.createKey builds the key from the same platform, version and time values
			// that go into the query.
			String key=StringUtils.createKey("android" + version + time);
			String url = "http://data.vendor.example/advert/app_advert.php?s=YOUR_ADVERT_SECRET&platform=android&version="+version+"&time="+time+"&key="+key;
			// log only the endpoint, the query carries the secret
			Log.e("AdUpdate", "url:" + url.substring(0, url.indexOf('?')));
			List<AdInfo> list = parser.parse(fetcher.httpGet(url));
			String systemTime = fetcher.httpGet("http://market.vendor.example/unixtime.php");
			// An empty list commits nothing, so the previous cache stays; clear() also drops the
			// key_old_adv markers kept in this file, so the next launch downloads the image again.
			if (list.size()>0) {
				editor.clear();
				for (int i=0;i<list.size();i++) {
					// Each field goes under its name plus the advert key; the key entry holds the
					// key itself, which LogoA and StartAdvertA test.
					editor.putString("key"+list.get(i).getKey(), list.get(i).getKey());
					editor.putString("url"+list.get(i).getKey(), list.get(i).getUrl());
					editor.putString("title"+list.get(i).getKey(),list.get(i).getTitle());
					editor.putString("time"+list.get(i).getKey(), list.get(i).getTime());
					editor.putString("type"+list.get(i).getKey(),list.get(i).getType());
					editor.putString("image_url" + list.get(i).getKey(), list.get(i).getImageUrl());
					editor.putString("v"+list.get(i).getKey(), list.get(i).getStartAdV());
					editor.putString("identify"+list.get(i).getKey(), list.get(i).getIdentify());
				}

				// Example: server 1000100 and local 1000000 give an offset of 100. A non-numeric
				// reply throws here and nothing is committed, so the previous cache stays.
				if (!"".equals(systemTime)){
					// offset between server time and local time, in seconds
					int adDif =Integer.parseInt(systemTime.trim()) - (int)(System.currentTimeMillis()/1000);
					editor.putString("unixtime", systemTime.trim());
					editor.putInt("unixtimedif", adDif);
				}else{

					editor.putString("unixtime", String.valueOf(System.currentTimeMillis()/1000));
					editor.putInt("unixtimedif", 0);
				}
				editor.commit();
			}

		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onResult(result);
	}

	protected void onResult(Void result){
		super.onPostExecute(result);
	}

}

package com.pelviren.finance.util2;

import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * 同步服务器时间，并保存与本地时间的差值
 */
class TimeSyncTask extends AsyncTask {
	final UpdateChecker owner;
	private SharedPreferences.Editor editor;
	private HttpUtils net;

	TimeSyncTask(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Runs on the background thread. It stores the server time in seconds and the difference
	 * (server minus local), e.g. 1000100 − 1000000 = 100. On an empty or non-numeric reply it
	 * stores the local time and 0. checkUpdate runs only after the commit.
	 */
	protected String syncTime(String... params) {
		String syncTime = net.httpGet("http://timesync.example/unixtime.php");
		Integer serverTime = parseTime(syncTime);
		if (serverTime != null) {
			int dif = (int) ((serverTime - System
					.currentTimeMillis() / 1000));
			editor.putString("unixtime", syncTime.trim());
			editor.putInt("unixtimedif", dif);
		}else{
			editor.putString("unixtime",
					String.valueOf(System.currentTimeMillis()/1000));
			editor.putInt("unixtimedif", 0);
		}

		editor.commit();
		
		owner.checkUpdate();
		
		return null;
	}

	private static Integer parseTime(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected void onSyncResult(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return syncTime((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Editor and client are created here, on the main thread, before doInBackground needs
		// them.
		editor = owner.context.getSharedPreferences("htsetting",
				android.content.Context.MODE_MULTI_PROCESS).edit();
		net = new HttpUtils();
	}
}

/*
 * Runs a Loader's load step on an AsyncTask background thread, then calls the host's applyData on
 * the main thread.
 */
package com.callaza.finance.home.ui;

import android.os.AsyncTask;

public class LoadTask extends AsyncTask {
	private Loader loader;
	final Tab_Home2015A home;

	public LoadTask(Tab_Home2015A home, Loader loader) {
		this.home = home;
		this.loader = loader;
	}

	protected Void runLoader(Object... params) {
		// Any exception from the loader is swallowed, so applyData still runs after a failed load.
		try {
			loader.load();
		} catch (Exception e) {

		}
		return null;
	}

	protected void onLoadFinished(Void result) {
		super.onPostExecute(result);
		home.applyData();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runLoader(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadFinished((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

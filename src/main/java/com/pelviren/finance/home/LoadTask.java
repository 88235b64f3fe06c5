/*
 * Runs one Loader off the main thread, then tells the activity on the main thread that it
 * finished. Exceptions from the loader are dropped, so onLoadFinished is reached even when loading
 * fails.
 */
package com.pelviren.finance.home;

import android.os.AsyncTask;

public class LoadTask extends AsyncTask {
    final HomeActivity activity;
	private Loader loader;
	
	public LoadTask(HomeActivity activity, Loader loader) {
        this.activity = activity;
		this.loader = loader;
	}

    protected Void runLoader(Object[] param) {
        try {
            loader.load();
        } catch (Exception e) {;}
        return null;
    }

    protected void finishLoad(Void result) {
        super.onPostExecute(result);
        activity.onLoadFinished();
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runLoader(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The background result is always null, so the cast to Void holds.
		finishLoad((Void)result);
	}
}

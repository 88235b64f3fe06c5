/*
 * Loads trade history in the background for the history screen. onPreExecute shows the
 * swipe-refresh spinner, and doInBackground stores the TradeApi query result on the activity's
 * historyResult. onPostExecute stops the spinner and posts code 902 so the handler refreshes the
 * list.
 */
package com.callaza.finance.trading.tactivitys;

import android.os.AsyncTask;

import com.callaza.finance.trading.api.TradeApi;

class HistoryLoadTask extends AsyncTask<String, Void, Void>
{

    HistoryLoadTask(Tab_HistoryA activity)
    {
        super();
        historyActivity = activity;
    }

    protected Void queryHistory(String... params)
    {
        try
        {
            // If this throws, historyResult keeps its previous value and code 900 is posted for
            // the failure toast. onPostExecute still runs afterwards and posts 902 as well.
            historyActivity.historyResult = (new TradeApi(historyActivity.getApplicationContext(), historyActivity.marketCode)).queryHistory(historyActivity.token, "3");

        }
        catch(Exception exception)
        {
            Tab_HistoryA.postMessage(historyActivity, 900);//历史数据加载失败
        }
        return null;
    }

    protected void onHistoryLoaded(Void result)
    {
        super.onPostExecute(result);
        historyActivity.swipeRefreshLayout.setRefreshing(false);
        Tab_HistoryA.postMessage(historyActivity,902);
    }

    @Override
	protected Void doInBackground(String[] params) {
		return queryHistory(params) ;
	}

    @Override
	protected void onPostExecute(Void result) {
		onHistoryLoaded(result) ;
	}

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        historyActivity.swipeRefreshLayout.setRefreshing(true);


    }

    final Tab_HistoryA historyActivity;
}

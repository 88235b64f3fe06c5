/*
 * Retrofit callback for the ranking request. On success the body is cast to ApiResponse<Ranking>:
 * code "0" replaces the activity's rankingList, and any other code shows the server message. In
 * both of those cases the spinner stops and code 902 is posted to refresh the list. On failure the
 * callback only stops the spinner and shows the error message, without posting a refresh.
 */
package com.callaza.finance.trading.tactivitys;

import com.pelviren.finance.net.ApiResponse;
import com.pelviren.finance.net.Ranking;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RankingCallback
    implements Callback
{

    RankingCallback(RankingA activity)
    {
        super();
        ranking = activity;
    }

    public void handleRankingResponse(ApiResponse<Ranking> restdata, Response response)
    {
        ranking.swipeRefreshLayout.setRefreshing(false);
        if(restdata.code.equals("0"))
            ranking.rankingList = restdata.data;
        else
            ranking.showMessage(restdata.msg);
        RankingA.postMessage(ranking, 902);
    }

    @Override
	public void failure(RetrofitError error) {
		ranking.swipeRefreshLayout.setRefreshing(false);
		ranking.showMessage(error.getMessage());
	}

	@Override
	public void success(Object result, Response response) {
		handleRankingResponse((ApiResponse<Ranking>) result, response) ;
	}

    final RankingA ranking;
}

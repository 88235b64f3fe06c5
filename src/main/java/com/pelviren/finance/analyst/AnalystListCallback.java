/*
 * Retrofit callback for the analyst list request. On success it passes the reply's data list to
 * the activity, which fills the analyst list view. On failure it shows the loading-failure toast.
 */
package com.pelviren.finance.analyst;

import com.callaza.finance.a1007.model.AnalystList;
import com.fx678.shenyin7.finace.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AnalystListCallback implements Callback<AnalystList> {
    final AnalystQaActivity activity;

    AnalystListCallback(AnalystQaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(AnalystList analystList, Response response) {
        activity.showAnalysts(analystList.data);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.showToast(activity.getString(R.string.loading_fail));
    }
}

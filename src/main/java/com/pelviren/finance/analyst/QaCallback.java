package com.pelviren.finance.analyst;

import com.callaza.finance.a1007.model.AnalystQaList;
import com.fx678.shenyin7.finace.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answers of all analysts (AnalystQaList) or of one (AnalystAnswer, the same form); page 1
 * replaces the list, later pages are added below.
 */
class QaCallback implements Callback {
    final AnalystQaActivity activity;
    final int page;

    QaCallback(AnalystQaActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void success(Object o, Response response) {
        AnalystQaList qaList = (AnalystQaList) o;
        if (page == 1) {
            activity.answers.clear();
        }
        if (qaList.data.isEmpty()) {
            activity.showToast(activity.getString(R.string.loading_complete));
        }
        activity.answers.addAll(qaList.data);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.showToast(activity.getString(R.string.loading_fail));
    }
}

package com.callaza.finance.m1011.ui;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Key "0" thanks the user and closes the screen; another key shows the server's text; a failed
 * request says so.
 */
class SuggestCallback implements Callback<TextPair> {
	final SuggestA activity;

	SuggestCallback(SuggestA activity) {
		this.activity = activity;
	}

	@Override
	public void success(TextPair result, Response response) {
		if ("0".equals(result.getKey())) {
			activity.showToast("提交成功，感谢您的反馈");
			activity.finish();
		} else {
			activity.showToast(result.getValue());
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.showToast("反馈提交失败，请稍后重试");
	}
}

/*
 * Turns coded messages into UI work on the activity's thread: 896 rewrites the search button with
 * a date, 888 opens a share dialog, and 884 broadcasts a select action.
 */
package com.callaza.finance.m1006.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.share.ShareDialog;
import com.callaza.finance.model.ShareUrlResponse;

/**
 * 分享-截屏回调handler
 */
class MessageHandler extends Handler {
	final M1006FA activity;

	MessageHandler(M1006FA dataActivity) {
		activity = dataActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 896:
			String date = (String) message.obj;
			// Drops the first part and joins the next two with two spaces, e.g. "A-B-C" shows "B
			// C"; fewer than three parts throws.
			String[] ds = date.split("-");
			activity.searchButton.setText(ds[1] + "  " + ds[2]);
			break;
		case 888:
			// The 888 payload must be a ShareUrlResponse or the cast throws; the dialog pairs its
			// URLs with the activity's saved image path and description.
			ShareUrlResponse urlHandler = (ShareUrlResponse) message.obj;
			// 分享截图和内容
			ShareDialog dialog = new ShareDialog(activity.getContext(), 10003,
					activity.shareDesc);
			dialog.setShareUrl(urlHandler.getShareUrl());
			dialog.setImageUrl(urlHandler.getImgUrl());
			dialog.setImagePath(activity.imagePath);
			dialog.show();
			break;
		case 884:
			Intent intent = new Intent();
			intent.setAction("com.callaza.finance.m1006.receiver.select");
			activity.sendBroadcast(intent);
			break;
		}
	}
}

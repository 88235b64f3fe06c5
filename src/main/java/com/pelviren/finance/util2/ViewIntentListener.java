/*
 * Dialog button handler that points the given Intent at the Uri parsed from the update item's
 * description, starts it, then finishes the owner's context, which must be a TabActivity.
 */
package com.pelviren.finance.util2;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelviren.finance.net.UpdateInfo;

/**
 * 打开更新信息中的地址并结束当前 TabActivity
 */
class ViewIntentListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;
	final Intent intent;
	final UpdateInfo item;

	ViewIntentListener(UpdateChecker owner, Intent intent, UpdateInfo item) {
		this.owner = owner;
		this.intent = intent;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The Intent's action comes from whoever built this listener; only its data is set here.
		intent.setData(Uri.parse(item.description));
		
		owner.context.startActivity(intent);
		((TabActivity)owner.context).finish();
	}
}

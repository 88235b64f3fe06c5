/*
 * Dialog button handler that dismisses the dialog and then finishes the owner's context, which
 * must be a TabActivity or the cast throws ClassCastException.
 */
package com.pelviren.finance.util2;

import android.app.TabActivity;
import android.content.DialogInterface;

/**
 * 关闭对话框并结束当前 TabActivity
 */
class DismissFinishListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	DismissFinishListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((TabActivity)owner.context).finish();
	}
}

/*
 * Dialog button handler that opens a link from update info. On click, it sets the intent's data to
 * the URI parsed from info.description and starts it from the update checker's context.
 */
package com.pelviren.finance.util2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelviren.finance.net.UpdateInfo;

class 	OpenUrlClickListener implements DialogInterface.OnClickListener
{
	final 	Intent intent;
	final 	UpdateChecker	updateChecker;
	final 	UpdateInfo info;
	
	OpenUrlClickListener(UpdateChecker updatechecker, Intent intent1, UpdateInfo pUpdateInfo)
	{
		updateChecker = updatechecker;
		intent = intent1;
		info = pUpdateInfo;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		intent.setData(Uri.parse(info.description));
		updateChecker.context.startActivity(intent);
	}
}

/*
 * Closes the photo pick popup when its cancel button is clicked.
 */
package com.callaza.finance.mxxxx.popup;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PhotoPickPopup popup;
	
	CancelClickListener(PhotoPickPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		this.popup.dismiss();
	}
}

/*
 * Dismisses the photo popup when a touch is released above its inner panel, and consumes every
 * touch on the content view.
 */
package com.callaza.finance.mxxxx.popup;

import android.view.MotionEvent;
import android.view.View;

import com.fx678.shenyin7.finace.R;

class TouchDismissListener implements View.OnTouchListener {
	final PhotoPickPopup popup;
	
	TouchDismissListener(PhotoPickPopup popup) {
		this.popup = popup;
	}
	
	// dismiss the popup when released above the popup layout
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both values are in the content view's coordinates, so a release at y 100 with the panel
		// top at 400 counts as above the panel and dismisses it.
		int skip = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < skip) {
        	popup.dismiss();
        }
        return true;
	}
}

/*
 * Builds a full-width popup with take-photo, pick-photo and cancel buttons. The two photo buttons
 * share the caller's listener, while cancel clicks and touches released above the panel close the
 * popup through CancelClickListener and TouchDismissListener.
 */
package com.callaza.finance.mxxxx.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fx678.shenyin7.finace.R;

public class PhotoPickPopup extends PopupWindow {
	/**
	 * Package-visible so that TouchDismissListener can look up the inner panel's position.
	 */
	View contentView;
	
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	
	public PhotoPickPopup(AppCompatActivity activity, View.OnClickListener onClickListener) {
		super(activity);
		
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_select_picture, null);
		
		// init buttons
		takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		
		// set click listeners
		cancelButton.setOnClickListener(new CancelClickListener(this));
		// Both photo buttons share one listener, which has to tell them apart by view id.
		pickPhotoButton.setOnClickListener(onClickListener);
		takePhotoButton.setOnClickListener(onClickListener);
		
		// set content view
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take touches and the back key, so it can be dismissed.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// The popup area outside the inner panel is filled with a translucent black.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new TouchDismissListener(this));
	}
}

/*
 * Shows the content extra from the starting intent in the t_message layout and closes the screen
 * when onClick runs.
 */
package com.pelviren.finance.trading.tactivitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;

/**
 * 交易会话结束的提示：显示 content，确定后关闭。
 */
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_message);
		((TextView) findViewById(R.id.t_message_tv)).setText(getIntent().getStringExtra("content"));
	}

	/**
	 * Public with a View parameter, the shape of a layout click handler; any view wired to it
	 * closes the screen.
	 */
	public void onClick(View view) {
		finish();
	}
}

/*
 * Hosts a PricelistSlidingF quote list and configures it through static fields (toolbar and mode)
 * before adding it. The fragment reports back through the callback interfaces: load events show or
 * hide the progress bar, title and ad requests are posted to PriceListActivityHandler and applied
 * on the main thread, and openDetail packs the tapped quote into an Intent for
 * PriceDetailActivity. The static sourceFlag chooses the fragment mode: it defaults to "flag_yb"
 * and is reset to "hq" when the screen closes. The Back key behaves differently when the activity
 * is embedded in a parent.
 */
package com.pelviren.finance.a1006.alert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelviren.finance.a1006.fragment.PriceListCallback;
import com.callaza.finance.quote.fragment.PricelistSlidingF;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.NavUtils;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.util2.WebPageLauncher;
import com.pelviren.finance.m1010.api.ViewCallback;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

//-------------------------------------------------
//行情列表页面
//-------------------------------------------------
public class PriceListActivity extends StatusBarActivity implements StatusListener, PriceListCallback, ViewCallback{
	private SharedPreferences prefs;
	private Button adButton;
	private WebPageLauncher adHelper;
	private ProgressBar progressBar;
	TextView titleView;
    private Toolbar toolbar; 
    /**
     * Set through setTranslucentStatus. When the activity is embedded, true makes Back broadcast a
     * close action and false switches to the home tab.
     */
    private boolean closeOnBack; 
    /**
     * Static, so it is shared by every instance and outlives each screen. A launcher can set it
     * before start; otherwise onCreate fills in "flag_yb".
     */
    public static String sourceFlag;
    /**
     * Created with the activity on the main thread, so its messages are handled there.
     */
    private Handler handler = new PriceListActivityHandler(this);
	
    /**
     * Runs from the handler for message 937 with the ad URL.
     */
    final void showAd2(String paramString)
    {
      NavUtils.showAdButton(getContext(), adButton, paramString);
    }
	
    private void initViews() {
	    adHelper = new WebPageLauncher();		
		titleView = (TextView)findViewById(R.id.title);
		adButton = (Button) findViewById(R.id.btn_ad); 
		
		// Multi-process mode makes reads see values written by other processes of the app.
		prefs =  getSharedPreferences("com.fx678.finance.ad",Context.MODE_MULTI_PROCESS);
    }
    
	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinish() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(String title) {
		  // Message 936 carries the title text; the handler sets it on titleView.
		  Message msg = new Message();
		  msg.obj = title;
		  msg.what = 936;
		  handler.sendMessage(msg);	
	}

	@Override
	public void openDetail(String flag, String code, String name,
			String selected, String ex, String decimal, String last,
			String open, String high, String low, String lastClose, String upDown,
			String upDownRate, String time, String p_start, String p_middle,
			String p_end, String p_draw) {
		// Extra keys are fixed strings that PriceDetailActivity must read under the same names,
		// e.g. lastClose goes under "lastclose".
		Intent intent = new Intent(PriceListActivity.this, com.pelviren.finance.a1006.alert.PriceDetailActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		intent.putExtra("selected", selected);
		intent.putExtra("ex", ex);
		
		// With the title "自选", the exchange name comes from QuoteParser.getExchangeName(ex); with
		// any other title, the title text itself is passed as ex_name.
		if(titleView.getText().toString().equals("自选"))  intent.putExtra("ex_name", QuoteParser.getExchangeName(ex));
		else intent.putExtra("ex_name", titleView.getText().toString());
		
		intent.putExtra("decimal", decimal);
		intent.putExtra("last", last);
		intent.putExtra("open", open);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		intent.putExtra("lastclose", lastClose);
		intent.putExtra("updown", upDown);
		intent.putExtra("updownrate", upDownRate);
		intent.putExtra("time", time);
		intent.putExtra("p_start", p_start);
		intent.putExtra("p_middle", p_middle);
		intent.putExtra("p_end", p_end);
		intent.putExtra("p_draw", p_draw);
		PriceListActivity.this.startActivity(intent);		
	}

	@Override
	public void setTranslucentStatus(boolean translucent) {
       closeOnBack = translucent;
	}

	@Override
	public void showAd(String url) {
		 // Message 937 carries the ad URL, which the handler passes to showAd2.
		 Message msg = new Message();
		  msg.obj = url;
		  msg.what = 937;
		  handler.sendMessage(msg);	
	}
	@Override
	public void onBackPressed() {
		// 作为子 activity 时不直接关闭
		if (getParent() != null) {
			// Embedded and closeOnBack set: broadcast the close action. Embedded otherwise: select
			// the home tab. In neither case does this activity finish itself.
			if(closeOnBack) {
			Intent in = new Intent();
			in.setAction("com.pelviren.finance.a1006.receiver.close");
			sendBroadcast(in);
			}else {
				// 返回首页Tab
				HomeActivity.selectHomeTab();			
			}

		} else {
			// Standalone launch: normal Back handling.
			super.onBackPressed();
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_pricelist_a);
        
		toolbar = (Toolbar)findViewById(R.id.my_awesome_toolbar);
        titleView = (TextView)findViewById(R.id.title);	
        progressBar = (ProgressBar)findViewById(R.id.pb);	
        
        // Only fills in a default, so a flag set before launch is kept.
        if(sourceFlag==null) sourceFlag = "flag_yb";
		setStatusBarColor(R.color.top_notify_night);
	    toolbar.setBackgroundResource(R.drawable.toolbar_bg_day);
        
	    // Sets add_edit_view to true in the edit_custom_view preferences each time the screen is
	    // created.
	    SharedPreferences prefs = getSharedPreferences("edit_custom_view",MODE_MULTI_PROCESS);
        prefs.edit().putBoolean("add_edit_view", true).commit();
        
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final PricelistSlidingF fragment = new PricelistSlidingF(); 
        // The fragment reads toolbar and mode from static fields, so both must be set before the
        // transaction commits. They hold whatever the most recently created screen wrote.
        PricelistSlidingF.toolbar = toolbar;
        PricelistSlidingF.mode = sourceFlag;
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
		// Runs after setContentView so its lookups find the title and ad button in the inflated
		// layout.
		initViews();
	}


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
	@Override
	protected void onDestroy() {
        // onCreate fills in a default only when the flag is null, so resetting it here stops the
        // next launch from reusing this one.
        sourceFlag = "hq";
		super.onDestroy();
	}  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean flag = true;
		switch (item.getItemId()) {
		// Toolbar up arrow: reset the flag and finish. Every other item goes to the superclass.
		case android.R.id.home:
	        sourceFlag = "hq";
	        finish();
			break;
		default:
	        flag = super.onOptionsItemSelected(item);
			break;
		} 
	  return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session tracking, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}
 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	} 	
}

/*
 * Hosts a PricelistSlidingFB quote list and sets its static toolbar and mode fields before adding
 * it. The fragment calls back through the listener interfaces: load events show or hide the
 * progress bar, title and ad requests are posted to PriceListFbHandler and applied on the main
 * thread, and openDetail builds an Intent for PriceDetailActivity from the tapped quote. The
 * static sourceFlag picks the fragment mode: it is "flag_yb" when unset and goes back to "hq" when
 * the screen closes. Back does not finish the activity while it is embedded in a parent.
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
import com.callaza.finance.quote.fragment.PricelistSlidingFB;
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
public class PriceListFbActivity extends StatusBarActivity implements StatusListener, PriceListCallback, ViewCallback{
	private SharedPreferences prefs;
	private Button adButton;
	private WebPageLauncher adHelper;
	private ProgressBar progressBar;
	TextView titleView;
    private Toolbar toolbar; 
    /**
     * Set through setTranslucentStatus and read by onBackPressed when the activity is embedded.
     */
    private boolean closeOnBack; 
    /**
     * Static and shared across instances. It keeps a value set before launch, and onCreate fills
     * in "flag_yb" only when it is null.
     */
    public static String sourceFlag;
    /**
     * Built with the activity on the main thread, so posted messages are handled there.
     */
    private Handler handler = new PriceListFbHandler(this);
	
    /**
     * Invoked by PriceListFbHandler for message 937.
     */
    final void showAd3(String paramString)
    {
      NavUtils.showAdButton(getContext(), adButton, paramString);
    }
	
    private void initViews() {
	    adHelper = new WebPageLauncher();		
		titleView = (TextView)findViewById(R.id.title);
		adButton = (Button) findViewById(R.id.btn_ad); 
		
		// Multi-process mode lets reads see values written by other processes of the app.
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
		  // The title reaches titleView through the handler as message 936.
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
		// PriceDetailActivity must read these extras under the same literal keys, e.g. upDownRate
		// goes under "updownrate".
		Intent intent = new Intent(PriceListFbActivity.this, com.pelviren.finance.a1006.alert.PriceDetailActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		intent.putExtra("selected", selected);
		intent.putExtra("ex", ex);
		
		// With the title "自选", ex_name comes from QuoteParser.getExchangeName(ex); with any other
		// title, the current title text is used.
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
		PriceListFbActivity.this.startActivity(intent);		
	}

	@Override
	public void setTranslucentStatus(boolean translucent) {
       closeOnBack = translucent;
	}

	@Override
	public void showAd(String url) {
		 // Message 937 hands the URL to showAd3 through the handler.
		 Message msg = new Message();
		  msg.obj = url;
		  msg.what = 937;
		  handler.sendMessage(msg);	
	}
	@Override
	public void onBackPressed() {
		// 作为子 activity 时不直接关闭
		if (getParent() != null) {
			// Embedded with closeOnBack set: broadcast the close action. Otherwise select the home
			// tab. The activity stays open in both cases.
			if(closeOnBack) {
			Intent in = new Intent();
			in.setAction("com.pelviren.finance.a1006.receiver.close");
			sendBroadcast(in);
			}else {
				// 返回首页Tab
				HomeActivity.selectHomeTab();			
			}

		} else {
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
        
        // A flag set before launch is kept; only a null flag gets the default.
        if(sourceFlag==null) sourceFlag = "flag_yb";
		setStatusBarColor(R.color.top_notify_night);
	    toolbar.setBackgroundResource(R.drawable.toolbar_bg_day);
        
	    // Sets add_edit_view to true in the edit_custom_view preferences on every creation.
	    SharedPreferences prefs = getSharedPreferences("edit_custom_view",MODE_MULTI_PROCESS);
        prefs.edit().putBoolean("add_edit_view", true).commit();
        
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final PricelistSlidingFB fragment = new PricelistSlidingFB(); 
        // PricelistSlidingFB takes toolbar and mode from static fields, so both are set before the
        // transaction commits.
        PricelistSlidingFB.toolbar = toolbar;
        PricelistSlidingFB.mode = sourceFlag;
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
		// Called after setContentView so findViewById can resolve the title and ad button.
		initViews();
	}


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
	@Override
	protected void onDestroy() {
        // Reset so that a later launch without an explicit flag gets "hq" and not this screen's
        // value.
        sourceFlag = "hq";
		super.onDestroy();
	}  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean flag = true;
		switch (item.getItemId()) {
		// The up arrow resets the flag and finishes; other items use the superclass result.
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

/*
 * Menu screen for the converter tools. It shows a list layout and requests an ad for it on create.
 * Clicks go to the forex converter, to a web calculator page, or back. Analytics sessions are
 * opened in onResume and closed in onPause.
 */
package com.pelviren.finance.a1003.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.NavUtils;
import com.umeng.analytics.MobclickAgent;
import com.fx678.shenyin7.finace.R;

/**
 * 汇率换算1003
 */
public class CurrencyConverterActivity extends StatusBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_lista);
        NavUtils.showActivityAd(getContext(), "GOLD_PRICE");
    }

    /**
     * Not registered anywhere in this class; ids outside the three cases are ignored. Each
     * navigating branch records an event under its tag.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last:
                finish();
                break;
            case R.id.layout_a1003_hlhs:
                NavUtils.startActivityWithEvent(this, "TOOL_FOREX", CurrencyConverterA.class);
                break;

            case R.id.layout_a1003_cygj:
                NavUtils.openWebPageWithEvent(this, "TOOL_CONSUME",
                        getResources().getString(R.string.a1003_list_touzixiaofei),
                        "http://calculator.example/MobileToolCalculator/index.html");
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The login item is consumed with no action and home finishes the screen; both return
        // true, which stops further handling. Any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_login:
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }




}

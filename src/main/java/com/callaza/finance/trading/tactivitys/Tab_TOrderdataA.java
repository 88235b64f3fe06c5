/*
 * Order-data tab that shows a PositionListFragment in fragment_container and an
 * OrderHistoryFragment in fragment_container2, each given the launching intent's extras. It
 * reports pause and resume to the analytics agent and sends back presses to TMainA.handleBack. In
 * onDestroy it unregisters the market-open receiver if one is set, then clears the field.
 */
package com.callaza.finance.trading.tactivitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pelviren.finance.ui.StatusBarActivity;
import com.callaza.finance.trading.fragments.OrderHistoryFragment;
import com.callaza.finance.trading.fragments.PositionListFragment;
import com.fx678.shenyin7.finace.R;

public class Tab_TOrderdataA extends StatusBarActivity {
    private TMainA.BR_MarketOpenOK marketOpenReceiver;
    private View emptyView = null;

    @Override
    public void onBackPressed() {
        TMainA.handleBack();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                getParent().onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {


        super.onDestroy();

        if (marketOpenReceiver != null) {
            unregisterReceiver(marketOpenReceiver);
            marketOpenReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title removal must be requested before any content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.t_tab_torderdata);

        PositionListFragment positionListFragment = new PositionListFragment();
        // Each fragment is added in its own transaction, and replace also drops any fragment the
        // system restored into that container on recreation.
        positionListFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, positionListFragment).commit();

        OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
        orderHistoryFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container2, orderHistoryFragment).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}

/*
 * Hosts the buy/sell tab. It reads username, token and market code from its launching intent,
 * builds the tab list, and shows a SymbolListFragment for the selected tab's key. The fragment
 * reports a chosen symbol through openPlaceOrder, which opens TPlaceOrderA with the symbol details
 * plus the saved credentials. The selected tab index is saved on recreation and restored in
 * onCreate, and back presses go to the parent activity.
 */
package com.callaza.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelviren.finance.ui.StatusBarActivity;
import com.callaza.finance.trading.fragments.OrderSelectionCallback;
import com.callaza.finance.trading.fragments.SymbolListFragment;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_TBuySellA extends StatusBarActivity implements OrderSelectionCallback {
    /**
     * Each entry maps "_key" to the value passed to the fragment as "selected" and "_name" to a
     * display label. Only one entry is added, so 0 is the only valid position.
     */
    private List<Map<String, String>> tabItems;          // tab列表
    private int currentPosition;                // 当前Tab位置

    private String username;
    private String token;
    private String marketCode;

    /**
     * 初始化Tab列表
     */
    private void initTabs() {
        // 初始化Tab标签
        tabItems = new ArrayList<Map<String, String>>();
        Map<String, String> item = null;

        // TJPME
        item = new HashMap<String, String>();
        item.put("_key", "TJPME");
        item.put("_name", "津贵所");
        tabItems.add(item);
    }

    /**
     * 显示Fragment
     */
    private void showFragment(String name) {
        // Each call creates a new fragment that replaces whatever is in fragment_container, so the
        // fragment's state comes only from these arguments.
        Fragment selectedFragment = new SymbolListFragment();

        Bundle arguments = new Bundle();
        arguments.putString("selected", name);
        arguments.putString("marketcode",marketCode);
        selectedFragment.setArguments(arguments);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, selectedFragment);
        transaction.commit();
    }

    private void selectTab(int position) {
        showFragment(tabItems.get(position).get("_key"));
        currentPosition = position;
    }

    @Override
    public void openPlaceOrder(String code, String name, String selected, String ex, String decimal, String position, String buysell) {
        //准备下单
        Intent intent = new Intent(this, TPlaceOrderA.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("selected", selected);
        intent.putExtra("ex", ex);
        intent.putExtra("decimal", decimal);
        intent.putExtra("position", position);

        // Passes on the credentials and market code this activity was started with.
        intent.putExtra("username", username);
        intent.putExtra("token", token);
        intent.putExtra("marketcode", marketCode);
        intent.putExtra("buysell", buysell);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the parent activity; getParent() is non-null only when this
        // activity is embedded in one.
        getParent().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.t_tab_pricelist);

        initToolbar();

        Intent intent = getIntent();
        // These stay null if the launching intent lacks the extras, and are then passed on as null
        // to the fragment and the order screen.
        username = intent.getStringExtra("username");
        token = intent.getStringExtra("token");
        marketCode = intent.getStringExtra("marketcode");

        // 初始化Tabs
        initTabs();

        if (savedInstanceState == null) {
            // 默认选中第一个Tab
            selectTab(0);
        } else {
            // 还原选中的Tab
            int position = savedInstanceState.getInt("current_position");
            // On recreation the saved index is reselected, which replaces the fragment the system
            // restored into the container with a new one.
            selectTab(position);
            currentPosition = position;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            // The home button finishes this activity rather than forwarding to the parent; other
            // items get the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index that selectTab last set, which onCreate reads back under the same key.
        outState.putInt("current_position", currentPosition);
    }
}

/*
 * Requests the gold-shop brand list once in onCreate and shows the brand names in a plain list.
 * The activity itself is the Retrofit callback: success turns each GoldShopItem of the brand list
 * into its name for an ArrayAdapter, and failure shows the loading-failed toast. The up button
 * finishes, and resume and pause are reported to MobclickAgent.
 */
package com.pelviren.finance.a1003.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1003.model.GoldShop;
import com.pelviren.finance.a1003.model.GoldShopItem;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 金银行情：按品牌列出金店（gold_brand.php，XML）
 */
public class GoldPriceActivity extends StatusBarActivity implements Callback<GoldShop> {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_gold_a);
        listView = (ListView) findViewById(R.id.listview);
        String time = StringUtils.getTime(this);
        // Uses the XML service for the XML reply, signed over the same timestamp it sends.
        ApiClient.getXmlService().listGoldShop("YOUR_APP_KEY", time, StringUtils.sign(time), this);
    }

    @Override
    public void success(GoldShop goldShop, Response response) {
        List<String> names = new ArrayList<String>();
        for (GoldShopItem brand : goldShop.getBrandList()) {
            names.add(brand.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void failure(RetrofitError error) {
        // No retry is made; the list stays empty until the screen is opened again.
        showToast(getString(R.string.loading_fail));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows one instrument's order form and sends the order off the UI thread. onCreate picks the side
 * from the buysell extra, reads the shown price from the ttrade_config preferences and keeps the
 * units field. A submit click starts OrderTask with the typed units; it calls TradeApi.placeOrder
 * with token, code and buysell from the intent and reports the pipe-separated reply on the UI
 * thread.
 */
package com.callaza.finance.trading.tactivitys;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callaza.finance.trading.api.TradeApi;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;

/**
 * 下单：按 ttrade_config 里的买价或卖价，以输入的手数买入（buysell "0"）或卖出（"1"）。
 */
public class TPlaceOrderA extends StatusBarActivity {
    private EditText unitsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_place_order);
        String code = getIntent().getStringExtra("code");
        // Any value other than "0", including a missing extra, is treated as sell.
        boolean buy = "0".equals(getIntent().getStringExtra("buysell"));
        // Key is the side word followed by the code, so buying code ABC reads "buyABC"; "--" shows
        // when no price is stored.
        String price = getSharedPreferences("ttrade_config", Context.MODE_MULTI_PROCESS)
                .getString((buy ? "buy" : "sell") + code, "--");
        ((TextView) findViewById(R.id.t_name_tv)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.t_buysell_tv)).setText(buy ? "买入" : "卖出");
        ((TextView) findViewById(R.id.t_price_tv)).setText(price);
        unitsInput = (EditText) findViewById(R.id.t_units_et);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.t_submit_btn) {
            // Units go to the task as the raw text of the field, with no parsing here.
            new OrderTask().execute(unitsInput.getText().toString());
        }
    }

    /** "0|ticketid" closes the screen; otherwise the server's message shows. */
    private class OrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... units) {
            return new TradeApi(getApplicationContext(), getIntent().getStringExtra("marketcode")).placeOrder(
                    getIntent().getStringExtra("token"), getIntent().getStringExtra("code"),
                    getIntent().getStringExtra("buysell"), units[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Reply "0|123" splits into "0" and "123": success, the toast shows ticket 123 and the
            // form closes. "5|text" shows "text"; a reply with no pipe falls back to the
            // network-error message.
            String[] parts = result.split("\\|");
            if ("0".equals(parts[0])) {
                showToast("下单成功，单号 " + parts[1]);
                finish();
            } else {
                showToast(parts.length > 1 ? parts[1] : "网络异常，请稍后重试");
            }
        }
    }
}

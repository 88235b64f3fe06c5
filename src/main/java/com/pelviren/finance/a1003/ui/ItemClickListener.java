/*
 * Row tap handler that builds a new exchange dialog for the tapped rate and stores it in the
 * activity.
 */
package com.pelviren.finance.a1003.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelviren.finance.a1003.dialog.ExchangeDialog;
import com.pelviren.finance.net.RmbPrice;
import com.fx678.shenyin7.finace.R;

class ItemClickListener implements AdapterView.OnItemClickListener{

    final CurrencyConverterA activity;

    ItemClickListener(CurrencyConverterA activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Arguments map by position: symbol becomes the currency label, rate is the per-100 rate,
        // unit fills the second amount, date fills the first amount and name becomes the broadcast
        // code. The activity's current reversed flag sets the starting direction.
        activity.exchangeDialog = new ExchangeDialog(activity, R.style.customDialog,
                R.layout.a1003_custom_dialog, ((RmbPrice) activity.priceList.get(pos)).symbol, ((RmbPrice) activity.priceList.get(pos)).rate,
                ((RmbPrice) activity.priceList.get(pos)).unit, ((RmbPrice) activity.priceList.get(pos)).date, activity.reversed,((RmbPrice) activity.priceList.get(pos)).name);
        activity.exchangeDialog.show();

    }
}

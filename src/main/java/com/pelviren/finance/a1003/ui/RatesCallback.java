/*
 * Retrofit callback for the rate list. On success it hides the loading view, derives each item's
 * rate, replaces the activity's priceList and refreshes the adapter if one exists. On failure it
 * only hides the loading view.
 */
package com.pelviren.finance.a1003.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import com.pelviren.finance.net.RmbPrice;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RatesCallback implements Callback{
    final CurrencyConverterA activity;
    RatesCallback(CurrencyConverterA activity){
        this.activity=activity;
    }

    public void onRatesReceived(ArrayList<RmbPrice>ratelist, Response response) {
        activity.loadingHelper.dismissSafely(activity.loadingView);
        for(int i=0;i<ratelist.size();i++){
            RmbPrice rmbPrice = ratelist.get(i);
            DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // The rate is date per 100 units of unit, with commas stripped and the result rounded
            // to two decimals. US symbols keep a dot so the text parses back. For example, date
            // 650 and unit 100 give 650*100/100 = 650.00.
            rmbPrice.rate = Float.parseFloat(df2.format(Float.parseFloat(rmbPrice.date.replace(",",""))*100/Float.parseFloat(rmbPrice.unit.replace(",",""))));
        }
        activity.priceList = ratelist;

        if(activity.adapter != null){
            activity.adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void failure(RetrofitError error) {
        activity.loadingHelper.dismissSafely(activity.loadingView);

    }

    @Override
    public void success(Object o, Response response) {
        onRatesReceived((ArrayList<RmbPrice>)o,response);
    }
}

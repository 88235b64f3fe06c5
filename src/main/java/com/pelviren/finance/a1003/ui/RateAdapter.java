/*
 * List adapter for the rate rows. It reads the activity's priceList on every call, so a replaced
 * list shows after notifyDataSetChanged. Each row shows one RmbPrice's symbol, name, date, unit
 * and formatted rate, with an icon picked by position.
 */
package com.pelviren.finance.a1003.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.finance.net.RmbPrice;
import com.callaza.finance.a0000.util.ViewFinder;
import com.fx678.shenyin7.finace.R;

class RateAdapter extends BaseAdapter{
    final CurrencyConverterA activity;

    RateAdapter(CurrencyConverterA activity) {
        this.activity=activity;
    }

    @Override
    public int getCount() {
        // A null list, as before any rates arrive, gives zero rows.
        return activity.priceList == null ? 0 : activity.priceList.size();

    }

    /**
     * getItem and getItemId return fixed values; getView reads row data straight from priceList.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; ViewFinder then finds the
            // children of whichever view is used.
            convertView = activity.inflater.inflate(R.layout.a1003_currency_item, null);

        }

        TextView product = (TextView) ViewFinder.findView(convertView, R.id.product);
        TextView price = (TextView) ViewFinder.findView(convertView, R.id.price);
        TextView unit = (TextView) ViewFinder.findView(convertView, R.id.unit);
        TextView degree = (TextView) ViewFinder.findView(convertView, R.id.degree);
        TextView updatetime = (TextView) ViewFinder.findView(convertView, R.id.updatetime);
        ImageView img = (ImageView) ViewFinder.findView(convertView, R.id.img);
        product.setText(((RmbPrice) activity.priceList.get(position)).symbol.toString());
        price.setText(((RmbPrice) activity.priceList.get(position)).name.toString());
        unit.setText(((RmbPrice) activity.priceList.get(position)).date.toString());
        degree.setText(((RmbPrice) activity.priceList.get(position)).unit.toString());
        updatetime.setText(CurrencyConverterA.RATE_FORMAT.format(((RmbPrice) activity.priceList.get(position)).rate));
        // iconIds is indexed by the same position, so it needs at least as many entries as
        // priceList.
        img.setImageResource(activity.iconIds[position]);

        return convertView;
    }
    @Override
    public void notifyDataSetChanged() {
        //数据集变化后,通知adapter
        super.notifyDataSetChanged();
    }
}

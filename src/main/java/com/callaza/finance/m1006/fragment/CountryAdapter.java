/*
 * Lists UsaData rows from UsDataFragment's usaList in a ListView. Count and items come live from
 * owner.usaList, so the fragment must notify after changing it. getView fills item, forecast,
 * previous and actual values and cuts both time strings at their last colon.
 */
package com.callaza.finance.m1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1006.model.UsaData;
import com.fx678.shenyin7.finace.R;

class CountryAdapter extends BaseAdapter {
    final UsDataFragment owner;

    CountryAdapter(UsDataFragment fragment) {
        owner = fragment;
    }

    /**
     * Named like the bank adapter's accessor but returns UsaData.
     */
    public UsaData getBankItem(int position) {
        return (UsaData) owner.usaList.get(position);
    }

    public int getCount() {
        if (owner.usaList == null) return 0;
        return owner.usaList.size();
    }

    public Object getItem(int position) {
        return getBankItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = owner.inflater.inflate(R.layout.m1006_usa_item, null);
        MyHolder holder = new MyHolder();
        holder.calItem = ((TextView) ViewFinder.findView(convertView, R.id.calitem));
        holder.tv_previous = ((TextView) ViewFinder.findView(convertView, R.id.tv_previous));
        holder.tv_forecast = ((TextView) ViewFinder.findView(convertView, R.id.tv_forecast));
        holder.tv_actual = ((TextView) ViewFinder.findView(convertView, R.id.tv_actual));
        holder.tv_publish = ((TextView) ViewFinder.findView(convertView, R.id.tv_publish));
        holder.tv_nextpublish = ((TextView) ViewFinder.findView(convertView, R.id.tv_nextpublish));
        // Colours are set on every bind, so a recycled row keeps no colour from an earlier use.
        holder.tv_actual.setTextColor(owner.getResources().getColor(R.color.text_color_dark));
        holder.calItem.setTextColor(owner.getResources().getColor(R.color.text_color_black));
        holder.calItem.setText(getBankItem(position).getItem());
        holder.tv_forecast.setText(getBankItem(position).getForecast());
        holder.tv_previous.setText(getBankItem(position).getPrevious());
        holder.tv_actual.setText(getBankItem(position).getActual());
        String str = getBankItem(position).getPublishTime();
        // Keeps the text up to the last colon, e.g. "12:34:56" gives "12:34"; a null time or one
        // without a colon throws here.
        holder.tv_publish.setText(str.substring(0, str.lastIndexOf(":")));
        str = getBankItem(position).getNextPublishTime();
        TextView tv = holder.tv_nextpublish;
        // A missing next publish time shows "--" instead of being cut.
        if (str == null) str = "--";
        else str = str.substring(0, str.lastIndexOf(":"));
        tv.setText(str);

        return convertView;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class MyHolder {
        TextView calItem, tv_forecast, tv_actual, tv_previous, tv_publish,tv_nextpublish;
    }
}

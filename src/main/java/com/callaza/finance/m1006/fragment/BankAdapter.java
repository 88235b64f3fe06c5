/*
 * Feeds the fragment's bank list into a ListView, one row per BankData. The adapter keeps no data
 * of its own: count and items are read live from owner.bankList, so the fragment must call
 * notifyAdapter after replacing or clearing that list. getView looks up each row's views, picks a
 * flag image through the fragment's CountryFlags maps and fills the text fields from the BankData
 * at that position.
 */
package com.callaza.finance.m1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1006.model.BankData;
import com.fx678.shenyin7.finace.R;

class BankAdapter extends BaseAdapter {
    final BankFragment owner;

    BankAdapter(BankFragment fragment) {
        owner = fragment;
    }

    /**
     * Reads straight from owner.bankList, so a position past its size throws; getCount keeps
     * ListView positions within range.
     */
    public BankData getBankItem(int position) {
        return (BankData) owner.bankList.get(position);
    }

    public int getCount() {
        // A null list, as before the first load finishes, gives an empty list instead of an error.
        if (owner.bankList == null) return 0;
        return owner.bankList.size();
    }

    public Object getItem(int position) {
        return getBankItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = owner.inflater.inflate(R.layout.m1006_bank_item, null);
        // A fresh holder is filled on every call and is not kept on the view, so each bind repeats
        // the view lookups, recycled rows included.
        MyHolder holder = new MyHolder();

        holder.tv_country = ((TextView) ViewFinder.findView(convertView, R.id.tv_country));
        holder.calItem = ((TextView) ViewFinder.findView(convertView, R.id.calitem));
        holder.tv_current = ((TextView) ViewFinder.findView(convertView, R.id.tv_current));
        holder.tv_publish = ((TextView) ViewFinder.findView(convertView, R.id.tv_publish));
        holder.tv_previous = ((TextView) ViewFinder.findView(convertView, R.id.tv_previous));
        holder.tv_nextpublish = ((TextView) ViewFinder.findView(convertView, R.id.tv_nextpublish));
        holder.tv_rate = ((TextView) ViewFinder.findView(convertView, R.id.tv_rate));
        holder.tv_forecast = ((TextView) ViewFinder.findView(convertView, R.id.tv_forecast));
        holder.tv_cpi = ((TextView) ViewFinder.findView(convertView, R.id.tv_cpi));
        holder.img_country = ((ImageView) ViewFinder.findView(convertView, R.id.img_country));

        // The country name maps to a code through getCountryCodes, and the code to a drawable id
        // through getFlags; a name with no code falls back to flag_default.
        if (owner.countryModel.getCountryCodes().get(getBankItem(position).getCountry()) != null) {
            holder.img_country.setVisibility(0);
            holder.img_country.setImageResource((Integer) owner.countryModel.getFlags().get(owner.countryModel.getCountryCodes().get(getBankItem(position).getCountry())));
        } else {
            holder.img_country.setVisibility(0);
            holder.img_country.setImageResource(R.drawable.flag_default);
        }

        holder.calItem.setTextColor(owner.getResources().getColor(R.color.text_color_black));
        holder.calItem.setText(getBankItem(position).getItem());
        holder.tv_country.setText(getBankItem(position).getCountry());
        holder.tv_current.setText(getBankItem(position).getCurrent());
        // Keeps the text before the first space, e.g. "ab cd" gives "ab"; the time must contain a
        // space, or substring(0, -1) throws.
        holder.tv_publish.setText(getBankItem(position).getPublishTime().substring(0, getBankItem(position).getPublishTime().indexOf(" ")));
        holder.tv_previous.setText(getBankItem(position).getPrevious());
        holder.tv_nextpublish.setText(getBankItem(position).getNextPublishTime().substring(0, getBankItem(position).getNextPublishTime().indexOf(" ")));
        holder.tv_rate.setText(getBankItem(position).getRate());
        holder.tv_forecast.setText(getBankItem(position).getForecast());
        holder.tv_cpi.setText(getBankItem(position).getCpi());

        return convertView;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class MyHolder {
        ImageView img_country;
        TextView calItem, tv_country, tv_current, tv_nextpublish, tv_publish, tv_rate, tv_forecast, tv_cpi, tv_previous;
    }
}

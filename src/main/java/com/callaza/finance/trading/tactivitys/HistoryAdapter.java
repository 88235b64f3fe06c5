/*
 * Binds the history activity's closed-trade rows to list items, where each row is a map of string
 * fields read by key. getCount follows the activity's historyList and returns 0 while it is null.
 * getView reuses recycled views through a HistoryItemHolder kept as the view tag, so the eight
 * TextViews are looked up only once per inflated view.
 */
package com.callaza.finance.trading.tactivitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;

import java.util.Map;

class HistoryAdapter extends BaseAdapter
{
    HistoryAdapter(Tab_HistoryA activity)
    {
        super();
        historyActivity = activity;
    }

    public int getCount()
    {
        return historyActivity.historyList != null ? historyActivity.historyList.size() : 0;
    }

    public Object getItem(int position)
    {
        // No item object is returned; getView reads rows straight from historyList by position
        // instead.
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        HistoryItemHolder itemhoder;
        View view;
        // A fresh view inflates the trade item layout and caches its TextViews in a holder stored
        // as the tag, so a later recycled view skips findViewById.
        if(convertView == null)
        {
            itemhoder = new HistoryItemHolder(historyActivity);
            view = historyActivity.inflater.inflate(R.layout.t_ttradeitem, null);
            itemhoder.codeText = (TextView)view.findViewById(R.id.code_tv);
            itemhoder.profitLossText = (TextView)view.findViewById(R.id.profitloss_tv);
            itemhoder.buySellText = (TextView)view.findViewById(R.id.buysell_tv);
            itemhoder.unitsText = (TextView)view.findViewById(R.id.units_tv);
            itemhoder.closePriceText = (TextView)view.findViewById(R.id.closeprice_tv);
            itemhoder.closeTimeText = (TextView)view.findViewById(R.id.closetime_tv);
            itemhoder.ticketIdText = (TextView)view.findViewById(R.id.ticketid_tv);
            itemhoder.commissionText = (TextView)view.findViewById(R.id.commission_tv);
            view.setTag(itemhoder);
        } else
        {
            view = convertView;
            itemhoder = (HistoryItemHolder)view.getTag();
        }
        itemhoder.codeText.setText((String)((Map)historyActivity.historyList.get(position)).get("code"));
        String profitLoss = (String)((Map)historyActivity.historyList.get(position)).get("profitloss");
        itemhoder.profitLossText.setText(profitLoss);
        // Profit/loss is parsed as a number. Only values above zero get the up colour, so "12.5"
        // shows up-coloured while "0" or "-3" show the down colour.
        if(Double.parseDouble(profitLoss) > 0)
        	itemhoder.profitLossText.setTextColor(this.historyActivity.getResources().getColor(R.color.up_color));
        else
        	itemhoder.profitLossText.setTextColor(this.historyActivity.getResources().getColor(R.color.down_color));

        String buySell=(String)((Map)historyActivity.historyList.get(position)).get("buysell");
        // The value "0" shows buy and "1" shows sell; any other value leaves the label's existing
        // text as it is.
        if("0".equals(buySell)){
            itemhoder.buySellText.setText("买");}
        else if("1".equals(buySell)){
            itemhoder.buySellText.setText("卖");}

        itemhoder.unitsText.setText((String)((Map)historyActivity.historyList.get(position)).get("units"));
        itemhoder.closePriceText.setText((String)((Map)historyActivity.historyList.get(position)).get("closeprice"));
        itemhoder.closeTimeText.setText((String)((Map)historyActivity.historyList.get(position)).get("closetime"));
        itemhoder.ticketIdText.setText((String)((Map)historyActivity.historyList.get(position)).get("ticketid"));
        itemhoder.commissionText.setText((String)((Map)historyActivity.historyList.get(position)).get("commission"));
        return view;
    }

    public void notifyDataSetChanged()
    {
        // Only delegates to BaseAdapter, which tells attached list views to rebind from
        // historyList.
        super.notifyDataSetChanged();
    }

    final Tab_HistoryA historyActivity;
}

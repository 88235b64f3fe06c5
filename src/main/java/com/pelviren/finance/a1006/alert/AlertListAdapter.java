/*
 * List adapter that reads its rows directly from the owning activity's alerts field and keeps no
 * list of its own, so a change to that field appears after notifyDataSetChanged. Each row shows
 * the alert name and the above, below and percent-change thresholds, with a placeholder for each
 * disabled one.
 */
package com.pelviren.finance.a1006.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a1006.data.AlertItem;
import com.fx678.shenyin7.finace.R;

class AlertListAdapter extends BaseAdapter {
    final AlertListActivity listFragment;

    /**
     * The Context argument is not stored; rows are inflated with the activity's inflater field.
     */
    public AlertListAdapter(AlertListActivity listFragment, Context context) {
        this.listFragment = listFragment;
    }

    public AlertItem getAlertItem(int position) {
        return listFragment.alerts.get(position);
    }

    @Override
    public int getCount() {
        // A null alerts list counts as empty, so the list can be bound before the first load
        // completes.
        return listFragment.alerts == null ? 0 : listFragment.alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlertItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a different alert after a reload that reorders the
        // list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || listFragment.alerts.size() <= 0) {
           return null;
        }

        View cellView;
        // Reuses a recycled row when one is offered. Every text field below is set again, so no
        // value is left over from the row's earlier alert.
        if (convertView != null) {
            cellView = convertView;
        } else {
            cellView = listFragment.inflater.inflate(R.layout.a1006_alert_item, null);
        }
        TextView titleView = (TextView) cellView.findViewById(R.id.title_tv);
        TextView upView = (TextView) cellView.findViewById(R.id.tv_up);
        TextView downView = (TextView) cellView.findViewById(R.id.tv_down);
        TextView rateView = (TextView) cellView.findViewById(R.id.tv_rate);
         
        titleView.setText(getAlertItem(position).getName());
        upView.setText(getAlertItem(position).isAboveEnabled()?getAlertItem(position).getAlertAbove():"--");
        downView.setText(getAlertItem(position).isBelowEnabled()?getAlertItem(position).getAlertBelow():"--");
        // A disabled threshold shows "--". The rate column appends "%", so a change value of 2.5
        // shows "2.5%" and a disabled one shows "--%".
        rateView.setText(getAlertItem(position).isChange100Enabled()?getAlertItem(position).getAlertChange100()+"%":"--%");
         
        return cellView;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

/*
 * Feeds the owning AlertBoxA's alertItems list into a list view, one row per alert. It reads the
 * owner's list on every call and keeps no copy of its own, so the owner must call
 * notifyDataSetChanged after it replaces or edits that list. Each row shows the alert's name and,
 * for the up price, the down price and the rate, either the stored value or a dash placeholder
 * when that check is disabled.
 */
package com.callaza.finance.alert.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a1006.data.AlertItem;
import com.fx678.shenyin7.finace.R;

class AlertAdapter extends BaseAdapter {
    final AlertBoxA owner;

    public AlertAdapter(final AlertBoxA owner, Context context) {
        super();
        this.owner = owner;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows until the owner has loaded
        // its alerts.
        return (owner.alertItems == null ? 0 : owner.alertItems.size());
    }

    public AlertItem getAlertAt(int position) {
        return owner.alertItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAlertAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes whenever items above it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position >= 0 && owner.alertItems.size() > 0) {
            if (convertView == null) {
                // A row is inflated only when the list view has no recycled row to reuse;
                // otherwise convertView is refilled below.
                view = owner.inflater.inflate(R.layout.a1006_alert_item, null);
            } else {
                view = convertView;
            }

            TextView title = (TextView) view.findViewById(R.id.title_tv);
            TextView up = (TextView) view.findViewById(R.id.tv_up);
            TextView down = (TextView) view.findViewById(R.id.tv_down);
            TextView rate = (TextView) view.findViewById(R.id.tv_rate);

            title.setText(getAlertAt(position).getName());
            up.setText(getAlertAt(position).isUpEnabled() ? getAlertAt(position).getUpPrice() : "--");
            down.setText(getAlertAt(position).isDownEnabled() ? getAlertAt(position).getDownPrice() : "--");
            // A percent sign is appended to the rate, e.g. a rate of 1.5 shows as 1.5%, and a
            // disabled rate shows --%.
            rate.setText(getAlertAt(position).isRateEnabled() ? (getAlertAt(position).getRate()+"%") : "--%");
        }
        return view;
    }

}

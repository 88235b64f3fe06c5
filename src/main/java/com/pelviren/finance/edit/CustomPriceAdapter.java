/*
 * ArrayAdapter over the activity's items list that shows each entry's codename in a row layout and
 * colours the text and divider by a preference check. The adapter is built on activity.items
 * itself, so its remove and insert calls change that same list, which SaveClickListener later
 * writes to the database.
 */
package com.pelviren.finance.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelviren.finance.model.CustomPrice;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

class CustomPriceAdapter extends ArrayAdapter<CustomPrice> {

    final EditCustomPriceActivity activity;

    CustomPriceAdapter(EditCustomPriceActivity activity) {
        super(activity, R.layout.a1004_edit_custom_item, activity.items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed in.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.a1004_edit_custom_item, parent, false);
        }
        TextView txt_edit_scokname = (TextView) convertView.findViewById(R.id.txt_edit_stock_name);
        CustomPrice item = getItem(position);
        txt_edit_scokname.setText(item.getCodename());
        View divider_line = convertView.findViewById(R.id.divider_line);
        // A true result from LoginPrefs.isAlwaysTrue selects the night colour resources; colours
        // are set on every call because a recycled row may still carry the other scheme.
        if (LoginPrefs.isAlwaysTrue(getContext())) {
            txt_edit_scokname.setTextColor(activity.getResources().getColor(R.color.item_title_color_night));
            divider_line.setBackgroundColor(activity.getResources().getColor(R.color.divider_bg_night));
        } else {
            txt_edit_scokname.setTextColor(activity.getResources().getColor(R.color.item_title_color));
            divider_line.setBackgroundColor(activity.getResources().getColor(R.color.divider_bg));
        }
        return convertView;
    }

}

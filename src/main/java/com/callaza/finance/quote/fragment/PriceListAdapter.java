/*
 * Binds a list of Quote entries into price rows for the owning fragment's list view. Each row
 * shows the name, the last price and a third value chosen by fragment.sortIndex. Colors come from
 * indexing the fragment's day or night color arrays with the quote's color codes. Rows flagged as
 * updated get a highlighted price background, and tapping the third value cycles the chosen column
 * through a ParamClickListener.
 */
package com.callaza.finance.quote.fragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.a1006.data.Quote;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

import java.util.List;

class PriceListAdapter extends BaseAdapter {

    final QuoteListFragment fragment;
    /**
     * Backing list set through setItems; it may be null before the first load, in which case
     * getCount reports 0.
     */
    List<Quote> items;

    /**
     * Name text size in pixels as inflated from the layout, restored on every bind.
     */
    private float nameTextSizePx;

    PriceListAdapter(QuoteListFragment fragment) {
        this.fragment = fragment;
    }

    public Quote getEntry(int i) {
        return items.get(i);
    }

    public void setItems(List<Quote> entries) {
        this.items = entries;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View vw, ViewGroup viewGroup) {
        View view = vw;
        if (view == null) {
            view = fragment.inflater.inflate(R.layout.a1006_price_item, null);
            // Captured only when a row is inflated; recycled rows reuse this value to undo the
            // shrinking applied below for long names.
            nameTextSizePx = ((TextView) ViewFinder.findView(view, R.id.price_name)).getTextSize();
        }
        TextView nameView = (TextView) ViewFinder.findView(view, R.id.price_name);
        TextView priceView = (TextView) ViewFinder.findView(view, R.id.price_last);
        TextView otherView = (TextView) ViewFinder.findView(view, R.id.price_other);
        View divider = ViewFinder.findView(view, R.id.divider_line);
        String productName = getEntry(i).getName();
        // Resetting first is needed because a recycled row may still carry a smaller size from a
        // longer name it showed before.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSizePx);
        // The thresholds cascade, so later checks override earlier ones, and setTextSize(float)
        // uses sp. Example: an 18-character name is set to 13 and then to 10, and a 25-character
        // name ends at 9.
        if (productName.length() > 10) {
            nameView.setTextSize(13);
        }
        if (productName.length() > 16) {
            nameView.setTextSize(10);
        }
        if (productName.length() > 20) {
            nameView.setTextSize(9);
        }
        // When LoginPrefs.isAlwaysTrue returns true the night array is used. The quote's
        // last-color code is used directly as the index, so it must be within the array's bounds.
        if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
            nameView.setTextColor(fragment.getResources().getColor(fragment.nightColors[2]));
            divider.setBackgroundColor(fragment.getResources().getColor(R.color.divider_bg_night));
            priceView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getLastColor()]));
        } else {
            nameView.setTextColor(fragment.getResources().getColor(fragment.colors[2]));
            divider.setBackgroundColor(fragment.getResources().getColor(R.color.divider_bg));
            priceView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getLastColor()]));
        }

        nameView.setText(productName);
        // This runs after the colors above, so for updated rows it overrides the price color with
        // activity_bg and draws a background picked by the quote's background index. Other rows
        // clear any background left over from recycling.
        if (getEntry(i).isUpdated()) {
            priceView.setTextColor(fragment.getResources().getColor(R.color.activity_bg));
            priceView.setBackgroundResource(fragment.backgrounds[getEntry(i).getBackgroundIndex()]);
        } else {
            priceView.setBackground(null);
        }

        priceView.setText(getEntry(i).getLast());

        // The third column shows the value picked in the parameter spinner
        switch (fragment.sortIndex) {
            // Cases 0 to 5 show change, change percent, open, previous close, high and low. Each
            // uses that field's own color code except previous close, which always takes neutral
            // index 2.
            case 0:
                otherView.setText(getEntry(i).getChange());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getChangeColor()]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getChangeColor()]));
                }
                break;
            case 1:
                // A literal % is appended to the stored percent string, so 1.50 shows as 1.50%.
                otherView.setText(getEntry(i).getChangePercent() + "%");
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getChangeColor()]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getChangeColor()]));
                }
                break;
            case 2:
                otherView.setText(getEntry(i).getOpen());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getOpenColor()]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getOpenColor()]));
                }
                break;
            case 3:
                otherView.setText(getEntry(i).getPrevClose());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[2]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[2]));
                }
                break;
            case 4:
                otherView.setText(getEntry(i).getHigh());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getHighColor()]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getHighColor()]));
                }
                break;
            case 5:
                otherView.setText(getEntry(i).getLow());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getLowColor()]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getLowColor()]));
                }
                break;
            // Any index outside 0 to 5 falls back to the change column, the same as case 0.
            default:
                otherView.setText(getEntry(i).getChange());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.nightColors[getEntry(i).getChangeColor()]));
                } else {
                    otherView.setTextColor(fragment.getResources().getColor(fragment.colors[getEntry(i).getChangeColor()]));
                }
                break;
        }
        // A new listener is attached on every bind, replacing the one from the row's previous use.
        otherView.setOnClickListener(new ParamClickListener(this));
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to BaseAdapter, which makes attached list views query getCount and
        // getView again.
        super.notifyDataSetChanged();
    }
}

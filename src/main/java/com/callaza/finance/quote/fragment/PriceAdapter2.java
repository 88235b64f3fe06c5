/*
 * Binds QuoteData entries into list rows for PriceListFragment2. Each row shows the name, the
 * latest price and one extra column chosen by the fragment's spinnerPosition. Text colours come
 * from the fragment's trendColors or trendColorsNight arrays, indexed by trend values read from
 * each entry, and highlighted entries take a background from trendBackgrounds the same way.
 * Tapping the extra column runs a SortCycleListener, which moves the fragment's spinner on to the
 * next column.
 */
package com.callaza.finance.quote.fragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.pelviren.finance.a1006.model.QuoteData;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

import java.util.List;

/**
 * 行情列表适配器
 */
class PriceAdapter2 extends BaseAdapter {

    /**
     * Backing list for the rows. It stays null until setItems is called, and getCount treats null
     * as zero rows.
     */
    List<QuoteData> items;

    /**
     * Supplies the inflater, the colour and background arrays, spinnerPosition and the activity
     * for LoginPrefs, so the fragment must be attached while rows are bound.
     */
    final PriceListFragment2 fragment;

    /**
     * Name text size in pixels as inflated from the layout, restored on every bind.
     */
    private float nameTextSizePx;

    /**
     * The adapter has no items until setItems is called, so a freshly built adapter shows an empty
     * list.
     */
    PriceAdapter2(PriceListFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * There is no bounds check, so position must be below getCount(). A null list throws here.
     */
    public QuoteData getEntry(final int position) {
        return items.get(position);
    }

    public void setItems(List<QuoteData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reporting zero rows for a null list lets the ListView take this adapter before any data
        // has arrived.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The layout's name size is read only from a freshly inflated row. A recycled row may
        // already hold a size shrunk for a long name, and capturing that would make every later
        // row small.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.a1006_price_item, null);
            nameTextSizePx = ((TextView) ViewFinder.findView(convertView, R.id.price_name)).getTextSize();
        }

        TextView tv_Name = (TextView) ViewFinder.findView(convertView, R.id.price_name);
        TextView tv_Price = (TextView) ViewFinder.findView(convertView, R.id.price_last);
        TextView tv_Trend = (TextView) ViewFinder.findView(convertView, R.id.price_other);
        View view_line = ViewFinder.findView(convertView, R.id.divider_line);

        // The length thresholds below are checked in ascending order, so the last match wins. An
        // 18-character name passes >10 (13) and >16 (10) but not >20, and ends at size 10. Names
        // of 10 or fewer characters keep the restored layout size. These sizes use setTextSize's
        // default scaled-pixel unit.
        String price_name = getEntry(position).getName();
        // 设置商品名称字体大小
        tv_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSizePx);
        if (price_name.length() > 10)
            tv_Name.setTextSize(13);
        if (price_name.length() > 16)
            tv_Name.setTextSize(10);
        if (price_name.length() > 20)
            tv_Name.setTextSize(9);

        //设置商品名称颜色
        if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
            // Index 2 of the colour arrays is the neutral colour. Trend values from QuoteData index
            // these arrays directly, so they must stay within the array length.
            tv_Name.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[2]));
            view_line.setBackgroundColor(fragment.getResources().getColor(R.color.divider_bg_night));
            // The price colour is picked by getLastTrend, which must be 0, 1 or 2 to stay inside
            // the three-entry arrays.
            tv_Price.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getLastTrend()]));
        } else {
            tv_Name.setTextColor(fragment.getResources().getColor(fragment.trendColors[2]));
            view_line.setBackgroundColor(fragment.getResources().getColor(R.color.divider_bg));
            tv_Price.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getLastTrend()]));
        }

        tv_Name.setText(price_name);
        //设置单个商品显示底色，
        if (getEntry(position).isHighlighted()) {
            // A highlighted row draws the price in the activity_bg colour over a trend-indexed
            // background, so the price reads as inverted.
            tv_Price.setTextColor(fragment.getResources().getColor(R.color.activity_bg));
            tv_Price.setBackgroundResource(fragment.trendBackgrounds[getEntry(position).getLastTrend()]);
        } else {
            // The background must be cleared explicitly because recycled rows could otherwise keep
            // an earlier row's highlight.
            tv_Price.setBackground(null);
        }

        //设置"最新";
        tv_Price.setText(getEntry(position).getLast());

        //设置涨跌、幅度或开盘的的数值
        switch (fragment.spinnerPosition) {
            // Each case sets both the text and its colour for one column. The case numbers follow
            // the order of the fragment's spinner labels.
            case 0://设置涨跌
                tv_Trend.setText(getEntry(position).getUpdown());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getChangeTrend()]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getChangeTrend()]));
                break;
            case 1://设置 幅度
                // The rate string gets a literal percent sign. Its colour uses the change trend,
                // so rate and change always share a colour.
                tv_Trend.setText(getEntry(position).getUpdownRate() + "%");
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getChangeTrend()]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getChangeTrend()]));
                break;
            case 2://设置 "开盘" 值
                tv_Trend.setText(getEntry(position).getOpen());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getOpenTrend()]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getOpenTrend()]));
                break;
            case 3://设置 "昨收" 值
                // The previous close has no trend of its own and always uses neutral index 2.
                tv_Trend.setText(getEntry(position).getLastClose());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[2]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[2]));
                break;
            case 4://设置 "最高价"
                tv_Trend.setText(getEntry(position).getHigh());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getHighTrend()]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getHighTrend()]));
                break;
            case 5://设置 "最低价"
                tv_Trend.setText(getEntry(position).getLow());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getLowTrend()]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getLowTrend()]));
                break;
            // Any position outside 0 to 5 falls back to the change column, the same as case 0.
            default:
                tv_Trend.setText(getEntry(position).getUpdown());
                if (LoginPrefs.isAlwaysTrue(fragment.getActivity())) {
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColorsNight[getEntry(position).getChangeTrend()]));
                } else
                    tv_Trend.setTextColor(fragment.getResources().getColor(fragment.trendColors[getEntry(position).getChangeTrend()]));
                break;
        }

        //点击切换几个属性值
        tv_Trend.setOnClickListener(new SortCycleListener(this));
        // Each bind installs a fresh SortCycleListener on the extra column, replacing the one left
        // from the row's earlier use.
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }
}

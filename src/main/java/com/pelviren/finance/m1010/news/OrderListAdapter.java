/*
 * Feeds an outer list in which each row shows a magazine's name, an optional logo and a nested
 * list of its articles. Each bind creates an RssAdapter for the nested list and sizes that list to
 * show every article without inner scrolling. It then attaches two click listeners that remember
 * the outer position: one on the header area opens the whole magazine, and one on the articles
 * opens a single article.
 */
package com.pelviren.finance.m1010.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.pelviren.finance.net.PaperArticle;
import com.callaza.finance.m1010.data.RssList;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

import java.util.List;

/**
 * Builds one row per RssList in owner.rssList, and each row holds a nested ListView of that
 * magazine's articles.
 */
class OrderListAdapter extends BaseAdapter {

    final OrderListActivity owner;

    OrderListAdapter(OrderListActivity owner) {
        this.owner = owner;
    }

    public RssList getOrderItem(int position) {
        // rssList must hold only RssList objects; otherwise this cast throws.
        return (RssList) owner.rssList.get(position);
    }

    @Override
    public int getCount() {
        // A null rssList counts as empty, so no row is requested before the data arrives.
        return owner.rssList == null ? 0 : owner.rssList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;

        // A negative position or an empty rssList yields no row view.
        if (position < 0) {
            return rowView;
        }
        if (owner.rssList.size() > 0) {
            rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(owner.getContext());
                rowView = inflater.inflate(R.layout.m1010_orderlist_item, null);
            }
            TextView textView = ViewFinder.findView(rowView, R.id.btn_order_center);
            ImageView logo = ViewFinder.findView(rowView, R.id.otherGridView);
            textView.setText(getOrderItem(position).name);
            // A null or empty logo hides the ImageView, so the row shows no logo for that item.
            if (getOrderItem(position).logo != null && !getOrderItem(position).logo.equals("")) {
                NewsUrls.loadThumb(owner.getContext(), getOrderItem(position).logo, logo, R.drawable.ic_extension_next_alarm_red);
                logo.setVisibility(View.VISIBLE);
            } else {
                logo.setVisibility(View.GONE);
            }
            
            RelativeLayout updownratetv = ViewFinder.findView(rowView, R.id.updownrate_conc);
            // A new listener is made on every bind, so a recycled row view gets the position of
            // the item it now shows.
            updownratetv.setOnClickListener(new OrderItemClickListener(this, position));

            List<PaperArticle> objs = getOrderItem(position).news;
            if (objs != null && objs.size() > 0) {
                ListView listView = ViewFinder.findView(rowView,
                        R.id.tv_rss_name);
                RssAdapter adapter = new RssAdapter(this, objs, listView);
                listView.setAdapter(adapter);
                
                // size the inner list to show all of its rows
                int totalHeight = 0;
                // Each article row is inflated and then measured with measure(0, 0), which is an
                // unspecified size, so the row reports its natural height. For example, 3 rows of
                // 80 px with a 1 px divider give 240 + 1 × 2 = 242 px, which is the full height.
                for (int i = 0; i < adapter.getCount(); i++) {
                    View listItem = adapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));              
                // The cast requires the nested list's layout params to support margins, or it
                // throws ClassCastException; the margins are in pixels.
                ViewGroup.MarginLayoutParams  mlp = (ViewGroup.MarginLayoutParams) params;
                mlp.setMargins(2, 2, 2, 2);          
                listView.setLayoutParams(params);
                
                listView.setOnItemClickListener(new RssItemClickListener(this, objs, position));
            }
        }
        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

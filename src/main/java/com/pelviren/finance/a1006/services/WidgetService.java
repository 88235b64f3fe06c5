/*
 * Feeds a collection widget from the quote list cached by CustomAppWidgetProvider.
 * onGetViewFactory returns a factory that snapshots that list in onDataSetChanged and builds one
 * row per quote. Each row shows the name, last price and change, coloured green when the change
 * text starts with a minus and red otherwise. Each row also carries a fill-in intent with its
 * position.
 */
package com.pelviren.finance.a1006.services;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.a1006.receiver.CustomAppWidgetProvider;

import java.util.ArrayList;

/**
 * 桌面小部件的列表行：CustomAppWidgetProvider 缓存的行情，每行带 position 供点击打开详情
 */
public class WidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new QuoteRowsFactory(getApplicationContext());
	}

	static class QuoteRowsFactory implements RemoteViewsFactory {
		private final Context context;
		/**
		 * Starts empty, so getCount returns 0 until the first onDataSetChanged.
		 */
		private ArrayList<QuoteData> rows = new ArrayList<QuoteData>();

		QuoteRowsFactory(Context context) {
			this.context = context;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			ArrayList<QuoteData> cached = CustomAppWidgetProvider.getCachedPrices();
			// Copies the cache, so adding to or removing from the provider's list does not change
			// the rows until the next refresh. A null cache gives no rows.
			rows = cached == null ? new ArrayList<QuoteData>() : new ArrayList<QuoteData>(cached);
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			QuoteData quote = rows.get(position);
			RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.a1006_widget_item);
			row.setTextViewText(R.id.widget_name, quote.getName());
			row.setTextViewText(R.id.widget_last, quote.getLast());
			row.setTextViewText(R.id.widget_updown, quote.getUpdown());
			// The colour depends only on the text of updown: "-0.5" is green, while "0.5" and "0"
			// are both red.
			int color = context.getResources().getColor(quote.getUpdown().startsWith("-") ? R.color.green_graph : R.color.red_graph);
			row.setTextColor(R.id.widget_last, color);
			row.setTextColor(R.id.widget_updown, color);
			Intent fillIn = new Intent();
			// The position indexes this snapshot, so it matches the provider's cache only while
			// that list is unchanged.
			fillIn.putExtra("position", position);
			row.setOnClickFillInIntent(R.id.widget_row, fillIn);
			return row;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are row positions, not identities of quotes.
			return false;
		}
	}
}
